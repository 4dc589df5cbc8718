package Galretec.sliNk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

import robocode.Bullet;
import robocode.Event;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

/**
 * Drives a Fatghost as Robocode does: run() on a peer whose execute() ends the tick, then hands the
 * next tick's events to the handlers. The robot's records are static, so a new Driver clears them.
 */
class Driver implements InvocationHandler {

	static final String NAME="Galretec.sliNk.Fatghost* (1)", MATE="Galretec.sliNk.Fatghost* (2)";

	Fatghost robot;
	String[] teammates={MATE};
	double x=200, y=300, heading, gunHeading, gunHeat, gunTurn, energy=120;
	long time, ticks;
	int round, bulletId;
	LongConsumer events;
	List<Object> sent=new ArrayList<>();
	List<Bullet> fired=new ArrayList<>();
	List<Event> queued=new ArrayList<>();
	ByteArrayOutputStream out=new ByteArrayOutputStream();

	Driver() {
		Data.mates.clear();
		Data.enemies.clear();
		Data.names.clear();
		Global.skippedturns=0;
		Global.lifetime=0;
	}

	/** One round of the given ticks; events(t) is called at the start of each tick t. */
	void round(long ticks, LongConsumer events) {
		this.ticks=ticks;
		this.events=events;
		time=0;
		robot=new Fatghost();
		robot.setPeer((ITeamRobotPeer)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ITeamRobotPeer.class}, this));
		PrintStream o=System.out;
		System.setOut(new PrintStream(out, true));
		try {
			robot.run();
		} catch (Stop e) {
		} finally {
			System.setOut(o);
		}
		round++;
	}

	/** A scan of an enemy north (bearing 0) or east (pi/2) of the robot. */
	static ScannedRobotEvent scan(String name, double energy, double bearing, double distance) {
		return new ScannedRobotEvent(name, energy, bearing, distance, 0, 0, false);
	}

	/** The enemy east at 300 is scanned every tick; at tick 40 a power 2 bullet of shooter hits. */
	Enemy hitBy(String shooter) {
		round(40, t -> {
			robot.onScannedRobot(scan("sample.Walls", 100, Math.PI/2, 300));
			if (t==40)
				robot.onHitByBullet(new HitByBulletEvent(Math.PI/2, new Bullet(-Math.PI/2, 205, 300, 2, shooter, NAME, false, 0)));
		});
		return robot.getEnemy(0);
	}

	static class Stop extends RuntimeException {
	}

	public Object invoke(Object proxy, Method m, Object[] a) {
		switch (m.getName()) {
			case "execute":
				if (++time>ticks) throw new Stop();
				gunHeat=Math.max(0, gunHeat-0.1);
				events.accept(time);
				return null;
			case "getName": return NAME;
			case "getTime": return time;
			case "getX": return x;
			case "getY": return y;
			case "getBodyHeading": return heading;
			case "getGunHeading": return gunHeading;
			case "getGunHeat": return gunHeat;
			case "getEnergy": return energy;
			case "getBattleFieldWidth": return 800.0;
			case "getBattleFieldHeight": return 600.0;
			case "getRoundNum": return round;
			case "getOthers": return 3;
			case "getTeammates": return teammates;
			case "isTeammate": return ((String)a[0]).startsWith("Galretec.sliNk.");
			case "getAllEvents": return queued;
			case "setTurnGun": gunTurn=(Double)a[0]; return null;
			case "broadcastMessage": sent.add(a[0]); return null;
			case "setFire":
				if (gunHeat>0) return null;
				double p=(Double)a[0];
				gunHeat=1+p/5;
				Bullet b=new Bullet(gunHeading, x, y, p, NAME, null, true, bulletId++);
				fired.add(b);
				return b;
		}
		Class<?> r=m.getReturnType();
		if (r==boolean.class) return false;
		if (r==int.class) return 0;
		if (r==long.class) return 0L;
		if (r==double.class) return 0.0;
		return null;
	}
}
