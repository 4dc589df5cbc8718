/*
 * Records one fired bullet as origin, heading, power and firing tick, so its straight path can be
 * projected to any later tick. Its speed follows from power as 20-3*power.
 */
package Galretec.sliNk;

import java.io.Serializable;

import robocode.AdvancedRobot;
import robocode.Bullet;

class MyBullet implements Serializable{
	private double x,y;
	private String name;
	private double heading;
	private double power;
	public long t;
	public boolean hit=false;

	MyBullet() {}

	MyBullet(MyOwnBullet b) {
		t=b.t;
		name=b.getName();
		x=b.getX();
		y=b.getY();
		heading=b.getH();
		power=b.getP();
		hit=b.hit;
	}
	
	MyBullet(Bullet b,Data r) {
		init(b,r);
	}
	
	protected void init(Bullet b,Data r) {
		t=r.getTime();
		name=b.getName();
		// The origin is the robot's position at that tick, not a position read from the bullet.
		x= r.getX();
		y= r.getY();
		heading=b.getHeadingRadians();
		power=b.getPower();
		
	}

	
	public boolean test(AdvancedRobot r) {
		double nx=x+Math.sin(heading)*getV()*(r.getTime()-t);
		double ny=y+Math.cos(heading)*getV()*(r.getTime()-t);
		// Returns true once the projected point at the robot's current tick has left the
		// battlefield.
		if(nx<0 || nx>r.getBattleFieldWidth() || ny<0 || ny>r.getBattleFieldHeight()) return true;
		return false;
	}
	
	public double getX() {
		return x;
	}


	public double getY() {
		return y;
	}


	public double getH() {
		return heading;
	}


	public double getHeading() {
		return heading;
	}


	public double getP() {
		return power;
	}


	public double getV() {
		return 20-3*power;
	}


	public String getName() {
		return name;
	}

}
