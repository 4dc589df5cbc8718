/*
 * Tracks our own robot or a teammate. It keeps the bullets in flight, newest first, and drops each
 * one whose test reports it finished. It also sums bullet damage by outcome: hits on teammates,
 * hits on enemies, bullets hitting bullets (split by whose bullet was struck) and misses.
 * printStats prints each sum with its share of the total, and onPaint draws the bullets not yet
 * marked hit.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

class Mate extends MyRobot {

  private ArrayList bullets=new ArrayList();

  public double ffdmg=0;
  public double bbffdmg=0;
  public double bbendmg=0;
  public double endmg=0;
  public double misdmg=0;

  Mate() {
    // Same sizing as in Enemy: the diagonal over the slowest bullet speed of 11.
    nsavedstats = (int)(Math.sqrt(Global.bheight*Global.bheight+Global.bwidth*Global.bwidth)/(8+3));
    this.enemie=false;
  }

  @Override
  public void run() {
    super.run();
    // Bullets from the last round are cleared at the start of each round.
    bullets.clear();
  }

  public void step(AdvancedRobot r) {
    int i;
    for (i=0; i<bullets.size(); i++) {
      if (((MyBullet)bullets.get(i)).test(r)) {
        // i-- keeps the loop from skipping the element that shifts into the removed slot.
        bullets.remove(i--);
      }
    }
  }

  public void newBullet(MyBullet b) {
    bullets.add(0,b);
  }

  public MyBullet getOwnBullet(Bullet b) {
    for (int i=0; i<bullets.size(); i++) {
      // Matches by object identity with the Robocode Bullet wrapped in each stored entry.
      if (((MyOwnBullet)bullets.get(i)).b==b) {
        return (MyBullet)bullets.get(i);
      }
    }
    return null;
  }

  public Collection getBullets() {
    return bullets;
  }

  public void bulletHit(MyBullet b) {
    for (int i=0; i<bullets.size(); i++) {
      MyBullet bu;
      // Bullets are matched by firing tick, and only the first match is flagged.
      if ((bu=(MyBullet)bullets.get(i)).t==b.t) {
        bu.hit=true;
        return;
      }
    }
  }

  public void onBulletHitBullet(BulletHitBulletEvent e, Data r) {

    double p=e.getBullet().getPower();



    if (r.isTeammate(e.getHitBullet().getName())) {
      // Damage is 4p plus 2(p-1) above power 1; e.g. p=0.5 gives 2 and p=3 gives 16.
      bbffdmg+=4*p+Math.max(0, (p-1)*2);
    } else {
      bbendmg+=4*p+Math.max(0, (p-1)*2);
    }
  }


  public void onBulletHit(Data r, BulletHitEvent e) {

    double p=e.getBullet().getPower();

    if (r.isTeammate(e.getName())) {
      ffdmg+=4*p+Math.max(0, (p-1)*2);
    } else {
      endmg+=4*p+Math.max(0, (p-1)*2);
    }
  }

  public void onBulletMissed(BulletMissedEvent e) {

    double p=e.getBullet().getPower();
    misdmg+=4*p+Math.max(0, (p-1)*2);
  }

  public void printStats() {

    // The sum of all tallies is the denominator for every percentage below.
    double dmg=ffdmg+bbffdmg+bbendmg+endmg+misdmg;

    System.out.println("FriendlyFireDamage:    "+ffdmg+" "+(100*ffdmg/dmg)+"%");
    System.out.println("EnemyHitDamage:        "+endmg+" "+(100*endmg/dmg)+"%");
    System.out.println("BulletHitBulletDamage: "+(bbffdmg+bbendmg)+" "+(100*(bbffdmg+bbendmg)/dmg)+"%");
    System.out.println("    FrientlyBullet:    "+bbffdmg+" "+(100*(bbffdmg)/dmg)+"%");
    System.out.println("    EnemyBullet:       "+bbendmg+" "+(100*(bbendmg)/dmg)+"%");
    System.out.println("MissedBulletDamage:    "+misdmg+" "+(100*misdmg/dmg)+"%");
  }

  public void onPaint(Graphics2D g, Data r) {


    super.onPaint(g, r);

    
    long t=r.getTime();

    g.setColor(Color.green);
    for (int i=0; i<bullets.size(); i++) {
      MyBullet b=(MyBullet)bullets.get(i);
      if (!b.hit) {
        int x=(int)b.getX();
        int y=(int)b.getY();
        // Extends the line from the stored position along the heading by speed times the ticks
        // since firing, b.t.
        int x1=(int)(b.getX()+Math.sin(b.getH())*b.getV()*(t-b.t));
        int y1=(int)(b.getY()+Math.cos(b.getH())*b.getV()*(t-b.t));
        g.drawLine(x, y, x1, y1);
      }
    }


  }


}
