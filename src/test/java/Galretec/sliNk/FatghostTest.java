package Galretec.sliNk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.MessageEvent;
import robocode.RobotDeathEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

public class FatghostTest {

	Driver d=new Driver();

	static double sum(MovementGFStats m) {
		double s=0;
		for (double[][][] a : m.guessFactors)
			for (double[][] b : a)
				for (double[] c : b)
					for (double v : c)
						s+=v;
		return s;
	}

	@Test
	public void enemyTrackingLearnsAndKeepsItIntoTheNextRound() {
		d.round(200, t -> {
			if (t%5==0) d.robot.onScannedRobot(Driver.scan("sample.Walls", 100-t/5, Math.PI/2, 300));
		});
		Enemy en=d.robot.getEnemy(0);
		assertEquals(1, d.robot.getEnemiesSize());
		assertEquals(200, en.getFirstStats().t);
		assertEquals(500, en.getFirstStats().getX(), 1e-9);
		assertEquals(195, en.getStats(1).t);
		// the own history keeps its newest nsavedstats entries
		assertEquals(200-Global.self.nsavedstats+1, Global.self.getStats(1000).t);
		double learned=sum(en.movegfstats);
		assertTrue(learned>0);
		// both stand still, so each hit covers bins symmetric about factor 0 (bin 18)
		double[] bins=en.movegfstats.getBins(en.getFirstStats(), Global.self.getFirstStats(), 3);
		assertTrue(bins[19]>0);
		assertEquals(bins[17], bins[19], 0);

		d.round(5, t -> {
			if (t==1) d.robot.onScannedRobot(Driver.scan("sample.Walls", 100, Math.PI/2, 300));
		});
		assertEquals(1, d.robot.getEnemiesSize());
		assertEquals(1, en.getFirstStats().t);
		assertEquals(5, Global.self.getFirstStats().t);
		assertEquals(learned, sum(en.movegfstats), 0);
	}

	@Test
	public void aSecondReportOfOneTickIsLearnedOnce() {
		boolean[] twice={false};
		d.round(20, t -> {
			d.robot.onScannedRobot(Driver.scan("sample.Walls", 100, Math.PI/2, 300));
			double once=sum(d.robot.getEnemy(0).movegfstats);
			// the teammate's report of the same scan
			d.robot.onMessageReceived(new MessageEvent(Driver.MATE, (Stats)d.sent.get(d.sent.size()-1)));
			twice[0]|=once!=sum(d.robot.getEnemy(0).movegfstats);
		});
		assertTrue(sum(d.robot.getEnemy(0).movegfstats)>0);
		assertFalse(twice[0]);
	}

	@Test
	public void movementKeepsOffTheWallsAndTeammatesBullets() {
		d.round(3, t -> {});
		assertEquals(-8, d.robot.speed);	//all moves free: ties go to the last, straight back
		assertEquals(0, d.robot.heading);

		d.y=40;
		d.round(3, t -> {});
		assertEquals(8, d.robot.speed);	//backing off would hit the wall

		d.y=300;
		Stats mate=new Stats();
		mate.name=Driver.MATE;
		mate.x=700;
		d.round(3, t -> {
			if (t==2) {
				mate.t=t;
				d.y=80;	//a teammate's bullet from 220 behind, flying north at speed 11
				MyBullet b=new MyBullet(new Bullet(0, 0, 0, 3, Driver.MATE, null, true, 0), d.robot);
				d.y=300;
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, mate));
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, b));
			}
		});
		assertFalse(d.robot.speed==-8 && d.robot.heading==0);

		d=new Driver();
		d.y=570;	//the forward moves hit the wall at once
		d.round(2, t -> {
			if (t==2) d.robot.onScannedRobot(Driver.scan("sample.Walls", 100, Math.PI, 300));
		});
		assertFalse(d.robot.speed==-8 && d.robot.heading==0);	//straight back runs at the enemy
	}

	@Test
	public void gunAimsAtTheNearestLiveEnemyWithPowerByDistance() {
		d.round(1, t -> {
			d.robot.onScannedRobot(Driver.scan("sample.Walls", 100, Math.PI/2, 400));
			d.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200));
		});
		assertEquals(1, d.fired.size());
		assertEquals(3, d.fired.get(0).getPower(), 0);
		// within the escape angle around north, not east where the other enemy and the centre lie
		assertTrue(Math.abs(d.gunTurn)<=Math.asin(8/11.0));
	}

	@Test
	public void hitByATrackedEnemyIsCountedForIt() {
		Enemy en=d.hitBy("sample.Walls");
		assertEquals(1, en.pstats.shots[2]);
		assertEquals(1, en.pstats.power[2][3]);
		assertEquals(1, en.gungfstats.shots[1]);
		assertEquals(1, en.gungfstats.gf[10][1]);
		assertEquals(1, en.pstats.getProbability(300), 0);
		assertEquals(40, en.lhit);
	}

	@Test
	public void hitByAnEnemyWithNoHistoryChangesNothing() {
		d.round(1, t -> d.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200)));
		d.hitBy("sample.Crazy");	//seen in an earlier round only
		d.hitBy("sample.Fire");	//never seen
		assertEquals(2, d.robot.getEnemiesSize());
		for (int i=0; i<2; i++) {
			Enemy en=d.robot.getEnemy(i);
			assertEquals(0, en.pstats.shots[2]+en.gungfstats.shots[1]+en.lhit);
		}
	}

	@Test
	public void paintingShowsTheHistories() {
		d.hitBy("sample.Walls");
		BufferedImage img=new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		d.robot.onPaint(img.createGraphics());
		assertEquals(Color.green.getRGB(), img.getRGB(500, 302));	//the enemy's last entry
		assertEquals(Color.red.getRGB(), img.getRGB(200, 302));	//its own place, marked by the movement
	}

	/** Move candidates in the guess factor where the enemy hit before score only when it fired. */
	@Test
	public void dangerOfAShotIsScoredWhenTheEnemyFired() throws Exception {
		Enemy en=d.hitBy("sample.Walls");
		Method points=Movement.class.getDeclaredMethod("getPoints", Enemy.class, LStats.class, Stats.class, Stats.class);
		points.setAccessible(true);
		Stats older=new Stats(), newer=new Stats(), ms=new Stats(), me=new Stats();
		older.x=newer.x=500;
		older.y=newer.y=ms.y=me.y=300;
		ms.x=me.x=200;
		older.t=1;
		newer.t=ms.t=2;
		me.t=23;
		older.eg=100;
		newer.eg=98;
		LStats history=new LStats(older).newStats(newer);
		assertTrue((Double)points.invoke(d.robot, en, history, ms, me)>1);
		newer.eg=100;
		assertEquals(1, (Double)points.invoke(d.robot, en, history, ms, me), 0);
		// far off, the robot's width spans one guess factor bin: the one of the hit
		older.x=newer.x=790;
		newer.eg=98;
		me.y=324;
		me.t=56;
		assertEquals(101, (Double)points.invoke(d.robot, en, history, ms, me), 1e-9);
	}

	@Test
	public void skippedTurnsAreCountedAndPrinted() {
		d.round(2, t -> d.robot.onSkippedTurn(new SkippedTurnEvent(t)));
		assertEquals(2, Global.skippedturns);
		assertTrue(d.out.toString().contains("2 Skipped Turn Nr. 2"));
	}

	@Test
	public void deathMarksTheLastRecordDeadAndTheGunLetsItGo() {
		d.round(2, t -> {
			if (t==1) d.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200));
			if (t==2) d.robot.onRobotDeath(new RobotDeathEvent("sample.Crazy"));
		});
		assertFalse(d.robot.getEnemy(0).getFirstStats().alive);
		assertEquals(Math.PI/2, d.gunTurn, 1e-9);
	}

	/**
	 * Power 3 bullets, 16 damage each: the first hits a teammate's bullet, the second the enemy, the
	 * third misses, its event still queued at death.
	 */
	@Test
	public void ownBulletsAreTalliedAndTheStatsPrintOnce() {
		Bullet mates=new Bullet(0, 0, 0, 1, Driver.MATE, null, false, 9);
		d.round(40, t -> {
			if (t==1) d.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200));
			if (t==10) d.robot.onBulletHitBullet(new BulletHitBulletEvent(d.fired.get(0), mates));
			if (t==30) d.robot.onBulletHit(new BulletHitEvent("sample.Crazy", 80, d.fired.get(1)));
		});
		assertEquals(3, d.fired.size());
		assertNull(Global.self.getOwnBullet(d.fired.get(0)));	//left the field
		assertTrue(Global.self.getOwnBullet(d.fired.get(1)).hit);
		assertFalse(Global.self.getOwnBullet(d.fired.get(2)).hit);
		assertTrue(d.sent.stream().anyMatch(o -> o instanceof MyBullet && ((MyBullet)o).hit));
		d.queued.add(new BulletMissedEvent(d.fired.get(2)));
		PrintStream o=System.out;
		System.setOut(new PrintStream(d.out, true));
		d.robot.onDeath(new DeathEvent());
		d.robot.onWin(new WinEvent());
		System.setOut(o);
		String out=d.out.toString();
		assertEquals(1, out.split("--- Stats ---").length-1);
		assertTrue(out.contains("FriendlyFireDamage:    0.0 0.0%"));
		assertTrue(out.contains("EnemyHitDamage:        16.0 33.3"));
		assertTrue(out.contains("    FrientlyBullet:    16.0 33.3"));
		assertTrue(out.contains("    EnemyBullet:       0.0 0.0%"));
		assertTrue(out.contains("MissedBulletDamage:    16.0 33.3"));
	}
}
