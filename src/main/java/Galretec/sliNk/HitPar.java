/*
 * Built when an enemy bullet hits us. It records the hit time, power and speed, then walks the
 * enemy's scan history from newest to oldest to find where the bullet was fired. For each scan it
 * turns the distance to the hit point over the elapsed ticks into an implied power. At the first
 * scan where that power exceeds the real one, the newer scan before it becomes the firing position
 * estart. The constructor then takes our own state at that tick as mstart and sets d, writing
 * debug points into Global.
 */
package Galretec.sliNk;

import java.io.Serializable;

import robocode.Bullet;
import robocode.HitByBulletEvent;

  class HitPar implements Serializable {
    public String name;
    public double d,p,v;
    public int hx,hy;
    public long st,ht;
    Stats mstart,estart,mhit;
    HitPar(Data r, Enemy e, HitByBulletEvent ev) {

      ht=r.getTime();
      p=ev.getPower();
      v=20-3*p;

      LStats ls=e.getLStats();
      Stats s=ls.getStats();
      Stats lasts=s;

      name=ev.getName();
      // Our own Mate record, looked up by our name.
      Mate m=r.getMate(r.getName());


      mhit=m.getFirstStats();
      d=0;
      double ldp=9999;
      st=r.getTime();
      Bullet b=ev.getBullet();
      // walk back through the enemy's history until the implied bullet power fits
      for (int i=0; ; i++) {
        hx=(int)b.getX();
        hy=(int)b.getY();
        d=s.getDistance(hx, hy);
        long dt=st-s.getT();
        double v=d/dt;
        // Inverts v=20-3p; e.g. 330 px in 30 ticks gives v=11 and np=3.
        double np=20.0/3.0-v/3;
        double dp=p-np;
        // Older scans mean more ticks, slower implied bullets and higher np, so dp falls. Once it
        // goes negative, the firing tick lies between this scan and lasts.
        if (dp<0) {

          // Linear interpolation of where dp crossed zero; e.g. ldp=0.3 and dp=-0.1 put the point
          // 0.75 of the way along. It is used only for the debug point.
          double l=s.getDistance(lasts)*ldp/(ldp-dp);

          Global.x1=(int)(lasts.getX()+Math.sin(lasts.getAlpha(s))*l);
          Global.y1=(int)(lasts.getY()+Math.cos(lasts.getAlpha(s))*l);

          estart=lasts;
          mstart=m.getTimeStats(estart.getT());
          d=mstart.getDistance(estart);

          Global.x2=(int)mstart.getX();
          Global.y2=(int)mstart.getY();

          break;
        }
        ldp=dp;
        lasts=s;
        ls=ls.getNext();
        s=ls.getStats();


      }
        

    }

  }
