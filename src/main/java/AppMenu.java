/*
 * Builds the application's main menu, with tools and display submenus, and routes each item's
 * clicks to dialogs, panels, background tasks or direct table edits. The constructor adds items
 * through createMenuItem, which registers this object as every item's listener, so all clicks
 * arrive at actionPerformed, which matches the event source against the stored item fields by
 * reference. Some items are added only under conditions read at construction time, so their fields
 * can stay null. Labels, setting keys, column names and messages are looked up in the strings
 * array, which the static initializer fills when the class loads, before any constructor runs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Serves as the one ActionListener for every item it creates; the item fields exist so that
 * actionPerformed can tell which item fired.
 */
public class AppMenu implements ActionListener
	{
	protected JMenu mainMenu;
	protected JMenuItem openItem;
	protected JMenuItem saveItem;
	protected JMenuItem exportItem;
	protected JMenuItem importItem;
	protected JMenuItem reloadItem;
	protected JMenuItem holderItem;
	protected JMenuItem workerItem;
	protected JMenuItem processingItem;
	protected JMenuItem processingStageItem;
	protected JMenuItem helpItem;
	protected JMenuItem cacheItem;
	protected JMenuItem cacheSessionItem;
	protected JMenuItem listenerSetupItem;
	protected JMenuItem warmItem;
	protected JMenuItem scanProgressItem;
	protected JMenuItem scoreItem;
	protected JMenuItem pickItem;
	protected JMenuItem offsetImportItem;
	protected JMenu toolsMenu;
	protected JMenuItem coordsItem;
	protected JMenuItem uploadItem;
	protected JMenuItem ffidItem;
	protected JMenuItem ffidLoadItem;
	protected JMenuItem ffidPointItem;
	protected JMenu displayMenu;
	protected JMenuItem pickColumnItem;
	protected JMenuItem pickEditorItem;
	protected JMenuItem handlerActionItem;
	protected JMenuItem filterAItem;
	protected JMenuItem filterBItem;
	protected JMenuItem doubleValuesItem;
	protected JMenuItem firstWizardItem;
	protected JMenuItem secondWizardItem;
	/**
	 * These four helpers are created once in the constructor and the same instances are shown
	 * again on every later click.
	 */
	protected PickDialog pickDialog;
	protected HandlerAction handler;
	protected PickFilter filterA;
	protected PickFilter filterB;
	/**
	 * Created on first use in actionPerformed and reused afterwards; null until then.
	 */
	protected CacheSession cacheSession;
	/**
	 * Created on the first run of the matching wizard and reused on later runs.
	 */
	InputDialog firstDialog;
	InputDialog secondDialog;
	protected ListenerSetup listener;

	/**
	 * Adds items in on-screen order. An exception anywhere is only reported, and every item after
	 * the failing step stays null, so its branch in actionPerformed can never match.
	 */
	public AppMenu (JMenuBar appMenuBar)
		{
		mainMenu = new JMenu (strings [63]);
		toolsMenu = new JMenu (strings [64]);
		displayMenu = new JMenu (strings [79]);
		pickDialog = new PickDialog ();
		handler = new HandlerAction ();
		filterA = new PickFilter (false);
		filterB = new PickFilter (true);

		try
			{
			AppContext ac = AppContext.instance ();
			// True when the stored value equals strings[40] ignoring case; it decides whether the
			// last two items are added at the end.
			boolean inputHasFFID = ac.getSettings ().getValue (strings [27], strings [46])
					.equalsIgnoreCase (strings [40]);
			boolean pickDefined = ac.isPickDefined ();

			appMenuBar.add (mainMenu);
			openItem = createMenuItem (mainMenu, strings [67]);
			mainMenu.addSeparator ();
			saveItem = createMenuItem (mainMenu, strings [61]);
			exportItem = createMenuItem (mainMenu, strings [52]);
			// Without a defined pick, importItem and reloadItem stay null and their branches never
			// fire.
			if (pickDefined)
				{
				importItem = createMenuItem (mainMenu, strings [68]);
				reloadItem = createMenuItem (mainMenu, strings [72]);
				}
			mainMenu.addSeparator ();
			holderItem = createMenuItem (mainMenu, strings [74]);
			workerItem = createMenuItem (mainMenu, strings [80]);
			mainMenu.addSeparator ();
			helpItem = createMenuItem (mainMenu, strings [54]);
			cacheItem = createMenuItem (mainMenu, strings [71]);
			mainMenu.addSeparator ();
			processingStageItem = createMenuItem (mainMenu, strings [25]);
			mainMenu.addSeparator ();
			mainMenu.add (toolsMenu);
			coordsItem = createMenuItem (toolsMenu, strings [65]);
			uploadItem = createMenuItem (toolsMenu, strings [81]);
			toolsMenu.addSeparator ();
			ffidItem = createMenuItem (toolsMenu, strings [58]);
			ffidLoadItem = createMenuItem (toolsMenu, strings [70]);
			toolsMenu.addSeparator ();
			ffidPointItem = createMenuItem (toolsMenu, strings [55]);
			mainMenu.add (displayMenu);
			pickColumnItem = createMenuItem (displayMenu, strings [59]);
			pickEditorItem = createMenuItem (displayMenu, strings [69]);
			handlerActionItem = createMenuItem (displayMenu, strings [77]);
			filterAItem = createMenuItem (displayMenu, strings [75]);
			filterBItem = createMenuItem (displayMenu, strings [60]);
			displayMenu.addSeparator ();
			firstWizardItem = createMenuItem (displayMenu, strings [73]);
			secondWizardItem = createMenuItem (displayMenu, strings [57]);
			mainMenu.addSeparator ();
			scanProgressItem = createMenuItem (mainMenu, strings [76]);
			listenerSetupItem = createMenuItem (mainMenu, strings [53]);
			warmItem = createMenuItem (mainMenu, strings [56]);
			scoreItem = createMenuItem (mainMenu, strings [62]);
			// Returning here leaves pickItem and offsetImportItem null; the catch below is not
			// involved.
			if (!inputHasFFID)
				return;

			mainMenu.addSeparator ();
			pickItem = createMenuItem (mainMenu, strings [78]);
			offsetImportItem = createMenuItem (mainMenu, strings [66]);
			}

		catch (Exception e) { ErrorLog.report (e); }
		}

	/**
	 * Creates a titled item, appends it to the given menu and registers this object as its
	 * listener, so clicks reach actionPerformed. On failure the error is reported and null is
	 * returned, which the caller stores as is.
	 */
	protected JMenuItem createMenuItem (JMenu menuReceiver, String title)
		{
		try
			{
			JMenuItem item = new JMenuItem (title);
			menuReceiver.add (item);
			item.addActionListener (this);

			return item;
			}

		catch (Exception e)
			{
			ErrorLog.report (e);

			return null;
			}
		}

	/**
	 * Doubles, in place, every non-negative value of the column named strings[17] across all table
	 * rows, then commits. Does nothing when the column is absent. Example: a value of 3.5 becomes
	 * 7.0, while -1.0 stays -1.0.
	 */
	protected void doubleValues ()
		{
		try
			{
			DataTable3 table = AppContext.instance ().getProject ().getTable ();

			if (!table.hasColumn (strings [17]))
				return;

			// The column index is looked up once, outside the row loop, and reused for every read
			// and write.
			int attrTimes2X = table.getColumnIndex (strings [17]);

			for (long trace = 0; trace < table.getRowCount (); trace++)
				{
				float t = table.getFloat (trace, attrTimes2X);

				// only non-negative values are doubled
				if (t >= 0)
					table.setValue (trace, attrTimes2X, 2.0f * t);

				// Prints a progress line at row 0 and then every 200000 rows (200000, 400000,
				// ...).
				if ((trace % 200000) == 0)
					System.out.println (strings [16] + trace);
				}

			// Committed once, after the loop, so all the updates are written together.
			table.commit ();
			}

		catch (Exception e) { ErrorLog.report (e); }
		}

	/**
	 * Asks for confirmation, collects three values from a reusable dialog, derives an interval
	 * velocity from them and applies a one-layer estimate to the project table. A cancelled
	 * confirmation or dialog leaves the table untouched.
	 */
	protected void runFirstWizard ()
		{
		try
			{
			if (JOptionPane.showConfirmDialog (null, strings [1],
					strings [6], JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
				return;

			// The dialog is built only once, so later runs show the same instance.
			if (firstDialog == null)
				{
				firstDialog = new InputDialog (null, strings [5], strings [0],
						strings [4], strings [3]);
				}

			firstDialog.show ();

			if (!firstDialog.confirmed)
				return;

			double firstReflectionTwoWayTime = firstDialog.getDouble (0, 3000,
					500, 10000);
			double basementTwoWayTime = firstDialog.getDouble (1, 500, 100, 2000);
			// The numbers for this field are derived from the first one; with a first value of
			// 3000 they are 3100, 3050 and 30000.
			double nyquist = firstDialog.getDouble (2, firstReflectionTwoWayTime + 100,
					firstReflectionTwoWayTime + 50, 30000);
			// Example: with field values 3000, 500 and 3100, vInt = (3100 - 3000) / 500 = 0.2.
			double vInt = (nyquist - firstReflectionTwoWayTime)
					/ basementTwoWayTime;
			OneLayerEstimator est = new OneLayerEstimator ();

			est.velocity = vInt;
			est.time = firstReflectionTwoWayTime;

			est.apply (AppContext.instance ().getProject ().getTable (), null);
			JOptionPane.showMessageDialog (null, strings [2],
					strings [2], JOptionPane.INFORMATION_MESSAGE);
			}

		catch (Exception e) { ErrorLog.report (e); }
		}

	/**
	 * Works like runFirstWizard, but collects five values and fills a two-layer estimate before
	 * applying it to the project table.
	 */
	protected void runSecondWizard ()
		{
		try
			{
			if (JOptionPane.showConfirmDialog (null, strings [1],
					strings [6], JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
				return;

			if (secondDialog == null)
				{
				secondDialog = new InputDialog (null, strings [15],
						strings [0], strings [11], strings [13], strings [9],
						strings [12]);
				}

			// The field texts are reset before every showing, and field 3 is cleared, so each run
			// starts from the same texts.
			secondDialog.setText (0, strings [7]);
			secondDialog.setText (1, strings [8]);
			secondDialog.setText (2, strings [14]);
			secondDialog.setText (3, "");
			secondDialog.setText (4, strings [10]);
			secondDialog.show ();

			if (!secondDialog.confirmed)
				return;

			double firstReflectionTwoWayTime = secondDialog.getDouble (0, 3000, 500,
					10000);
			double basementVInt = secondDialog.getDouble (1, 100, -100, 100000);
			double secondReflection = secondDialog.getDouble (2,
					firstReflectionTwoWayTime + 100,
					firstReflectionTwoWayTime + 50, 30000);
			// These numbers follow the second field; if it returns 100 they are -300, -4900 and
			// 50.
			double firstIntersectionTime = secondDialog.getDouble (3,
					basementVInt - 400, basementVInt - 5000, basementVInt - 50);
			double nyquist = secondDialog.getDouble (4, secondReflection + 100,
					secondReflection + 50, 30000);

			TwoLayerEstimator est = new TwoLayerEstimator ();

			// times receives the first reflection, the second reflection and the nyquist value in
			// that order, while velocities slots 1 and 2 receive the second and fourth fields.
			est.times [0] = firstReflectionTwoWayTime;
			est.times [1] = secondReflection;
			est.times [2] = nyquist;
			est.velocities [1] = basementVInt;
			est.velocities [2] = firstIntersectionTime;
			est.apply (AppContext.instance ().getProject ().getTable (), null);
			JOptionPane.showMessageDialog (null, strings [2],
					strings [2], JOptionPane.INFORMATION_MESSAGE);
			}

		catch (Exception e) { ErrorLog.report (e); }
		}

	/**
	 * Dispatches on the clicked item by reference comparison. The FFID setting is re-read on every
	 * click, so a change to settings is seen here without rebuilding the menu. Any exception is
	 * reported and the click is otherwise ignored.
	 */
	@Override
	public void actionPerformed (ActionEvent event)
		{
		try
			{
			AppContext appContext = AppContext.instance ();
			boolean inputHasFFID = appContext.getSettings ().getValue (strings [27],
					strings [46]).equalsIgnoreCase (strings [40]);
			ActionDispatcher dispatcher = MainFrame.getInstance ().getDispatcher ();

			if (event.getSource () == secondWizardItem)
				runSecondWizard ();
			else if (event.getSource () == firstWizardItem)
				runFirstWizard ();
			else if (event.getSource () == openItem)
				appContext.open ();
			else if (event.getSource () == ffidPointItem)
				{
				HeaderDialog dialog = new HeaderDialog (false, HeaderKind.FFIDPointNumber);

				dialog.open ();
				}
			else if (event.getSource () == ffidItem)
				{
				HeaderDialog dialog = new HeaderDialog (false, HeaderKind.FFID);

				dialog.open ();
				}
			else if (event.getSource () == coordsItem)
				{
				HeaderDialog dialog = new HeaderDialog (false, HeaderKind.Coords);

				dialog.open ();
				}
			else if (event.getSource () == offsetImportItem)
				{
				// Offset import needs the feature named strings[22] and an existing column named
				// strings[28]; each failed check shows an error and stops.
				if (!appContext.getFeatures ().isEnabled (strings [22]))
					{
					JOptionPane.showMessageDialog (null, strings [36],
							strings [43], JOptionPane.ERROR_MESSAGE);

					return;
					}

				boolean anyData = appContext.getProject ().getTable ().hasColumn (
						strings [28]);

				if (!anyData)
					{
					JOptionPane.showMessageDialog (null, strings [48],
							strings [43], JOptionPane.ERROR_MESSAGE);

					return;
					}

				// A null path means no file was chosen, and the action ends quietly.
				String path = ClipboardUtil.choosePath ();

				if (path == null)
					return;

				InputDialog dialog = new InputDialog (null, strings [49],
						strings [33]);

				dialog.setText (0, "");
				dialog.showWithMessage (strings [38]);

				if (!dialog.confirmed)
					return;

				OffsetImport uploader = new OffsetImport ();

				uploader.path = path;
				// The number entered in the single field is the offset handed to the background
				// import started by appContext.run.
				uploader.offset = dialog.getDouble (0, 0, -10000, 10000);
				appContext.run (uploader);
				}
			else if (event.getSource () == pickItem)
				{
				if (!appContext.getFeatures ().isEnabled (strings [22]))
					{
					JOptionPane.showMessageDialog (null, strings [36],
							strings [30], JOptionPane.ERROR_MESSAGE);

					return;
					}

				// The chosen file is imported into the same column that doubleValues works on,
				// strings[17].
				String pick = ClipboardUtil.choosePathFor (strings [23]);

				if (pick == null)
					return;

				PickImport uploader = new PickImport ();

				uploader.path = pick;
				uploader.column = strings [17];
				appContext.run (uploader);
				}
			else if (event.getSource () == uploadItem)
				{
				HeaderDialog dialog = new HeaderDialog (true, HeaderKind.Coords);

				dialog.open ();
				}
			else if (event.getSource () == ffidLoadItem)
				{
				// Loading FFID headers is gated the same way as offset import, but uses feature
				// strings[24] and a different dialog title.
				if (!appContext.getFeatures ().isEnabled (strings [24]))
					{
					JOptionPane.showMessageDialog (null, strings [34],
							strings [30], JOptionPane.ERROR_MESSAGE);

					return;
					}

				boolean anyData = appContext.getProject ().getTable ().hasColumn (
						strings [28]);

				if (!anyData)
					{
					JOptionPane.showMessageDialog (null, strings [48],
							strings [30], JOptionPane.ERROR_MESSAGE);

					return;
					}

				HeaderDialog dialog = new HeaderDialog (true, HeaderKind.FFID);

				dialog.open ();
				}
			else if (event.getSource () == doubleValuesItem)
				doubleValues ();
			else if (event.getSource () == cacheSessionItem)
				{
				// The cache session dialog is kept between clicks, and its settings are applied
				// only when the user accepts.
				if (cacheSession == null)
					cacheSession = new CacheSession ();

				cacheSession.show ();

				if (cacheSession.accepted)
					cacheSession.apply ();
				}
			else if (event.getSource () == cacheItem)
				new CacheWindow ();
			else if (event.getSource () == helpItem)
				new HelpWindow (false);
			else if (event.getSource () == processingStageItem)
				dispatcher.open (ProcessingStage.class.getName (),
						strings [25], strings [25], true);
			else if (event.getSource () == processingItem)
				dispatcher.open (ProcessingPanel.class.getName (),
						strings [37], strings [37], false);
			else if (event.getSource () == reloadItem)
				{
				// The mode is assigned first, so it already holds the new value when
				// dispatcher.open runs; the save, export and import branches follow the same
				// order.
				MainFrame.getInstance ().mode = strings [20];
				dispatcher.open (StagePanel.class.getName (),
						strings [42], strings [32], false);
				}
			else if (event.getSource () == importItem)
				{
				MainFrame.getInstance ().mode = strings [19];
				dispatcher.open (StagePanel.class.getName (),
						strings [29], strings [31], false);
				}
			else if (event.getSource () == exportItem)
				{
				MainFrame.getInstance ().mode = strings [50];
				dispatcher.open (StagePanel.class.getName (),
						strings [47], strings [47], false);
				}
			else if (event.getSource () == saveItem)
				{
				MainFrame.getInstance ().mode = strings [45];
				dispatcher.open (StagePanel.class.getName (),
						strings [51], strings [51], false);
				}
			else if (event.getSource () == holderItem)
				dispatcher.open (Holder.class.getName (), strings [44],
						strings [44], false);
			else if (event.getSource () == workerItem)
				dispatcher.open (WorkerOwner.class.getName (),
						strings [41], strings [41], false);
			else if (event.getSource () == pickColumnItem)
				{
				// Adding a pick column is refused while the table has any Float column; otherwise
				// listeners are told through the event bus only when the dialog is accepted.
				if (appContext.getProject ().getTable ().hasColumnOfType (ColumnType.Float))
					JOptionPane.showMessageDialog (null, strings [39],
							strings [35], JOptionPane.ERROR_MESSAGE);
				else
					{
					pickDialog.show ();

					if (pickDialog.accepted)
						EventBus.post (Event2.PickColumnAdded, null, null);
					}
				}
			else if (event.getSource () == filterBItem)
				try
					{
					// Each filter and the pick editor have their own try block, so a failure is
					// reported here, and PicksChanged is posted only when the dialog reports a
					// change.
					filterB.show ();

					if (filterB.changed)
						EventBus.post (Event2.PicksChanged, null, null);
					}

				catch (Exception e) { ErrorLog.report (e); }
			else if (event.getSource () == filterAItem)
				try
					{
					filterA.show ();

					if (filterA.changed)
						EventBus.post (Event2.PicksChanged, null, null);
					}

				catch (Exception e) { ErrorLog.report (e); }
			else if (event.getSource () == pickEditorItem)
				try
					{
					PickEditor.getInstance ().edit (null);

					if (PickEditor.getInstance ().changed)
						EventBus.post (Event2.PicksChanged, null, null);
					}

				catch (Exception e) { ErrorLog.report (e); }
			else if (event.getSource () == handlerActionItem)
				if (inputHasFFID)
					handler.run ();
				else
					JOptionPane.showMessageDialog (null, strings [21],
							strings [18], JOptionPane.WARNING_MESSAGE);
			else if (event.getSource () == scanProgressItem)
				appContext.run (new ScanProgressTask ());
			else if (event.getSource () == warmItem)
				appContext.run (new CacheWarmTask ());
			else if (event.getSource () == listenerSetupItem)
				{
				// Like the cache session, this dialog is created once and applied only on
				// acceptance.
				if (listener == null)
					listener = new ListenerSetup ();

				listener.show ();

				if (listener.accepted)
					listener.apply ();
				}

			// This test stands apart from the chain above, so it runs after whatever branch ran;
			// the score export starts only when a path is chosen.
			if (event.getSource () == scoreItem)
				{
				String path = ClipboardUtil.choosePathFor (strings [26]);

				if (path == null)
					return;

				ScoreExporter uploader = new ScoreExporter ();

				uploader.outputPath = path;
				appContext.run (uploader);
				}
			}

		catch (Exception e) { ErrorLog.report (e); }
		}

	/**
	 * Filled once by the static initializer and shared by all instances; every index used in this
	 * class must be below its length of 82.
	 */
	static final String [] strings;

	// Decryption
	static
		{
		String [] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };

		// Each entry is decoded in place; the output array has one slot for each encoded entry, so
		// the indices match.
		strings = new String [encoded.length];

		for (int i = 0; i < encoded.length; i++)
			{
			char [] cc = encoded [i].toCharArray ();

			// Each character is XORed with one of five constants chosen by its position modulo 5,
			// so the key repeats every five characters.
			for (int x = 0; x < cc.length; x++) { cc [x] ^= ((x % 5) == 0) ?
					43 : ((x % 5) == 1) ? 60 : ((x % 5) == 2) ?
					121 : ((x % 5) == 3) ? 122 : 37; }

			// Interning makes equal decoded texts share one String instance.
			strings [i] = new String (cc).intern ();
			}
		}
	}
