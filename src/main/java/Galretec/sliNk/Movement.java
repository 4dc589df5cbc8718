package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import robocode.util.Utils;

/**
 * Chooses each tick among ten fixed (velocity, turn) moves by simulating each for up to 19 ticks;
 * the lowest accumulated score wins.
 */
public class Movement extends Network {

	int speed=1;	//aktuelle speed
	int heading=0;	//aktueller heading : von -8 bis 8
	boolean debug=true;	//true: onPaint berechnet die richtung selbst

	/**
	 * When onPaint has just run, it has already chosen the move with painting on, so the next step
	 * skips the recomputation and clears debug.
	 */
	protected void step() {
		super.step(); 
		if(Global.TC) return;
		if(!debug) setBestDirection(null);
		// heading is the turn per tick in degrees, from -8 to 8. setTurnRight(100*heading) only
		// gives a large target, so the cap sets the real rate. speed 8 gives setAhead(800).
		setMaxTurnRate(heading);
		setAhead(100*speed);
		setTurnRight(100*heading);
		debug=false;
	}
	

	/**
	 * Fills in speed and heading. A candidate that hits a wall or comes within 40 of a foreign
	 * bullet scores infinity. Enemy danger is added every second tick.
	 */
	private void setBestDirection(Graphics2D g) { //sucht die beste richtung!
		long t=getTime();
		// Before tick 2 there is no scan history to score against.
		if(t<=1) return; //keine scannedrobotsevents
		Mate m=getMate(getName());
		Stats s0;
		s0=m.getStats(0);
		Stats[]es0 = new Stats[getEnemiesSize()];
		Stats[]ms0 = new Stats[getMatesSize()];
		ArrayList bullets=new ArrayList(); //ArrayList die bullets
		int ndirections=10;
		int[] heading=new int[ndirections],velocity=new int[ndirections];
		double[] points = new double[ndirections];
		Stats[] myposition = new Stats[ndirections];
		Stats[] maposition1 =  new Stats[getMatesSize()];
		Stats[] maposition2 =  new Stats[getMatesSize()];
		double d,v;
		boolean[] hit = new boolean[ndirections];
		Enemy[] en=new Enemy[getEnemiesSize()];
		//wir wollen nur kurze strecken laufen also die Punkte

		velocity[0]=8;heading[0]=-8;
		velocity[1]=8;heading[1]=2;
		velocity[2]=8;heading[2]=-2;
		velocity[3]=8;heading[3]=8;
		velocity[4]=8;heading[4]=0;
		velocity[5]=-8;heading[5]=-8;
		velocity[6]=-8;heading[6]=2;
		velocity[7]=-8;heading[7]=-2;
		velocity[8]=-8;heading[8]=8;
		velocity[9]=-8;heading[9]=0;
		
		for(int j=0;j<ndirections;j++) {
			myposition[j]=s0;	//jetztige position
			points[j]=0;		//startpunkte anchalten
			hit[j]=false;
		}
		for(int j=0;j<getEnemiesSize();j++){ //sollten alles aktive sein
			en[j]=getEnemy(j);	//holen der enemys
			es0[j]=en[j].getFirstStats();	//aktuelle middlestats des Gegners holen und sein gegebener stats
		}
		int f;
		Mate mate;
		for(f=0;f<getMatesSize();f++) { 
			mate=getMate(f);
			ms0[f]=mate.getFirstStats();		//mate holen
			// Bullets whose owner name matches this robot are left out, so it never dodges its own
			// shots.
			if(!mate.getFirstStats().getName().equals(getName())) //eigene bullets ueberspringen
				bullets.addAll(mate.getBullets());	//bullets holen!!!!!
			maposition1[f]=mate.getFirstStats();
			maposition2[f]=new Stats();
			maposition2[f].name=maposition1[f].getName();

			// Marks a point 44 ahead of each mate along its heading, on the side its velocity
			// points. A mate standing still stays at the same point.
			maposition2[f].x=maposition1[f].getX()+Math.sin(maposition1[f].getH())*44*Math.signum(maposition1[f].getV());
			maposition2[f].y=maposition1[f].getY()+Math.cos(maposition1[f].getH())*44*Math.signum(maposition1[f].getV());
			maposition2[f].alive=maposition1[f].alive;
			if(g!=null) {
				maposition1[f].onPaint(g);
				maposition2[f].onPaint(g);
			}
			maposition2[f].v=0;
		}

		double[] tickpoints=new double[ndirections];

		// Simulates ticks t+1 to t+19.
		for(int i=1;i<20;i++) { //anzahl der ticks 
			for(int j=0;j<ndirections;j++) {	//algorithmus immer
				tickpoints[j]=0;
				if(!hit[j]) {	//wenn wir noch nicht getroffen wurden
					myposition[j]=nextPosition(myposition[j],heading[j],velocity[j]);
					myposition[j].t=t+i;
					// Once a candidate is hit, it stays at infinity and is no longer moved.
					if(myposition[j].wh || checkBulletHit(myposition[j],bullets)) {	//landet wir auf der Mauer oder trifft eine bullet
						hit[j]=true;		//wurden getroffen, so finger weg!
						points[j]=Double.POSITIVE_INFINITY;	//hoechstpunkte 
						
					}
				}
			}
			
			// Scores on i=2,4,...,18, so nine scoring passes.
			if(i%2==0) {	//immer 2 ticks dann wir neuberechnen

				double[] enemypoints=new double[ndirections];	//punkte, hieraus wird das mittel
				for(int k=0;k<getEnemiesSize();k++) {	//jeder feind einzelnd anschauen...
					LStats len=en[k].getLStats();
					if(en[k].stats==null || !len.getStats().alive) continue;	//ist dieser tot? oder scanned er uns nicht merh dann rechnen wir nicht
					LStats lme=m.getLStats();
					f=0;
					
					// Steps back through the enemy's scans. For each scan it finds the power of a
					// bullet fired then that would reach us now: d=300 over 20 ticks gives v=15,
					// p≈1.67. Older scans only need slower bullets, so the walk stops once p
					// exceeds 3.
					while(true) {
						Stats he=len.getStats();
						long st=he.getT();
						Stats me=lme.getTimeStats(st);
						d=me.getDistance(he);
						v=d/(t+i-st);
						
						double p=(20-v)/3;
						if(p>3)	break;
						f++;
						
						// Scans needing a power below 0.1 are counted in f but not scored.
						if(p>0.1) {
							for(int j=0;j<ndirections;j++) { //schleife ueber alle Positionen jeder Runde neu
								if(!hit[j])	//koennen nur unbeschadet treffen 
									enemypoints[j]+=getPoints(en[k],len,me,myposition[j]);
							}
						}
						if(len.getNext()==null) break;
						len=len.getNext();
						
					}

					for(int j=0;j<ndirections;j++) { //schleife ueber alle Positionen jeder Runde neu
						if(!hit[j]) {
							// With no matching scans, only the position score counts. Otherwise
							// the averaged hit chance weights it.
							if(f<=0)
								tickpoints[j]+=getPositionPoints(es0[k],ms0,myposition[j]);
							else
								tickpoints[j]+=(enemypoints[j]/f)*getPositionPoints(es0[k],ms0,myposition[j]);
							enemypoints[j]=0;
						}
					}
				}

				// Mate crowding multiplies the score by a factor of at least 1.
				for(int j=0;j<ndirections;j++) 
					points[j]+=tickpoints[j]*getMatePositionPoints(ms0,myposition[j]);
				if(g!=null) {
					for(int j=0;j<ndirections;j++){
						// Red reaches full intensity once points reach 0.1.
						float c=(float)Math.min(1,points[j]*10);
						myposition[j].onPaint(g, new Color(c,0,0,1));
					}
				}
			}
		}

		double bestp=Double.POSITIVE_INFINITY;
		int best=-1;
		// Because of >=, ties go to the later index, and even all-infinite scores select index 9.
		// best stays -1 only if every comparison fails.
		for(int j=0;j<ndirections;j++) 
			if(bestp>=points[j]) { bestp=points[j]; best=j; }
		if(best==-1) {best=0;System.out.println(getTime()+" Alle Movement Wege blockiert!!!!");}
		this.speed=velocity[best];
		this.heading=heading[best];
	}
	
	/**
	 * True if me is within 30 of any other live mate's current or projected point.
	 */
	private boolean checkMateHit(Stats me, Stats[] ma1, Stats[] ma2) {
		for(int i=0; i<ma2.length; i++)
			if(!ma1[i].getName().equals(me.getName()) && ma1[i].alive && 
				(me.getDistance(ma1[i])<=30 || me.getDistance(ma2[i])<=30))
				return true;
		return false;
	}

	/**
	 * Each bullet is projected to me.t, and anything under 40 away counts as a hit.
	 */
	public boolean checkBulletHit(Stats me, ArrayList bullets) {
		for(int i=0;i<bullets.size();i++) 
			if (me.getDistance((MyBullet)bullets.get(i))<40) 
				return true;
    	return false;
	}

	private double getPositionPoints(Stats es0,Stats[] ms0,Stats ms) { //liefert die punktwerte der jetzigen position
		//pro gegner
		if(es0==null || !es0.alive) return 1;
		// Enemy energy over squared distance, with distance capped at 500: energy 100 at 200 gives
		// 0.0025.
		double d=Math.min(500,ms.getDistance(es0));
		double points=es0.getE()/(d*d);
		
		double da,points2=0;
		
		for(int j=0;j<ms0.length;j++) {
			if(ms0[j]!=null  && ms0[j].alive && !ms0[j].getName().equals(Global.name)) {
				// Zero when the other mate and we are seen from the enemy at exactly 90° apart.
				// The score grows as they line up or oppose.
				da=Math.abs(Utils.normalRelativeAngle(es0.getAlpha(ms)-es0.getAlpha(ms0[j])))-Math.PI/2;
				points2+=da*da;
			}
		}
		// With no other live mates, the unscaled value is returned.
		if(points2>0)
			points*=points2;
		
		return points;
	}

	
	
	private double getMatePositionPoints(Stats[] ms0,Stats me) { //liefert die punktwerte der jetzigen position
		double points=0;
		//pro mate
		
		for(int j=0;j<ms0.length;j++) 
			if(ms0[j]!=null  && ms0[j].alive && !ms0[j].getName().equals(Global.name)) {
				// Each other mate adds 10000/d², at least 0.16 (d capped at 250). At d=100 it adds
				// 1.
				double d=Math.min(250, me.getDistance(ms0[j]));
				points+=10000/(d*d);
			}


		return (1+points); 
	}

	
	private double getPoints(Enemy en, LStats les, Stats ms, Stats me) { //liefert die punktwerte der jetzigen position
		Stats es=les.getStats();		

		// 1 is the neutral factor.
		if(les.getNext()==null) return 1;	//weis nicht was er schiesst  bringt nicht
		Stats nes= les.getNext().getStats();
		if(nes.getEnergy()-es.getEnergy()<=0) return 1;	//nicht geschossen
		//liegt zwischen 0.1 und 3


		double dmin=ms.getDistance(es)-18;
		double dmax=dmin+36;
		double vmin=dmin/(me.t-es.t);
		double vmax=dmax/(me.t-es.t);
		double pmax=(20-vmin)/3;
		double pmin=(20-vmax)/3;
		// Neutral unless part of that power range falls inside 0.1 to 3.
		if(pmax<0.1 || pmin>3) return 1;
		return 1+en.gungfstats.getChance(ms, me, es)*100; //werte nach Statistiken liefern
	}




	/**
	 * One tick of movement. The turn is capped at 10-0.75|v| degrees (4° at v=8), and velocity
	 * moves at most 2 toward the requested speed.
	 */
	public Stats nextPosition(Stats s, double heading, double speed) {
		Stats ns=new Stats();
		ns.name=s.getName();
		double mh,ds=s.v-speed,signds;
		mh=10-Math.abs(s.v)*0.75;
		ns.h=s.h+Math.toRadians(Math.max(-mh,Math.min(mh,heading)));
		signds=ds;
		if(s.v!=0) signds*=Math.signum(s.v);
		if(signds>0) 
			ns.v=s.v-Math.max(-2,Math.min(2,ds)); //real velocity
		else if(signds<0) 
			ns.v=s.v-Math.max(-2,Math.min(2,ds)); //real velocity
		else ns.v=s.v;
		ns.x=s.getX()+Math.sin(ns.getH())*ns.getV();
		ns.y=s.getY()+Math.cos(ns.getH())*ns.getV();

		// Keeps the centre 18 from every wall. Touching a wall stops the robot and sets wh.
		if(ns.x<=18 || ns.x>=Global.bwidth-18 || ns.y<=18 || ns.y>=Global.bheight-18) {
			ns.v=0;
			ns.wh=true;
			ns.x=Math.min(Global.bwidth-18,Math.max(18,ns.x));
			ns.y=Math.min(Global.bheight-18,Math.max(18,ns.y));
		}
		return ns;
	}

	public void onPaint(Graphics2D g) {
		// Set before computing so that step() does not repeat the work.
		debug=true;
		super.onPaint(g);
		if(debug) 
			setBestDirection(g);
	}
}
