/**
 * Base for actions: every hook is empty here and may throw, so a subclass overrides only the ones
 * it needs. The protected fields hold the data set, tables, current row and key, labels, column
 * numbers, positions and drawing values an override works with. context takes the AppContext
 * singleton, creating it on first use, and each action gets its own Detector.
 */
public class Action {

	public static boolean flag;
	public static boolean flowFlag;

	protected DataSet dataset;
	protected DataTable3 index;
	protected DataTable3 values;
	protected DataTable2 sourceTable;
	protected DataTable2 targetTable;
	protected AppContext context = AppContext.getInstance();
	protected long row;
	protected long rowKey;
	protected boolean invalid;
	protected boolean excluded;
	protected double firstLabel, secondLabel, thirdLabel, fourthLabel;
	protected int sourceXColumn, sourceYColumn, targetXColumn, targetYColumn;
	protected double currentValue;
	protected double positionX, positionY;
	protected double position;
	protected double extent;
	protected Detector detector = new Detector();
	protected float x, y, width, height, alpha;
	protected double angle;

	public void prepare() throws Exception {
	}

	public void onReset() throws Exception {
	}

	public void update() throws Exception {
	}

	public void writeRecord() throws Exception {
	}

	public void step() throws Exception {
	}

	public void checkThreshold() throws Exception {
	}

	public void draw() throws Exception {
	}

	public void finish() throws Exception {
	}
}
