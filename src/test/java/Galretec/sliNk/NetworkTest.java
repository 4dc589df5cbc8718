/*
 * Checks the Network layer through Driver's fake peer, whose broadcastMessage only collects into
 * sent: what goes out, and how received Stats, bullets and hits land in the records. Each Driver
 * clears the static records first.
 */
package Galretec.sliNk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;
import robocode.MessageEvent;

public class NetworkTest {

	Driver d=new Driver();

	@Test
	public void ownStateScansAndBulletsAreSentInATeamOnly() {
		d.round(1, t -> d.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200)));
		// One tick gives four messages: own Stats, the scanned enemy's, a Stats of tick 1, then
		// the shot.
		assertEquals(4, d.sent.size());
		assertEquals(Driver.NAME, ((Stats)d.sent.get(0)).getName());
		assertEquals("sample.Crazy", ((Stats)d.sent.get(1)).getName());
		assertEquals(1, ((Stats)d.sent.get(2)).t);
		MyBullet b=(MyBullet)d.sent.get(3);
		// The broadcast copy is a plain MyBullet, not the MyOwnBullet kept locally.
		assertEquals(MyBullet.class, b.getClass());
		assertEquals(3, b.getP(), 0);

		Driver alone=new Driver();
		alone.teammates=null;
		alone.round(1, t -> alone.robot.onScannedRobot(Driver.scan("sample.Crazy", 100, 0, 200)));
		assertEquals(1, alone.fired.size());
		assertTrue(alone.sent.isEmpty());
	}

	@Test
	public void teammatesMessagesLandInTheirRecords() {
		Stats mate=new Stats(), enemy=new Stats();
		mate.name=Driver.MATE;
		mate.x=300;
		enemy.name="sample.Crazy";
		enemy.x=200;
		enemy.y=500;
		MyBullet[] b=new MyBullet[2];
		d.round(3, t -> {
			if (t==2) {
				mate.t=enemy.t=t;
				b[0]=new MyBullet(new Bullet(1, 0, 0, 1, Driver.MATE, null, true, 0), d.robot);
				b[1]=new MyBullet(new Bullet(1, 0, 0, 1, Driver.MATE, null, true, 0), d.robot);
				// Same bullet data as b[0] but marked hit, so receiving it at tick 3 marks the
				// stored b[0] instead of adding a second bullet.
				b[1].hit=true;
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, mate));
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, enemy));
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, b[0]));
			}
			if (t==3) {
				d.robot.onMessageReceived(new MessageEvent(Driver.MATE, b[1]));
				// A teammate's scan must not create an enemy record.
				d.robot.onScannedRobot(Driver.scan(Driver.MATE, 100, 0, 100));
			}
		});
		Mate m=d.robot.getMate(Driver.MATE);
		assertEquals(300, m.getFirstStats().getX(), 0);
		assertEquals(1, m.getBullets().size());
		assertTrue(b[0].hit);
		assertEquals(enemy, d.robot.getEnemy("sample.Crazy").getFirstStats());
		assertEquals(1, d.robot.getEnemiesSize());
		// the gun turns toward the reported enemy north, not to the centre east
		assertTrue(Math.abs(d.gunTurn)<=Math.asin(8/11.0));
	}

	@Test
	public void aHitReportReachesTheShootersRecord() {
		d.hitBy("sample.Walls");
		HitPar par=(HitPar)d.sent.stream().filter(o -> o instanceof HitPar).findFirst().get();
		// A fresh Driver clears the records, so the hit reaches a robot that has never seen the
		// shooter.
		Driver e=new Driver();
		e.round(1, t -> e.robot.onMessageReceived(new MessageEvent(Driver.MATE, par)));
		assertEquals(1, e.robot.getEnemy("sample.Walls").gungfstats.shots[1]);
		assertTrue(e.sent.stream().noneMatch(o -> o instanceof HitPar));
	}
}
