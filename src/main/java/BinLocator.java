import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The bins of the correction model, one a line of its file: active (0/1), lower and upper offset,
 * radius at zero phase and per unit phase, offset at zero shortfall and per unit shortfall.
 */
public class BinLocator {

	public double radius, offset;
	protected ArrayList<double[]> bins = new ArrayList<double[]>();
	protected LogSink log;

	public void load(String path) throws Exception {
		bins.clear();
		for (String line : Files.readAllLines(new File(path).toPath())) {
			String[] f = line.trim().split("\\s+");
			if (f.length < 7 || line.trim().startsWith("#"))
				continue;
			double[] bin = new double[7];
			for (int i = 0; i < 7; i++)
				bin[i] = Double.parseDouble(f[i]);
			bins.add(bin);
		}
	}

	public void register(String path) throws Exception {
		StringBuilder text = new StringBuilder();
		for (double[] bin : bins) {
			for (double v : bin)
				text.append(v).append(' ');
			text.append('\n');
		}
		Files.writeString(new File(path).toPath(), text);
	}

	// logs the bins to the store, as comment lines that load() passes over
	public void attach(LogSink store) {
		log = store;
		for (int k = 1; k <= bins.size(); k++) {
			StringBuilder line = new StringBuilder("# ").append(k);
			for (double v : bins.get(k - 1))
				line.append(' ').append(v);
			store.addLine(line.toString());
		}
		store.commit();
	}

	public int binCount() {
		return bins.size();
	}

	public boolean isActive(int bin) {
		return bin >= 1 && bin <= bins.size() && bins.get(bin - 1)[0] != 0;
	}

	// sets radius and offset of the bin for a row's phase and shortfall
	public boolean locate(int bin, double phase, double shortfall) {
		if (bin < 1 || bin > bins.size())
			return false;
		double[] b = bins.get(bin - 1);
		radius = b[3] + b[4] * phase;
		offset = b[5] + b[6] * shortfall;
		return true;
	}

	// the first active bin whose offset range holds the value, 0 when none does
	public int findBin(double value) {
		for (int k = 1; k <= bins.size(); k++)
			if (isActive(k) && value >= bins.get(k - 1)[1] && value < bins.get(k - 1)[2])
				return k;
		return 0;
	}

	// the bin of a pair by its length; the bins hold no area, so its midpoint (x, y) does not change it
	public int findBin(double x, double y, double length) {
		return findBin(length);
	}

	// writes each sample's bin, found by the offset column that OffsetUpdater keeps, into the named column
	public void assignBins(DataSet data, String name) {
		try {
			OffsetUpdater offsets = OffsetUpdater.getInstance();
			int from = data.getSchema().indexOf(offsets.group, offsets.name, ColumnType.Float);
			int to = data.getSchema().indexOf("", name, ColumnType.Int);
			for (int k = 0; k < data.size(); k++) {
				Column c = data.get(k).getValues();
				c.set(to, findBin(c.getDouble(from)));
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
