/**
 * Holds the state the whole program shares: the project and its trace table, the primary and
 * secondary column tables, settings, selection, history, reporter, display options, the database
 * connection and the open simulation. getInstance builds it lazily, and the static aliases all
 * return that one object. Work items run on a WorkerThread that start creates. Table reloads are
 * posted on the EventBus, and refresh queues a repaint of every window on the Swing event thread.
 * Most methods log a failure to ErrorLog and carry on instead of throwing.
 */
public class AppContext {

	private static AppContext instance;

	/**
	 * Synchronized so only one instance is built. instance is assigned before openSimulation, so a
	 * getInstance call made on the same thread while the simulation opens gets this object instead
	 * of building another.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
			instance.openSimulation();
		}
		return instance;
	}

	/**
	 * Field initializers run before this body wherever they appear, so reporter already exists
	 * when it is registered under the empty source name.
	 */
	protected AppContext() {
		project.sources.put("", reporter);
	}

	// Opens the simulation whose bins file the setting -Dsimulation.file names, when it is given.
	protected void openSimulation() {
		try {
			String file = System.getProperty("simulation.file");
			if (file != null)
				simulation = new Simulation(file, this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static AppContext instance() {
		return getInstance();
	}

	public static AppContext current() {
		return getInstance();
	}

	public static AppContext getCurrent() {
		return getInstance();
	}

	public static AppContext get() {
		return getInstance();
	}

	public static AppContext getMain() {
		return getInstance();
	}

	public static int instanceCount = 0;

	/**
	 * Holds the items that process and ActionRunner hand to start.
	 */
	protected Event event = new Event();

	public Event getEvent() {
		return event;
	}

	/**
	 * Wraps the single task in a list and starts it like a batch.
	 */
	public WorkerThread run(SerializableItem task) {
		java.util.ArrayList<SerializableItem> tasks = new java.util.ArrayList<SerializableItem>();
		tasks.add(task);
		return start(tasks);
	}

	public WorkerThread execute(SerializableItem task) {
		return run(task);
	}

	/**
	 * Runs every item queued on event in one worker.
	 */
	public WorkerThread process() {
		return start(event.getItems());
	}

	/**
	 * The same TaskJob fills both WorkerThread arguments. Returns null after logging if building
	 * or starting fails, so callers must check for null.
	 */
	protected WorkerThread start(java.util.ArrayList<SerializableItem> tasks) {
		try {
			TaskJob job = new TaskJob(tasks);
			WorkerThread worker = new WorkerThread(job, job);
			worker.start();
			return worker;
		}
		catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	protected Project project = new Project();
	protected DataTable2 primaryTable = new ColumnTable();
	protected DataTable2 secondaryTable = new ColumnTable();
	protected Hasher settings = new Hasher();
	protected Features features = new Features();
	protected TableEvents tableEvents = new TableEvents();

	public Project getProject() {
		return project;
	}

	public DataTable2 getPrimaryTable() {
		return primaryTable;
	}

	public DataTable2 getSecondaryTable() {
		return secondaryTable;
	}

	public ColumnIndex getPrimaryIndex() {
		return primaryTable.index();
	}

	public ColumnIndex getSecondaryIndex() {
		return secondaryTable.index();
	}

	public Hasher getSettings() {
		return settings;
	}

	public Features getFeatures() {
		return features;
	}

	public TableEvents getTableEvents() {
		return tableEvents;
	}

	public void refresh() {
		try {
			// Queued on the event thread, so a worker thread may call refresh.
			javax.swing.SwingUtilities.invokeLater(() -> {
				for (java.awt.Window window : java.awt.Window.getWindows())
					window.repaint();
			});
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void open() {
		try {
			javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
			if (chooser.showOpenDialog(null) == javax.swing.JFileChooser.APPROVE_OPTION)
				open(chooser.getSelectedFile());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Loads the project, posts TraceTableReloaded with the new table, then repaints; a failure is
	 * logged and also shown in an error dialog.
	 */
	public void open(java.io.File file) {
		try {
			project.load(file);
			EventBus.post(Event2.TraceTableReloaded, null, project.getTable());
			refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
			javax.swing.JOptionPane.showMessageDialog(null, e.getMessage(), "", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Each trace table column is matched once, by name and type, to a schema index. Then every row
	 * from first up to first + count, stopping at the table's end, becomes a sample; first 5 and
	 * count 10 over 12 rows load rows 5 to 11. The id is column 0 read as int, or the row number
	 * when the table has no columns. Text columns are copied as text and the rest as numbers.
	 */
	public void loadTraces(DataSet data, long first, int count, boolean replace) {
		try {
			if (replace)
				data.clear(true);
			DataTable3 table = project.getTable();
			int[] columns = new int[table.getColumnCount()];
			for (int c = 0; c < columns.length; c++)
				columns[c] = data.getSchema().indexOf("", table.getColumnName(c), table.getColumnType(c));
			for (long row = first; row < first + count && row < table.getRowCount(); row++) {
				Sample sample = data.addSample();
				sample.id = columns.length > 0 ? table.getInt(row, 0) : (int) row;
				for (int c = 0; c < columns.length; c++) {
					if (table.getColumnType(c) == ColumnType.Text)
						sample.getValues().set(columns[c], table.getText(row, c));
					else
						sample.getValues().set(columns[c], table.getValue(row, c));
				}
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static int counter;
	public static int mode;
	public static int branchCount;

	protected Debug2 tracker = new Debug2();

	public Debug2 getTracker() {
		return tracker;
	}

	protected DbAccess database;

	/**
	 * Reopens when there is no connection or it is closed, using db.url. If opening fails, the old
	 * value, possibly null, is returned.
	 */
	public synchronized DbAccess database() {
		try {
			if (database == null || !database.isOpen())
				database = openDb(System.getProperty("db.url", "jdbc:h2:./trace-tool"));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return database;
	}

	public DbAccess getDatabase() {
		return database();
	}

	public DbAccess getDbAccess() {
		return database();
	}

	public DbAccess getWorkspace() {
		return database();
	}

	public DbAccess openDb(String name) throws Exception {
		return new DatabaseConnector(false, name);
	}

	protected IndexMap<Object> firstBounds = new IndexMap<Object>(), secondBounds = new IndexMap<Object>();

	public IndexMap<Object> getFirstBounds() {
		return firstBounds;
	}

	public IndexMap<Object> getSecondBounds() {
		return secondBounds;
	}

	protected boolean highThreshold = false;

	public boolean useHighThreshold() {
		return highThreshold;
	}

	// sets the default of the column in the database tables of both column tables
	public void setColumnDefault(String column, int value) {
		try {
			// Table and column names are quoted, and the int value is written straight into the
			// statement text.
			for (DataTable2 t : new DataTable2[] { getPrimaryTable(), getSecondaryTable() })
				database().execute("ALTER TABLE " + BaseConnector.q(t.getName()) + " ALTER COLUMN " + BaseConnector.q(column) + " SET DEFAULT " + value);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// sets the column to the value in every row of the database tables of both column tables
	public void setColumnValue(String column, int value) {
		try {
			// Here the value is bound as a string parameter rather than written into the text.
			for (DataTable2 t : new DataTable2[] { getPrimaryTable(), getSecondaryTable() })
				database().execute("UPDATE " + BaseConnector.q(t.getName()) + " SET " + BaseConnector.q(column) + " = ?", String.valueOf(value));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static int debugLevel;

	protected SourceRegistry sourceRegistry = new SourceRegistry();
	protected LocalData localData = new LocalData();

	public SourceRegistry getSourceRegistry() {
		return sourceRegistry;
	}

	public LocalData getLocalData() {
		return localData;
	}

	// Display options (SettingsDialog): a time window in ms, its angle and rate in radians.
	protected boolean displayEnabled;
	protected boolean autoRange;
	protected double minimum;
	protected double maximum = 30000;
	protected boolean angleEnabled;
	protected double angle;
	protected double rate = Math.PI / 4;

	public boolean getEnabled() {
		return displayEnabled;
	}

	public void setEnabled(boolean enabled) {
		displayEnabled = enabled;
	}

	public boolean getAuto() {
		return autoRange;
	}

	public void setAuto(boolean auto) {
		autoRange = auto;
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	public boolean getAngleEnabled() {
		return angleEnabled;
	}

	public void setAngleEnabled(boolean enabled) {
		angleEnabled = enabled;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public static int traceEnabled;
	public static int runLevel;

	public static int passCount;

	protected boolean wideRange = false;

	public boolean isWideRange() {
		return wideRange;
	}

	protected Canvas2D canvas = new Canvas2D();

	public Canvas2D getCanvas() {
		return canvas;
	}

	/**
	 * Static: getSimulation and getBinning both see what openSimulation set, which is null when
	 * simulation.file is not given.
	 */
	protected static Simulation simulation;

	public static Simulation getSimulation() {
		return simulation;
	}

	public Simulation getBinning() {
		return simulation;
	}

	// A grid over the canvas extent with the given cell size.
	public GridModel createGrid(double cellX, double cellY) {
		// Built first so the extent fields are current.
		canvas.build();
		// At least one column even for an empty extent: an extent from 0 to 95 with cellX 10 gives
		// ceil(9.5) = 10.
		int cols = Math.max(1, (int) Math.ceil((canvas.maxX - canvas.minX) / cellX));
		int rows = Math.max(1, (int) Math.ceil((canvas.maxY - canvas.minY) / cellX));
		return new GridModel(rows, cols, canvas.minX, canvas.minY, cellX);
	}

	public GridModel createGrid() {
		return createGrid(canvas.spacingX, canvas.spacingY);
	}

	protected String workingDirectory = System.getProperty("user.dir");

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	/**
	 * Nesting depth of beginUpdate calls. endUpdate repaints only when the outermost update ends,
	 * so two begins and two ends repaint once; an end at depth 0 does nothing.
	 */
	protected int updateDepth;

	public synchronized void beginUpdate() {
		updateDepth++;
	}

	public synchronized void endUpdate() {
		if (updateDepth > 0 && --updateDepth == 0)
			refresh();
	}

	public static int guardFlag;

	// Loads the rows of the trace table whose id (first column) is the given one.
	public void loadSample(DataSet data, int id, boolean replace) {
		if (replace)
			data.clear(true);
		DataTable3 table = project.getTable();
		// Scans every row and loads each one whose id matches as its own sample, so a repeated id
		// gives several samples; the clear above happens only once.
		for (long row = 0; row < table.getRowCount(); row++)
			if (table.getColumnCount() > 0 && table.getInt(row, 0) == id)
				loadTraces(data, row, 1, false);
	}

	protected Reporter reporter = new Reporter();

	public Reporter getReporter() {
		return reporter;
	}

	public ProfileData currentProfile() {
		return reporter;
	}

	protected GridModel gridModel;
	protected PointSampler sampler = new PointSampler();

	public GridModel getGridModel() {
		// Built on first use and kept, so later canvas changes do not reach it.
		if (gridModel == null)
			gridModel = createGrid();
		return gridModel;
	}

	public PointSampler getSampler() {
		return sampler;
	}

	protected DataFilter filter = new DataFilter(Mode3.Interactive);

	public DataFilter getFilter() {
		return filter;
	}

	// the velocity (m/s) that turns depths into times where no layer velocity applies
	protected double defaultVelocity = 2000.0;

	public double getDefaultVelocity() {
		return defaultVelocity;
	}

	// The name of the project database: the last part of its JDBC URL.
	public String getDatabaseName() {
		// Settings after ';' are dropped and the text after the last colon, slash or backslash is
		// kept: the default jdbc:h2:./trace-tool gives trace-tool.
		String url = System.getProperty("db.url", "jdbc:h2:./trace-tool").split(";")[0];
		return url.substring(Math.max(url.lastIndexOf(':'), Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\'))) + 1);
	}

	/**
	 * Fixed for the life of the context, formatted yyyyMMdd-HHmmss from the time it was built.
	 */
	protected String runId = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date());

	public String getRunId() {
		return runId;
	}

	protected Selection selection = new Selection();
	protected History history = new History();

	public Selection getSelection() {
		return selection;
	}

	// The bins of the open simulation, null when none is open.
	public BinLocator getParameters() {
		return simulation == null ? null : simulation.getParameters();
	}

	public History getHistory() {
		return history;
	}

	// Gives the traces the open simulation's corrections (the baseline and the listed offset as asked).
	public void process(DataSet data, boolean baseline, boolean offset) throws Exception {
		// Does nothing without a simulation; the last two flags passed are always false.
		if (simulation != null)
			simulation.applyCorrections(data, baseline, offset, false, false);
	}

	// Shifts each trace by the sum of its corrections and drops them.
	public void finish(DataSet data) {
		for (int k = 0; k < data.size(); k++) {
			Sample sample = data.get(k);
			// Corrections of 2 and -0.5 move the origin by 1.5; clearing them keeps a second call
			// from shifting the trace again.
			float shift = 0;
			for (float c : sample.corrections())
				shift += c;
			sample.getSlice().setOrigin(sample.getSlice().origin + shift);
			sample.corrections().clear();
		}
	}

	// the menu bar's extended items (settings, header strip, print): the setting -Dextended.menu=true
	public boolean hasExtendedMenu() {
		return Boolean.getBoolean("extended.menu");
	}

	// Keeps the values in the settings and redraws.
	public void applySettings(SettingsValues values) {
		try {
			settings.set("length", values.length);
			settings.set("step", values.step);
			settings.set("minOffset", values.minOffset);
			settings.set("maxOffset", values.maxOffset);
			refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected AppHeaderStrip headerStrip;

	// Shows the strip across the top of the main window in place of the one before.
	public void setHeaderStrip(AppHeaderStrip strip) {
		try {
			java.awt.Container pane = MainFrame.getInstance().getContentPane();
			// The old strip is removed first, so only one sits at the top. Passing null just
			// removes it, and revalidate lays the pane out again.
			if (headerStrip != null)
				pane.remove(headerStrip);
			headerStrip = strip;
			if (strip != null)
				pane.add(strip, java.awt.BorderLayout.NORTH);
			pane.revalidate();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Prints the main window's view to the printer the user picks.
	public void print() {
		try {
			java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
			job.setPrintable(this::printPage);
			if (job.printDialog())
				job.print();
		} catch (Exception e) {
			ErrorLog.log(e);
			javax.swing.JOptionPane.showMessageDialog(null, e.getMessage(), "", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	// Draws the main window's view on the first page, scaled down to fit; there is no second page.
	public int printPage(java.awt.Graphics graphics, java.awt.print.PageFormat format, int page) {
		if (page > 0)
			return java.awt.print.Printable.NO_SUCH_PAGE;
		java.awt.Component view = MainFrame.getInstance().getContentPane();
		java.awt.Graphics2D g = (java.awt.Graphics2D) graphics;
		g.translate(format.getImageableX(), format.getImageableY());
		// The scale never exceeds 1, and Math.max(1, ...) guards a zero-size view. A 500 by 700
		// printable area and a 1000 by 800 view give min(0.5, 0.875) = 0.5.
		double scale = Math.min(1, Math.min(format.getImageableWidth() / Math.max(1, view.getWidth()),
				format.getImageableHeight() / Math.max(1, view.getHeight())));
		g.scale(scale, scale);
		view.printAll(g);
		return java.awt.print.Printable.PAGE_EXISTS;
	}

	public void exit() {
		// Ends the JVM at once with status 0.
		System.exit(0);
	}

	protected CommandLine commandLine = new CommandLine();

	public CommandLine getCommandLine() {
		return commandLine;
	}

	public Registry getRegistry() {
		return Registry.getInstance();
	}

	// Lets the user pick the nodes (rows of the primary table) that the training uses; none picked means all.
	public void openSelection() {
		try {
			DataTable2 table = getPrimaryTable();
			String[] ids = new String[table.getRowCount()];
			for (int r = 0; r < ids.length; r++)
				ids[r] = table.getColumnCount() > 0 ? table.getText(r, 0) : Integer.toString(r);
			javax.swing.JList<String> list = new javax.swing.JList<String>(ids);
			// Preselects the nodes already chosen. Cancelling leaves them unchanged, while OK
			// replaces them with the picked row indices.
			list.setSelectedIndices(selection.nodes.stream().mapToInt(Integer::intValue).toArray());
			if (javax.swing.JOptionPane.showConfirmDialog(MainFrame.getInstance(), new javax.swing.JScrollPane(list), "",
					javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE) != javax.swing.JOptionPane.OK_OPTION)
				return;
			selection.nodes.clear();
			for (int r : list.getSelectedIndices())
				selection.nodes.add(r);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// a pick is defined when the trace table has a pick (float) column
	public boolean isPickDefined() {
		return project.getTable().hasColumnOfType(ColumnType.Float);
	}

	// sets the setting when it has no value yet
	public void putDefault(String key, double value) {
		if (settings.getValue(key, null) == null)
			settings.set(key, value);
	}

	public void putValue(String key, double value) {
		settings.set(key, value);
	}
}
