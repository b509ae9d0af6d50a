/*
 * Holds the hvaMatrix, hvaValues and hvaLimits arrays, a list of gather data sets and one target.
 * read copies the gather at the given index into the data set passed in.
 */
import java.util.ArrayList;

public class Input {

	public float[][] hvaMatrix;

	public float[] hvaValues;

	public float[] hvaLimits;

	protected ArrayList<DataSet> gathers = new ArrayList<DataSet>();

	protected DataSet target = new DataSet();

	public int traceCount() {
		return gathers.size();
	}

	public DataSet target() {
		return target;
	}

	public void read(int trace, DataSet data) {
		gathers.get(trace).copyTo(data);
	}
}
