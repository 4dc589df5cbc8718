/*
 * Top of the robot's class chain, holding static state shared across rounds: battlefield size,
 * game type, skipped-turn and turn counters, an end-of-round flag, and a debug segment
 * (x1,y1)-(x2,y2) that HitPar writes and onPaint draws. run reads the field size and game type
 * only in round 0, because static fields keep their values into later rounds. step counts turns.
 * onDeath first replays queued bullet and win events to the superclass handlers so their tallies
 * are counted. The end flag lets printStats run only once per round, whether onDeath or onWin
 * comes first.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

public class Global extends Gun {

  /*
   * GameTypes:
   * 0: 1vs1
   * 1: Team
   * 2: Melee
   *
   */

  public static double bwidth=1000, bheight=1000, maxdist=1700;
  /**
   * Game type 0 (1vs1) stays in force unless run finds teammates or more than one opponent.
   */
  public static double gtype=0;
  public static long skippedturns=0;
  public static long lifetime=0;
  public static String name;

  static Mate self=null;

  public static boolean end=false;

  public static boolean MC=false;
  public static boolean TC=false;

  public static int x1=0,x2=100,y1=0,y2=100;


  public void run() {

    // end is static, so it must be cleared each round, or no stats would print after round 0.
    end=false;

    System.out.println(getTime()+" RoundNum: "+getRoundNum());
    super.run();

    if (getRoundNum()>0) return;

    name=getName();
    
    bwidth=getBattleFieldWidth();
    bheight=getBattleFieldHeight();
    maxdist=Math.sqrt(bwidth*bwidth+bheight*bheight);

    // Teammates take precedence, so a team battle with many opponents is still type 1, not 2.
    if (getTeammates()!=null) {
      gtype=1;
    } else if (getOthers()>1) {
      gtype=2;
    }

    System.out.println("Gametype: "+gtype);

  }

  protected void step() {
    super.step();
    lifetime++;
  }

  public void onSkippedTurn(SkippedTurnEvent event) {

    super.onSkippedTurn(event);
    System.out.println(getTime()+" Skipped Turn Nr. "+ ++skippedturns);

  }

  public void onDeath(DeathEvent event) {

    super.onDeath(event);

    // Each queued hit, win, bullet-hit-bullet, bullet-hit and missed event goes straight to the
    // superclass handler, so the damage tallies are complete before the stats are printed below.
    Vector v=getAllEvents();
    for (Iterator i=v.iterator(); i.hasNext();) {
      Object obj=i.next();
      if (obj instanceof HitByBulletEvent) {
        super.onHitByBullet((HitByBulletEvent)obj);
      }
      if (obj instanceof WinEvent) {
        super.onWin((WinEvent)obj);
      }
      if (obj instanceof BulletHitBulletEvent) {
        super.onBulletHitBullet((BulletHitBulletEvent)obj);
      }
      if (obj instanceof BulletHitEvent) {
        super.onBulletHit((BulletHitEvent)obj);
      }
      if (obj instanceof BulletMissedEvent) {
        super.onBulletMissed((BulletMissedEvent)obj);
      }
    }


    if (end) return;
    end=true;
    
    printStats();
  }

  public void onWin(WinEvent event) {
    super.onWin(event);
    if (end) return;
    end=true;
    printStats();
  }

  public void onPaint(Graphics2D g) {

    super.onPaint(g);

    g.drawLine(x1,y1,x2,y2);

  }
  
  public void printStats() {

    System.out.println("--------------- Stats ----------------");

    // The share of all counted turns that were skipped; lifetime adds up across rounds, so e.g. 5
    // skipped in 1000 turns prints 0.5%.
    System.out.println("SkippedTurns: "+skippedturns+" = "+(100*(double)skippedturns/lifetime)+"%");
    super.printStats();
  }


}
