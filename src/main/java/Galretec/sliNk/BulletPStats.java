/*
 * Keeps a histogram of the bullets that hit this robot, binned by distance (nine bins up to the
 * battlefield diagonal) and by power (six bins up to 3.1), plus a hit count per distance bin and a
 * total. newHit fills the counts. The two getProbability methods read them back as the share of a
 * distance bin's hits with a given power, or the share of all hits in one distance bin. onPaint
 * draws the table as bars.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;

class BulletPStats {

        int ashots;
        int[] shots;
        int[][] power;
	int ndist=9;
	int npower=6;
        double dmax;
        double pmax=3.1;

	BulletPStats(double bwidth, double bheight) {
		// dmax is the battlefield diagonal, so d/dmax*ndist spreads distances over bins 0..8; e.g.
		// on 800x600, dmax=1000 and a hit from 450 px lands in bin 4.
		dmax=Math.sqrt(bwidth*bwidth+bheight*bheight);
                shots=new int[ndist];
		power=new int[ndist][npower];
		for (int i=0;i<ndist;i++) {
                        shots[i]=0;
			for (int j=0;j<npower;j++) {
				power[i][j]=0;
			}
		}
	}

	public void newHit(HitPar par) {
		int nd=(int)(par.d/dmax*ndist);
		// Power maps the same way against pmax; e.g. p=2.0 gives 2/3.1*6=3.87, so bin 3.
		int np=(int)(par.p/pmax*npower);
                shots[nd]++;
                ashots++;
		power[nd][np]++;
	}
        
        public double getProbability(double d, double p) {
                int nd=(int)(d/dmax*ndist);
                int np=(int)(p/pmax*npower);
                // With no hits recorded at that distance, this returns 0 instead of dividing by
                // zero.
                if (shots[nd]==0) {
                        return 0;
                }
                return (double)power[nd][np]/shots[nd];
        }
        
         public double getProbability(double d) {
                int nd=(int)(d/dmax*ndist);
                return (double)shots[nd]/ashots;
                
        }

        public void onPaint(Data r, Enemy e, Graphics2D g) {

          if (e.stats==null) return;
          // In team games, only an enemy whose latest name contains "(1)" is drawn.
          if (r.getTeammates()!=null && !e.getStats(0).getName().contains("(1)")) return;

          for (int i=0; i<ndist; i++) {
            for (int j=0; j<npower; j++) {
              // Each power bin is a 5 px column and each distance bin a row 105 px lower. Bar
              // height is the percentage of that row's hits, or a 3 px stub when the row is empty.
              g.fillRect(5*j, 105*i, 5, shots[i]!=0?100*power[i][j]/shots[i]:3);
            }
          }
          
        }


}
