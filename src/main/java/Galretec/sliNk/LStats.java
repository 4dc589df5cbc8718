/*
 * A singly linked list of Stats snapshots, newest first, where each node's next is an older one.
 * newStats inserts a snapshot in time order. newChangeStats does the same but may drop the
 * previous head unless it borders an energy drop. getStats and getTimeStats walk toward older
 * nodes by count or time, and onPaint draws the chain recursively.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

class LStats {

  private LStats next=null;
  private Stats s;

  LStats(Stats s) {
    this.s=s;
  }

  LStats(ScannedRobotEvent e, Data r, Stats ls) {
    s=new Stats(e, r, ls);
  }

  LStats(AdvancedRobot r, Stats ls) {
    s=new Stats(r, ls);
  }

  public void onPaint(Graphics2D g) {

      // Red marks a snapshot whose older neighbour had more energy, meaning energy dropped here;
      // others are green.
      if (next!=null && next.getStats().getEnergy()-s.getEnergy()>0) {
        s.onPaint(g, Color.red);
      } else {
        s.onPaint(g, Color.green);
      }

      if (next!=null) {
        next.onPaint(g);
      }

      if (next!=null && next.getStats().getEnergy()-s.getEnergy()>0) {
          next.getStats().onPaint(g, Color.orange);
      }
  }


  public LStats newChangeStats(Stats s) {
    // A snapshot with the same tick as the head leaves the list unchanged.
    if (s.t==this.s.t) {
      return this;
    } else if (s.t>this.s.t) {
      LStats ls=new LStats(s);
      // The old head stays only if the energy drop into it or out of it to the new snapshot is 0.1
      // to 3, the bullet power range. E.g. 100, 100, then 98 keeps it; three scans at 100 replace
      // it.
      if (next!=null && (!(next.getStats().getEnergy()-this.s.getEnergy()>=0.1 && next.getStats().getEnergy()-this.s.getEnergy()<=3) && !(this.s.getEnergy()-s.getEnergy()>=0.1 && this.s.getEnergy()-s.getEnergy()<=3))) {
        ls.setNext(next);
      } else {
        ls.setNext(this);
      }
      return ls;
    }
    return next.newChangeStats(s);
  }

  public LStats newStats(Stats s) {
    if (s.t==this.s.t) {
      return this;
    } else if (s.t>this.s.t) {
      LStats ls=new LStats(s);
      ls.setNext(this);
      return ls;
    } else {
      return next.newStats(s);
    }
  }

  public void setNext(LStats s) {
    next=s;
  }

  public LStats getNext() {
    return next;
  }

  /**
   * Returns the node n-i steps older, or the oldest node if the list is shorter.
   */
  public Stats getStats(long n, long i) {
    if (i==n || next==null) return s;
    return next.getStats(n,i+1);
  }

  public Stats getTimeStats(long t) {
    // Newest entry at or before t, or the oldest one.
    if (next==null || s.t<=t) return s;
    return next.getTimeStats(t);
  }

  public LStats getTimeLStats(long t) {
    // Unlike getTimeStats, this returns the first node strictly older than t.
    if (next==null || s.t<t) return this;
    return next.getTimeLStats(t);
  }

  public Stats getStats() {
    return s;
  }

}
