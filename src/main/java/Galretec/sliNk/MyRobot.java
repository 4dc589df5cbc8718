/*
 * Keeps a robot's history of Stats snapshots in an LStats chain. Each scan becomes a snapshot
 * whose energy change is measured against the newest existing one. The getters return null until
 * the first snapshot exists.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

class MyRobot {           //liste von allen bisherigen Positionen speichern
	long nsavedstats=130;
	protected LStats stats=null;  //history
	public boolean enemie;
	
    public void run() {
    	stats=null;
    }

    /**
     * The first snapshot starts the chain, and each later one replaces stats with whatever
     * LStats.newStats returns.
     */
    protected void newStats(Stats s) {
    		if(stats == null)
    			stats = new LStats(s);
    		else
    			stats = stats.newStats(s);
    }

	public void step(AdvancedRobot r) {	//kann ueberschrieben werden
	}

	protected void newScan(ScannedRobotEvent e,Data r) {
		Stats s=new Stats(e,r,getStats(0));
		newStats(s);
	}
	
    /**
     * Flags only the newest snapshot as dead and needs at least one snapshot to exist.
     */
    public void death() {
    	getStats(0).alive=false;
    }
    
    public void onPaint(Graphics2D g, Data r) {
    	if(stats!=null)
    		stats.onPaint(g);
    }

    public LStats getLStats() {
    	return stats;
    }
    
    public Stats getFirstStats() {
		if(stats==null) return null;
    	return stats.getStats();
    }

    public Stats getStats(long n) {
		if(stats==null) return null;
		return stats.getStats(n,0);
    }
    
    public Stats getTimeStats(long t) {
		if(stats==null) return null;
    	return stats.getTimeStats(t);
    }
}
