/*
 * Points are stored as {x, y, value} triples, and every update rescans all of them, so its cost
 * grows with the point count. The public fields carry the results of the latest update.
 */
import java.util.ArrayList;

/**
 * Detects reference levels near a position: the reference points within the extent
 * of the last update are its hits and their mean is the level.
 */
public class Detector {

	public int hits;
	public double level;
	public boolean triggered;
	public boolean released;
	protected double spread;
	protected ArrayList<double[]> points = new ArrayList<double[]>();

	public void add(double x, double y, double value) {
		points.add(new double[] { x, y, value });
	}

	/** Gathers the points within extent of (x, y); triggered stays set once hit, released marks the update that lost the hits. */
	public void update(double x, double y, double extent) {
		int before = hits;
		double s = 0, ss = 0;
		hits = 0;
		for (double[] p : points)
			if (Math.hypot(p[0] - x, p[1] - y) <= extent) {
				hits++;
				s += p[2];
				ss += p[2] * p[2];
			}
		level = hits > 0 ? s / hits : 0;
		// This is the population standard deviation, the square root of the mean of squares minus
		// the squared mean; Math.max stops rounding from producing a tiny negative. Hit values 1
		// and 3 give level 2 and spread sqrt(5 - 4) = 1, so tolerance is 3.
		spread = hits > 0 ? Math.sqrt(Math.max(0, ss / hits - level * level)) : 0;
		triggered |= hits > 0;
		released = before > 0 && hits == 0;
	}

	/** Three standard deviations of the hit values. */
	public double tolerance() {
		return 3 * spread;
	}
}
