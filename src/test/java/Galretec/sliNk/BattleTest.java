/*
 * Runs three rounds in the real Robocode engine, the Fatghost team against three sample robots,
 * and from each turn's snapshots checks that every team member prints its per-round output, moves,
 * fires and paints.
 */
package Galretec.sliNk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * The team of Fatghosts in the real engine against sample robots, painting on (see pom.xml).
 */
public class BattleTest {

	Map<String, StringBuilder> out=new HashMap<>();
	Map<String, IRobotSnapshot> last=new HashMap<>();
	Set<String> moved=new HashSet<>(), fired=new HashSet<>(), painting=new HashSet<>();

	@Test
	public void teamBattle() {
		File home=new File("target/robocode");
		home.mkdirs();
		RobocodeEngine engine=new RobocodeEngine(home);
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
					if (!r.getName().startsWith("Galretec.sliNk.Fatghost")) continue;
					out.computeIfAbsent(r.getName(), k -> new StringBuilder()).append(r.getOutputStreamSnapshot());
					// put returns the previous turn's snapshot, null on the first turn, so
					// movement and firing compare consecutive turns.
					IRobotSnapshot l=last.put(r.getName(), r);
					if (l!=null && (l.getX()!=r.getX() || l.getY()!=r.getY())) moved.add(r.getName());
					// Gun heat only cools between turns, so a rise means the gun fired.
					if (l!=null && r.getGunHeat()>l.getGunHeat()) fired.add(r.getName());
					if (r.isPaintEnabled()) painting.add(r.getName());
				}
			}
		});
		int rounds=3;
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("Galretec.sliNk.Fatghosts*,sample.Walls,sample.SpinBot,sample.Crazy")), true);
		engine.close();

		assertEquals(3, out.size());
		for (String name : out.keySet()) {
			String o=out.get(name).toString();
			for (int i=0; i<rounds; i++)
				assertTrue(name, o.contains("RoundNum: "+i));
			// The game type prints once per battle, the stats once per round.
			assertEquals(name, 1, count(o, "Gametype: 1.0"));
			assertEquals(name, rounds, count(o, "--------------- Stats ----------------"));
			assertFalse(name, o.contains("occurred"));
			assertTrue(name, moved.contains(name));
			assertTrue(name, fired.contains(name));
			assertTrue(name, painting.contains(name));
		}
	}

	static int count(String s, String part) {
		// Limit -1 keeps trailing empty pieces, so n occurrences give n+1 pieces: "a--b--" split
		// on "--" gives three, count 2.
		return s.split(java.util.regex.Pattern.quote(part), -1).length-1;
	}
}
