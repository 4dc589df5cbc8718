/*
 * Learns, for each segment, where a target had moved relative to its bearing by the time a bullet
 * fired from one of the mate's past positions could reach it, kept as 37 smoothed bins over guess
 * factors -1 to 1. checkHits walks the mate's position history against a current enemy snapshot
 * and infers a bullet power from each elapsed time. Each plausible power goes to newHit, which
 * updates the segment chosen by lateral velocity, distance and power. getBestGF and getBins read
 * the same table back.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;

import robocode.util.Utils;

class MovementGFStats {
	int nfactors=37;
	int numLevels=5,numDistances=4,numPowers=8;
	double[][][][] guessFactors= new double[numLevels][numDistances][numPowers][nfactors];
	public void checkHits(Enemy e, Stats es, Mate me ) {
		Stats ms;
		LStats ml=me.getLStats();
		if(ml==null) return;
		double d,v,p;
		while(true) {
			ms=ml.getStats();
			d=es.getDistance(ms);
			// v is the speed a bullet needs to cover d in the elapsed ticks, and p inverts speed =
			// 20 - 3*power, so 14 units per tick gives power 2.
			v=d/(es.t-ms.t);
			p=(20-v)/3;
			// A power above 3 ends the walk, and a power of 0.1 or less is skipped.
			if(p>3) break;
			if(p>0.1) 
				newHit(es,e.getTimeStats(ms.t),ms,p,false);
			if(ml.getNext()==null)
				return;
			else
				ml=ml.getNext();
		}
	}
	
	
	private void newHit(Stats es, Stats estarts, Stats ms, double bp, boolean reals) {
		if(estarts==null) return;
		double d=ms.getDistance(estarts);
		double v=(20-3*bp);
		// Maximum escape angle for a target moving at speed 8 against a bullet of speed v.
		double amax=Math.asin(8/v);
		double a=Utils.normalRelativeAngle(ms.getAlpha(es)-ms.getAlpha(estarts));
		// Half the target's angular width, taking 18 as half its size.
		double abotwidth=18/ms.getDistance(es);
		
		// ns to ne are the bins covered by the target's width around offset a, scaled by amax.
		int ns=MyUtils.getBin((a-abotwidth)/amax,-1,1,nfactors),ne=MyUtils.getBin((a+abotwidth)/amax,-1,1,nfactors),i;
		if(ns>ne) {
			System.out.println("auasdadiwdi");
		}
		if(ns<0 || ne>nfactors-1)  {
			System.out.println("Error in class MovementGFStats newHit(Stats es, Stats estarts, Stats ms, double bp, boolean reals)");
			System.out.println("gf: "+(a/amax));
			System.out.println("gf: "+(a-abotwidth)/amax);
			System.out.println("gf: "+(a+abotwidth)/amax);
			System.out.println("power: "+bp);
			return;
		}
		int lv,dist,pow;
		
		a=ms.getAlpha(estarts)-estarts.getH();
		lv=MyUtils.getBin(Math.sin(a)*(estarts.getV()),-8,8,numLevels);
		dist=MyUtils.getBin(estarts.getDistance(ms),0,Global.maxdist,numDistances);
		pow=MyUtils.getBin(bp,0.1,3.0,numPowers);
		for(i=0;i<nfactors;i++) {
			// Covered bins are averaged toward 1 and every other bin toward 0.
			if(i>=ns && i<=ne)
				guessFactors[lv][dist][pow][i]=MyUtils.rollingAvg(guessFactors[lv][dist][pow][i],1,100,1);
			else
				guessFactors[lv][dist][pow][i]=MyUtils.rollingAvg(guessFactors[lv][dist][pow][i],0,100,1);				
		}
		
	}


	public double getBestGF(Stats estart, Stats mstart, double bp) {
		double[] bins=getBins(estart,mstart,bp);
		double bestp=0;
		int best=-1;
		// Using >= makes a tie pick the highest index.
		for(int i=0;i<nfactors;i++) 
			if(bins[i]>=bestp) { bestp=bins[i]; best=i; }
		if(best==-1) {
			System.out.println("auiwdi");
			best=0;
		}
		// Centre of bin best, which is (2*best+1)/nfactors-1, so best=18 gives 0 and best=36 gives
		// 36/37.
		return ((best*2/((double)nfactors)-1)+((best+1)*2/((double)nfactors)-1))/2;
	}
	
	
	public double[] getBins(Stats estart, Stats mstart, double bp) {
		int lv,dist,pow;
		double a=mstart.getAlpha(estart)-estart.getH();
		lv=MyUtils.getBin(Math.sin(a)*(estart.getV()),-8,8,numLevels);
		dist=MyUtils.getBin(estart.getDistance(mstart),0,Global.maxdist,numDistances);
		pow=MyUtils.getBin(bp,0.1,3.0,numPowers);
		// Returns the stored array itself, so a caller that writes to it changes the statistics.
		return guessFactors[lv][dist][pow];
	}



	public void onPaint(Data r, Enemy e, Graphics2D g) {
    	// Draws only when the enemy has history and either there are no teammates or the enemy's
    	// name contains "(1)". Only power segment 0 is drawn.
    	if(!(e.stats!=null && (r.getTeammates()==null || e.getStats(0).getName().contains("(1)")))) return;

    	for(int i=0;i<nfactors;i++) 
    		for(int k=0;k<numDistances;k++) 
    			for(int l=0;l<1;l++)
    		    	for(int j=0;j<numLevels;j++)
    		    		g.fillRect(60+80*j+3*i,50+100*k,3,2+(int)(100*guessFactors[j][k][l][i])); 
	}

}
