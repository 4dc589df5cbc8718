/*
 * Droid robot: it sets its colours, spins the radar endlessly, runs the shared round setup, then
 * steps and executes once per turn forever.
 */
package Galretec.sliNk;

import java.awt.Color;

import robocode.Droid;

public class Fatghost extends Global implements Droid {

int d=1;
    
public void run() {


  Color c=new Color(0.9f, 0.5f, 0.1f, 1.0f);
  setColors(c, Color.black, Color.red);




  setTurnRadarRightRadians(Double.POSITIVE_INFINITY);

  super.run();

   while(true) {

      super.step();

      execute();
    }
  }
  
}
