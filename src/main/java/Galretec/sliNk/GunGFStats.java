/*
 * Counts where bullets that hit us landed relative to the enemy's direct line to us at firing
 * time. There are 21 guess-factor bins, each split into 3 bins by our lateral velocity when the
 * shot was fired. newHit records one hit from a HitPar. getChance uses the same binning to
 * estimate how likely a shot fired from estart at us in mstart is to reach our position mhit,
 * averaging the bins our body width spans. onPaint draws the counts as bars.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;

import robocode.util.Utils;

class GunGFStats {

  int nfactors=20+1;
  int nlv=3;
  int[] shots;
  int[][] gf;

  GunGFStats() {
    shots=new int[nlv];
    gf=new int[nfactors][nlv];
  }


  public void newHit(HitPar par) {

    double amax=Math.asin(8/par.v);

    double a=Utils.normalRelativeAngle(par.estart.getAlpha(par.hx, par.hy) - par.estart.getAlpha(par.mstart));

    // Clamps the offset angle to ±amax and maps it onto bins 0..20; e.g. a=amax/2 gives
    // (0.5+1)/2*20=15.
    int n=(int)((Math.max(-1, Math.min(1, a/amax))+1)/2*(nfactors-1));

    double a2=par.estart.getAlpha(par.mstart)-par.mstart.getH();

    // Our speed across the firing line, sin(angle)*v, is sorted by MyUtils.getBin into nlv bins
    // between -8 and +8.
    int lv=MyUtils.getBin(Math.sin(a2)*par.mstart.getV(), -8, +8, nlv);

    gf[n][lv]++;

    shots[lv]++;


  }

  public double getChance(Stats mstart, Stats mhit, Stats estart) {

    double d=estart.getDistance(mstart);
    double dmin=mhit.getDistance(estart)-18;
    double dmax=dmin+36;

    // The bullet speed needed to cover the firing distance in the ticks between estart and mhit.
    double bv=d/(mhit.t-estart.t);
    double bvmin=dmin/(mhit.t-estart.t);
    double bvmax=dmax/(mhit.t-estart.t);

    double amax=Math.asin(8/bv);

    double a=Utils.normalRelativeAngle(estart.getAlpha(mhit) - estart.getAlpha(mstart));
    double a2=estart.getAlpha(mstart)-mstart.getH();

    // Roughly the half-angle an 18 px half-width covers at distance d; e.g. at 360 px that is 0.05
    // rad.
    double abotwidth=18/d;

    int lv=MyUtils.getBin(Math.sin(a2)*mstart.getV(), -8, +8, nlv);

    if (shots[lv]==0) {
      return 0;
    }


    // The first and last bins touched by our body, placed a∓abotwidth around the hit angle.
    int ns=(int)((Math.max(-1, Math.min(1, (a-abotwidth)/amax))+1)/2*(nfactors-1));
    int ne=(int)((Math.max(-1, Math.min(1, (a+abotwidth)/amax))+1)/2*(nfactors-1));
    double chance=0;
    for (int i=ns; i<=ne; i++) {
      chance+=(double)gf[i][lv]/shots[lv];
    }


    // Averages over the covered bins ns to ne.
    if (ne-ns>0) {
      return chance/(ne-ns+1);
    } else if (ne-ns<0) {
      System.out.println("baiuegfasdögöpauegfaeuögaöeufgaioöeudf");
      return 0;
    } else {
      return chance;
    }


  }

  public void onPaint(Data r, Enemy e, Graphics2D g) {

      if (e.stats==null) return;
      if (r.getTeammates()!=null && !e.getStats(0).getName().contains("(1)")) return;

      for (int i=0; i<nfactors; i++) {
        for (int j=0; j<nlv; j++) {
          g.fillRect(60+80*j+3*i, 50, 3, 2+(shots[j]!=0?100*gf[i][j]/shots[j]:3));
        }
      }


  }






}
