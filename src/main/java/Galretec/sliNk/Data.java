package Galretec.sliNk;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

/**
 * Records of the mates (itself included) and the enemies, found by robot name. They are static, so
 * they keep what they learned through the whole battle; run() resets them each round.
 */
public class Data extends TeamRobot {

	static ArrayList mates=new ArrayList();
	static ArrayList enemies=new ArrayList();
	static HashMap names=new HashMap();	//name -> record

	public void run() {
		for(int i=0;i<getMatesSize();i++) getMate(i).run();
		for(int i=0;i<getEnemiesSize();i++) getEnemy(i).run();
		Global.self=getMate(getName());
	}

	protected void step() {
		Global.self.newStats(new Stats(this,Global.self.getFirstStats()));
		for(int i=0;i<getMatesSize();i++) step(getMate(i));
		for(int i=0;i<getEnemiesSize();i++) step(getEnemy(i));
	}

	/**
	 * Steps a record and cuts its history to its nsavedstats newest entries.
	 */
	private void step(MyRobot r) {
		r.step(this);
		LStats l=r.getLStats();
		for(long i=1;l!=null && i<r.nsavedstats;i++) l=l.getNext();
		if(l!=null) l.setNext(null);
	}

	/**
	 * Finds the record by name; a robot met for the first time gets a new one.
	 */
	private MyRobot getRobot(String name, boolean enemie) {
		MyRobot r=(MyRobot)names.get(name);
		if(r==null) {
			r=enemie?new Enemy():new Mate();
			(enemie?enemies:mates).add(r);
			names.put(name,r);
		}
		return r;
	}

	public Mate getMate(String name) {
		return (Mate)getRobot(name,false);
	}

	public Enemy getEnemy(String name) {
		return (Enemy)getRobot(name,true);
	}

	public Mate getMate(int i) {
		return (Mate)mates.get(i);
	}

	public Enemy getEnemy(int i) {
		return (Enemy)enemies.get(i);
	}

	public int getMatesSize() {
		return mates.size();
	}

	public int getEnemiesSize() {
		return enemies.size();
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		if(!isTeammate(e.getName())) getEnemy(e.getName()).newScan(e,this);
	}

	public void onHitByBullet(HitByBulletEvent e) {
		MyRobot r=(MyRobot)names.get(e.getName());
		if(r instanceof Enemy && r.stats!=null) newHit(new HitPar(this,(Enemy)r,e));
	}

	protected void newHit(HitPar par) {
		getEnemy(par.name).newHit(par);
	}

	public void onBulletHit(BulletHitEvent e) {
		Global.self.onBulletHit(this,e);
		MyBullet b=Global.self.getOwnBullet(e.getBullet());
		if(b!=null) Global.self.bulletHit(b);
	}

	public void onBulletMissed(BulletMissedEvent e) {
		Global.self.onBulletMissed(e);
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		Global.self.onBulletHitBullet(e,this);
	}

	public void onRobotDeath(RobotDeathEvent e) {
		MyRobot r=(MyRobot)names.get(e.getName());
		if(r!=null && r.stats!=null) r.death();
	}

	public void onPaint(Graphics2D g) {
		for(int i=0;i<getMatesSize();i++) getMate(i).onPaint(g,this);
		for(int i=0;i<getEnemiesSize();i++) getEnemy(i).onPaint(g,this);
	}

	public void printStats() {
		Global.self.printStats();
	}
}
