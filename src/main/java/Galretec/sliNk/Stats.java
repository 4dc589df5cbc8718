/*
 * Snapshot of one robot at one tick: absolute position, heading, velocity, energy and the energy
 * change since the previous snapshot, with flags for wall contact and death. It is built from a
 * scan or from our own robot. It offers distance and bearing helpers, including distance to a
 * bullet projected to the snapshot's tick.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class Stats implements Serializable{
	String name;
	public long t;
	double eg,deg,x,y,v,b,d,h;
	boolean wh=false,alive=true; //wh: an die wand gestossen

	Stats() { }

	Stats(ScannedRobotEvent e, Data r, Stats ls) {
		eg=e.getEnergy();
		// Without a previous snapshot, deg stays 0.
		if(ls!=null)
		    deg=eg-ls.getEnergy();
		t=r.getTime();
		name=e.getName();
		// Absolute bearing to the scanned robot, measured clockwise from north, so sin gives x and
		// cos gives y. With bearing pi/2 at distance 100, the robot lies 100 to the right.
		b=r.getHeadingRadians()+e.getBearingRadians();
		d=e.getDistance();
		y=r.getY()+Math.cos(b)*d;
		x=r.getX()+Math.sin(b)*d;
		v=e.getVelocity();
		h=e.getHeadingRadians();
	}

	Stats(AdvancedRobot r, Stats ls) { //aktuelle Stats von aktuellem roboter
		eg=r.getEnergy();
		if(ls!=null)
		    deg=eg-ls.getEnergy();
		t=r.getTime();
		name=r.getName();
		y=r.getY();
		x=r.getX();
		v=r.getVelocity();
		h=r.getHeadingRadians();
	}

	public void onPaint(Graphics2D g ) {
		if(alive) 
			onPaint(g,Color.red);
		else
			onPaint(g,Color.green);
	}

	public void onPaint(Graphics2D g, Color c) {
		g.setColor(c);
		g.fillOval((int)x-3,(int)y-3,7,7);
	}

    public String getName() {
		return name;
	}

    public long getT() {
		return t;
	}

    public double getX() {
		return x;
	}

    public double getY() {
		return y;
	}

    public double getV() {
		return v;
	}

    public double getH() {
		return h;
	}
	

	public double getEnergy() {
		return eg;
	}

    public double getE() {
		return eg;
	}

    public double getDEnergy() {
		return deg;
	}
	
	/**
	 * Bearing from r toward this snapshot, in the range (-pi, pi].
	 */
	public double getB(AdvancedRobot r) {
		double dx=getX()-r.getX();
		double dy=getY()-r.getY();
		return Math.atan2(dx,dy);
	}
	
	public double getB(Stats r) {
		double dx=getX()-r.getX();
		double dy=getY()-r.getY();
		return Math.atan2(dx,dy);
	}
	
	public double getDistance(Stats s) {
		double dx=getX()-s.getX();
		double dy=getY()-s.getY();
		return Math.sqrt(dx*dx+dy*dy);
	}

	public double getDistance(double x, double y) {
		double dx=getX()-x;
		double dy=getY()-y;
		return Math.sqrt(dx*dx+dy*dy);
	}

    /**
     * dt is this snapshot's tick minus the firing tick. Power 2 gives speed 14, so after 3 ticks
     * the bullet is 42 from its origin.
     */
    public double getDistance(MyBullet b) {		//Bullet eines mates
		double dt=t-b.t;
		double dx=getX()-(b.getX()+Math.sin(b.getH())*b.getV()*dt); //projektion der bullet bahn
		double dy=getY()-(b.getY()+Math.cos(b.getH())*b.getV()*dt);
		return Math.sqrt(dx*dx+dy*dy);
	}
	
	/**
	 * Bearing from this snapshot toward s, in the range (0, 2*pi]. If s lies straight north, the
	 * result is 2*pi.
	 */
	public double getAlpha(Stats s) { //von s aus
		double dx=getX()-s.getX();
		double dy=getY()-s.getY();
		return Math.atan2(dx,dy)+Math.PI;
	}

	public double getAlpha(double x, double y) { //von x, y aus
		double dx=getX()-x;
		double dy=getY()-y;
		return Math.atan2(dx,dy)+Math.PI;
	}
}
