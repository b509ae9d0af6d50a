public class ChartContext {

	public static int guardFlag;
	public static int mode;
	public static int renderFlag;
	public static int flowState;

	protected RecordState recordState = new RecordState();

	public RecordState getRecordState() {
		return recordState;
	}

	public DataTable2 getPrimaryTable() {
		return AppContext.getInstance().getPrimaryTable();
	}

	public DataTable2 getSecondaryTable() {
		return AppContext.getInstance().getSecondaryTable();
	}

	public int getPrimaryCount() {
		return getPrimaryTable().getRowCount();
	}

	public int getSecondaryCount() {
		return getSecondaryTable().getRowCount();
	}

	// the layered model: its layers, the surface points, and column work over both point tables
	protected java.util.ArrayList<Notifiable> layers = new java.util.ArrayList<Notifiable>();
	protected PointList surfacePoints = new PointList();

	public int getLayerCount() {
		return layers.size();
	}

	public Notifiable getLayer(int index) {
		return layers.get(index);
	}

	public PointList getSurfacePoints() {
		return surfacePoints;
	}

	// the point-table column of a layer's quantity: the quantity's hidden stem and the layer number
	public String getColumnName(int layer, Caption caption) {
		return ColumnNames.layerName(layer);
	}

	public TableEvents getProcessor() {
		return AppContext.getInstance().getTableEvents();
	}

	protected DataTable2[] tables() {
		return new DataTable2[] { getPrimaryTable(), getSecondaryTable() };
	}

	protected int column(DataTable2 table, String name) {
		int column = table.getColumnIndex(name);
		return column >= 0 ? column : table.addColumn(name, ColumnType.Double);
	}

	public void fillColumn(String name, double value) {
		for (DataTable2 t : tables())
			t.fillColumn(column(t, name), value);
	}

	public void offsetColumn(String name, double delta) {
		for (DataTable2 t : tables()) {
			int c = column(t, name);
			for (int row = 0; row < t.getRowCount(); row++)
				t.setValue(row, c, t.getDouble(row, c) + delta);
		}
	}

	// the mean of the values within [min, max] in both tables (NaN when there are none)
	public double averageColumn(String name, double min, double max) {
		double sum = 0;
		int n = 0;
		for (DataTable2 t : tables()) {
			int c = t.getColumnIndex(name);
			for (int row = 0; c >= 0 && row < t.getRowCount(); row++) {
				double v = t.getDouble(row, c);
				if (v >= min && v <= max) {
					sum += v;
					n++;
				}
			}
		}
		return n > 0 ? sum / n : Double.NaN;
	}

	// Each table's rows run along the line: a value becomes the mean of the values within radius rows
	// of it, leaving out the no-data value.
	public void smoothColumn(String name, double noData, double radius, ConstraintMode mode) {
		int r = (int) Math.min(radius, Integer.MAX_VALUE);
		for (DataTable2 t : tables()) {
			int c = column(t, name), n = t.getRowCount();
			double[] in = new double[n];
			for (int row = 0; row < n; row++)
				in[row] = t.getDouble(row, c);
			for (int row = 0; row < n; row++) {
				double sum = 0;
				int count = 0;
				for (int k = Math.max(0, row - r); k <= Math.min(n - 1, (long) row + r); k++)
					if (in[k] != noData) {
						sum += in[k];
						count++;
					}
				if (count > 0 && in[row] != noData)
					t.setValue(row, c, sum / count);
			}
		}
	}
}
