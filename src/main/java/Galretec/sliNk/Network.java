/*
 * Adds team messaging to the records: each overridden handler lets Data update the local records
 * first and then broadcasts the new entry, while onMessageReceived files incoming objects by type
 * into the mate or enemy record they name.
 */
package Galretec.sliNk;

import java.io.IOException;
import java.io.Serializable;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.MessageEvent;
import robocode.ScannedRobotEvent;

/**
 * The team's messages: own state, bullets, enemy scans and hits go to the teammates, and what they
 * send goes into the records.
 */
public class Network extends Data {

	protected void step() {
		super.step();
		// Broadcast once per tick, after super.step() has added this tick's own Stats.
		send(Global.self.getFirstStats());
	}

	public Bullet setFireBullet(double p) {
		Bullet b=super.setFireBullet(p);
		// Null when no bullet left the gun, so only real shots are recorded and sent.
		if(b!=null) {
			MyOwnBullet ob=new MyOwnBullet(b,this);
			Global.self.newBullet(ob);
			send(new MyBullet(ob));
		}
		return b;
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		super.onScannedRobot(e);
		if(!isTeammate(e.getName())) send(getEnemy(e.getName()).getFirstStats());
	}

	public void onBulletHit(BulletHitEvent e) {
		super.onBulletHit(e);
		MyBullet b=Global.self.getOwnBullet(e.getBullet());
		if(b!=null) send(new MyBullet((MyOwnBullet)b));	//copy with hit set
	}

	protected void newHit(HitPar par) {
		super.newHit(par);
		send(par);
	}

	public void onMessageReceived(MessageEvent e) {
		Object o=e.getMessage();
		if(o instanceof Stats) {
			Stats s=(Stats)o;
			if(isTeammate(s.getName())) getMate(s.getName()).newStats(s);
			else getEnemy(s.getName()).newStats(s);
		} else if(o instanceof MyBullet) {
			MyBullet b=(MyBullet)o;
			// The hit flag decides between marking an already known bullet hit and adding a new
			// one.
			if(b.hit) getMate(b.getName()).bulletHit(b);
			else getMate(b.getName()).newBullet(b);
		} else if(o instanceof HitPar) {
			super.newHit((HitPar)o);	//not sent on again
		}
	}

	private void send(Serializable o) {
		if(getTeammates()==null) return;
		try {
			broadcastMessage(o);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
