/*
 * Holds the parts of a chart panel (toolbar, legend, status bar, ruler, grid and title label)
 * along with its view, pager and render state, and passes one data set to the parts that need it.
 * The constructor builds every part except toolbar, statusBar and viewport, which callers assign
 * later. hideAll and setPanelsVisible both call methods on toolbar and statusBar, so those two
 * must be set before either is called. Title, hint and subtitle text come from a static string
 * table that is filled once when the class loads.
 */
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ChartPanelController {
	public ChartToolBar toolbar;
	public Panel legend;
	public StatusBar statusBar;
	public Viewport viewport;
	public Ruler ruler;
	public ChartGrid grid;
	public JLabel titleLabel;
	public JComponent overlay;
	public Options options;
	public HeaderMode headerMode;
	public String hint;
	public String subtitle;
	public int mode;
	public int state;
	public int level;
	public PagerState pagerState;
	public ViewState2 viewState;
	public CellState renderState;
	protected DataSet session;
	public PointList pointList;
	private static final String[] strings;
	// XOR-decoded string table
	static {
		String[] table = new String[3];
		String[] cursor = table;
		int index = 0;
		String chunk = "";
		int next = -1;
		// Each pass XORs the chars of the current chunk in place, with a key picked by position
		// mod 5, then interns the result and stores it. The step value picks the next slot, so
		// slots 0, 1 and 2 fill in that order, and the table is published to strings only after
		// slot 2 is written.
		while (true) {
			int step = next;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			char[] buf = chars;
			for (int pos = 0; (len = len) > pos; pos++) {
				char[] buf2 = buf;
				int pos2 = pos;
				char ch = buf2[pos2];
				int key;
				switch (pos % 5) {
					case 0:
						key = 59;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 110;
						break;
					default:
						key = 76;
						break;
				}
				buf2[pos2] = (char) (ch ^ key);
			}
			String decoded = new String(buf).intern();
			int pos = len;
			switch (step) {
				case 0:
					cursor[index] = decoded;
					cursor = table;
					index = 2;
					chunk = "";
					next = 1;
					continue;
				case 1:
					cursor[index] = decoded;
					strings = table;
					break;
				default:
					cursor[index] = decoded;
					cursor = table;
					index = 1;
					chunk = "";
					next = 0;
					continue;
			}
			break;
		}
	}

	public ChartPanelController() {
		boolean flag = Entity.flag;
		this.legend = new Panel();
		this.ruler = new Ruler();
		this.grid = new ChartGrid();
		this.titleLabel = new JLabel(strings[2], SwingConstants.CENTER);
		this.overlay = null;
		this.options = new Options();
		this.headerMode = HeaderMode.TraceHeader;
		this.hint = strings[1];
		this.subtitle = strings[0];
		this.mode = 0;
		this.state = 0;
		this.level = 0;
		this.pagerState = new PagerState();
		this.viewState = new ViewState2();
		this.renderState = new CellState();
		this.pointList = new PointList();
		// When Entity.flag is set at construction time, AppContext.counter goes up once for each
		// instance.
		if (flag) {
			AppContext.counter++;
		}
	}

	public void setSession(DataSet session) {
		// The field is assigned before the forwarding calls, so getSession returns the new set
		// even if one of them throws. The exception is reported, and any parts after the failing
		// call keep their previous set.
		try {
			this.session = session;
			this.grid.setSession(session);
			this.ruler.setSession(session);
			this.pagerState.setSession(session);
			this.viewState.setSession(session);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public DataSet getSession() {
		return this.session;
	}

	public void hideAll() {
		this.toolbar.setVisible(false);
		this.titleLabel.setVisible(false);
		this.grid.setVisible(false);
		this.ruler.setVisible(false);
		this.statusBar.setVisible(false);
		this.legend.setVisible(false);
	}

	/**
	 * Every part is hidden when visible is false. When Entity.flag is false, the title, grid and
	 * legend also need their own flag, and the ruler needs rulerVisible plus a rulerLevel of at
	 * least 1; for example, visible=true, rulerVisible=true and rulerLevel=0 hides the ruler. When
	 * Entity.flag is true, each of those parts simply follows visible.
	 */
	public void setPanelsVisible(boolean visible, int rulerLevel, boolean rulerVisible, boolean gridVisible, boolean panelVisible, boolean titleVisible) {
		boolean flag = Entity.flag;
		this.toolbar.setVisible(visible);
		JLabel title = this.titleLabel;
		int titleShown = visible ? 1 : 0;
		titleBlock: {
			if (!flag) {
				if (titleShown == 0) {
					titleShown = 0;
					break titleBlock;
				}
				titleShown = titleVisible ? 1 : 0;
			}
			if (!flag) {
				if (titleShown != 0) {
					titleShown = 1;
				} else {
					titleShown = 0;
				}
			}
		}
		title.setVisible(titleShown != 0);
		ChartGrid grid = this.grid;
		int gridShown = visible ? 1 : 0;
		gridBlock: {
			if (!flag) {
				if (gridShown == 0) {
					gridShown = 0;
					break gridBlock;
				}
				gridShown = gridVisible ? 1 : 0;
			}
			if (!flag) {
				if (gridShown != 0) {
					gridShown = 1;
				} else {
					gridShown = 0;
				}
			}
		}
		grid.setVisible(gridShown != 0);
		Ruler ruler = this.ruler;
		int rulerShown = visible ? 1 : 0;
		rulerBlock: {
			if (!flag) {
				if (rulerShown == 0) {
					rulerShown = 0;
					break rulerBlock;
				}
				rulerShown = rulerVisible ? 1 : 0;
			}
			if (!flag) {
				if (rulerShown == 0) {
					rulerShown = 0;
					break rulerBlock;
				}
				rulerShown = rulerLevel;
			}
			if (!flag) {
				if (rulerShown >= 1) {
					rulerShown = 1;
				} else {
					rulerShown = 0;
				}
			}
		}
		ruler.setVisible(rulerShown != 0);
		this.statusBar.setVisible(visible);
		Panel panel = this.legend;
		int panelShown = visible ? 1 : 0;
		panelBlock: {
			if (!flag) {
				if (panelShown == 0) {
					panelShown = 0;
					break panelBlock;
				}
				panelShown = panelVisible ? 1 : 0;
			}
			if (!flag) {
				if (panelShown != 0) {
					panelShown = 1;
				} else {
					panelShown = 0;
				}
			}
		}
		panel.setVisible(panelShown != 0);
		// If AppContext.counter is nonzero, the call ends by flipping Entity.flag, so the next
		// call takes the other branch of the checks above.
		if (AppContext.counter != 0) {
			Entity.flag = !flag;
		}
	}
}
