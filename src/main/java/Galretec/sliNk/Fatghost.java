package Galretec.sliNk;

import java.awt.Color;

import robocode.Droid;

public class Fatghost extends Global implements Droid {

int d=1;
    
public void run() {


  Color c=new Color((float)0.9, (float)0.5, (float)0.1, (float)1.0);
  setColors(c, Color.black, Color.red);




  // An infinite turn keeps the radar spinning for the whole round.
  setTurnRadarRightRadians(Double.POSITIVE_INFINITY);

  super.run();

   while(true) {

      super.step();

      execute();
    }
  }
  
}
