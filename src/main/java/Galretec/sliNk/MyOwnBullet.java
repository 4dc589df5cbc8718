/*
 * Keeps the live robocode Bullet beside the recorded firing snapshot.
 */
package Galretec.sliNk;

import robocode.Bullet;

class MyOwnBullet extends MyBullet {
	public Bullet b;
	MyOwnBullet(Bullet b,Data r) { //ownbullet
		this.b=b;
		init(b,r);
	}
}
