/*
 * Holds one opponent on top of the shared MyRobot state: when and how hard it last hit us, plus
 * three statistics objects. newHit updates the last-hit fields and feeds the power and gun
 * guess-factor statistics. newStats passes each new scan to the movement guess-factor check and
 * then adds it to the LStats history. onPaint draws the statistics and a line to the enemy that
 * fades after a hit.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;

class Enemy extends MyRobot {

  public long lhit = 0;
  public double ldmg = 0;

  BulletPStats pstats;
  GunGFStats gungfstats;
  MovementGFStats movegfstats;

  Enemy() {
    // The diagonal divided by 11, the slowest bullet speed (20-3*3), gives the most ticks a bullet
    // can be in flight; e.g. 1414/11 gives 128 on a 1000x1000 field.
    nsavedstats = (int)(Math.sqrt(Global.bheight*Global.bheight+Global.bwidth*Global.bwidth)/(8+3));
    this.enemie=true;
    pstats=new BulletPStats(Global.bwidth, Global.bheight);
    gungfstats=new GunGFStats();
    movegfstats=new MovementGFStats();
  }

  @Override
  public void run() {
    super.run();
    lhit=0;
    ldmg=0;
  }

  public void onPaint(Graphics2D g, Data r) {

    super.onPaint(g, r);
    
    pstats.onPaint(r, this, g);
    movegfstats.onPaint(r, this, g);


    if (stats==null) return;

    
    long t=r.getTime();
    // brightness fades with the time since the last hit
    double j=1/Math.max(1,(double)(t-lhit)/3);
    g.setColor(new Color((float)j,(float)j,(float)j,1));

    int x=(int)r.getX();
    int y=(int)r.getY();
    int x1=(int)getStats(0).getX();
    int y1=(int)getStats(0).getY();

    g.drawLine(x, y, x1, y1);

  }

  protected void newStats(Stats s) {
        // The movement check runs only when the history holds no entry with this scan's time, so
        // one tick is never checked twice.
        if (stats==null || stats.getTimeStats(s.t).t!=s.t) {
          movegfstats.checkHits(this, s, Global.self);
        }
    if (stats==null) {
      stats=new LStats(s);
    } else {
      stats=stats.newChangeStats(s);
    }
  }

  public void newHit(HitPar par) {

    lhit=par.ht;
    double p=par.p;
    // This is Robocode's bullet damage: 4p, plus 2(p-1) above power 1; e.g. p=3 gives 12+4=16.
    ldmg=4*p+(p>1?2*(p-1):0);

    pstats.newHit(par);
    gungfstats.newHit(par);
  }

}
