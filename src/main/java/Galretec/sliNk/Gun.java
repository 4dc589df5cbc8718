/*
 * Each turn after movement, unless Global.MC is set, the gun picks the nearest living scanned
 * enemy. Power is set from distance and capped by energy. The gun asks that enemy's movement
 * guess-factor statistics for the best factor, turns to match, and fires when the gun is cool.
 * When no enemy has been seen, it aims at the field centre and picks powers so the bullet arrives
 * on a 30-tick boundary.
 */
package Galretec.sliNk;

import robocode.util.Utils;

public class Gun extends Movement {

  double gf=0;

  public void run() {
    super.run();
    setAdjustGunForRobotTurn(true);
  }

  protected void step() {

    super.step();
    if (Global.MC) return;

    double d=99999;
    double p=0;

    for (int i=0; i<enemies.size(); i++) {
      Enemy en=getEnemy(i);
      if (en.stats!=null) {
        Stats s=en.getStats(0);
        if (s.alive) {
          double dx=s.getX()-getX();
          double dy=s.getY()-getY();
          double d2=Math.sqrt(dx*dx+dy*dy);

          if (d2<d) {
            d=d2;
            // Power falls linearly from 3 at 250 px to 0.1 at 975 px; e.g. 500 px gives -2+4=2.0.
            // The next line caps it at a third of our energy.
            p=Math.max(0.1, Math.min(3, -0.004*d+4));
            p=Math.min(getEnergy()/3, p);
            gf=en.movegfstats.getBestGF(s, Global.self.getStats(0), p);
            // aim runs for every closer enemy in turn, so the last call, for the nearest one,
            // decides the gun turn.
            aim(s, gf, p);
          }

        }
      }
    }

    if (p>0 && getGunHeat()<=0) {
      // The product of two uniform values in -1..1 clusters near 0.
      gf=(Math.random()*2-1)*(Math.random()*2-1);
      setFireBullet(p);
    }

    if (d==99999) {

        // no enemy seen: aim at the battlefield centre from the next position
        double dx=getBattleFieldWidth()/2-(getX()+Math.sin(getHeadingRadians())*getVelocity());
        double dy=getBattleFieldHeight()/2-(getY()+Math.cos(getHeadingRadians())*getVelocity());
        double b=Math.atan2(dx, dy);
        double d2=Math.sqrt(dy*dy+dx*dx);
        setTurnGunRightRadians(Utils.normalRelativeAngle(b-getGunHeadingRadians()));
        double v;
        // t is the number of ticks to the next multiple of 30, from 1 to 30.
        double t=30-getTime()%30;


          // A shot is fired only if the speed needed, d2/t, lies between 11 and 19.7. Power comes
          // from v=20-3p after a small speed bump; e.g. d2=300, t=20 gives v=15, then 15.75, then
          // power 1.42.
          if (t>=(d2/19.7) && (t<=d2/11)) {
            v=d2/t;
            v=v+v/t;
            setFireBullet((v-20)/-3);
          } else if (t<(d2/19.7)) {
            t+=30;
            if (t>=(d2/19.7) && (t<=d2/11)) {
              v=d2/t;
              v=v+v/(t*2);
              setFireBullet((v-20)/-3);
            }
          }

    }

  }

  private void aim(Stats e, double gf, double p) {

    double dx=e.getX()-getX();
    double dy=e.getY()-getY();
    double dist=Math.sqrt(dy*dy+dx*dx);

    double v=(20-3*p);

    // The maximum escape angle for a target moving at 8 px/tick; e.g. p=2 gives v=14 and
    // asin(8/14)=0.61 rad.
    double amax=Math.asin(8/v);

    // gf=1 aims a full escape angle clockwise of the direct bearing, and -1 the same amount
    // anticlockwise.
    double b=Math.atan2(dx, dy)+amax*gf;
    setTurnGunRightRadians(Utils.normalRelativeAngle(b-getGunHeadingRadians()));

  }

}
