package Galretec.sliNk;

class MyUtils {

	/**
	 * Bin of value among n equal bins over [min, max]; max itself lies in the last bin. Values
	 * outside are not clamped.
	 */
	static int getBin(double value, double min, double max, int n) {
		if(value==max) return n-1;
		return (int)((value-min)/(max-min)*n);
	}

	static double rollingAvg(double value, double newEntry, double depth, double weighting) {
		return (value*depth+newEntry*weighting)/(depth+weighting);
	}
}
