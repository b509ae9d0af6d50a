import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Builds and manages the simulation menu.
 */
public class SimulationMenu implements ActionListener {

    /** The menu. */
    protected JMenu mainMenu = new JMenu(strings[12]);

    /** The menu item that opens the results window. */
    protected JMenuItem resultsItem;

    /** The menu item that opens the picks dialog. */
    protected JMenuItem picksItem;

    /** The menu item that starts the calibration. */
    protected JMenuItem runItem;

    /** The menu item that computes the results of both tables. */
    protected JMenuItem computeItem;

    /** The menu item that applies the settings to both tables. */
    protected JMenuItem adjustItem;

    /** The menu item that opens the feedback dialog. */
    protected JMenuItem helpItem;

    /** The values of the current row, one per level. */
    protected double[] values = new double[20];

    /** The tolerances of the current row, one per level. */
    protected double[] tolerances = new double[20];

    /** The differences between consecutive values of the current row. */
    protected double[] deltas = new double[20];

    /** The levels of the current row. */
    protected double[] levels = new double[20];

    /** The factors computed for the current row. */
    protected double[] factors = new double[20];

    /** The indices of the value columns in the table. */
    protected int[] valueColumns = new int[20];

    /** The indices of the tolerance columns in the table. */
    protected int[] toleranceColumns = new int[20];

    /** The indices of the level columns in the table. */
    protected int[] levelColumns = new int[20];

    /** The indices of the result columns in the table. */
    protected int[] outputColumns = new int[20];

    /** The latest settings. */
    protected SimulationSettings settings;

    /** The results window; null until it is first opened. */
    protected ResultsWindow resultsWindow = null;

    /**
     * When set, the processing loops stop early.
     */
    public static boolean aborted = false;

    /**
     * Initializes the menu.
     *
     * @param menu
     *         the menu at the top of the application.
     */
    public SimulationMenu(JMenuBar menu) {
        try {
            menu.add(mainMenu);
            resultsItem = createItem(mainMenu, strings[16]);
            picksItem = createItem(mainMenu, strings[17]);
            runItem = createItem(mainMenu, strings[14]);
            computeItem = createItem(mainMenu, strings[13]);
            adjustItem = createItem(mainMenu, strings[15]);
            mainMenu.addSeparator();
            helpItem = createItem(mainMenu, strings[18]);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Creates and inserts a menu item.
     *
     * @param parent
     *         the menu in which the item will be inserted.
     * @param name
     *         the text that will appear in the menu.
     * @return the new menu item.
     */
    protected JMenuItem createItem(JMenu parent, String name) {
        try {
            JMenuItem item = new JMenuItem(name);
            parent.add(item);
            item.addActionListener(this);
            return(item);
        } catch (Exception e) {
            ErrorLog.report(e);
            return(null);
        }
    }

    /**
     * Shows a message and starts the calibration with a fixed configuration.
     */
    protected void runCalibration() {
        try {

            // First, show a message.
            JOptionPane.showMessageDialog(null, strings[3], "", JOptionPane.INFORMATION_MESSAGE);

            // Then, prepare the application.
            AppContext ap = AppContext.getInstance();
            ap.getProject().getPicks().getCount();

            // Then, pass the configuration to the event.
            Event ev = ap.getEvent();
            ev.clear();
            Config2 config = new Config2();
            config.enabled = true;
            config.interactive = false;
            config.limit = 200;
            config.hasher.set(strings[6], strings[4]);
            config.hasher.set(strings[2], 12);
            config.hasher.set(strings[1], false);
            config.hasher.set(strings[0], false);
            config.saveOutput = false;
            config.append = false;
            config.scale = 100;
            config.autoStart = true;
            config.keepOpen = false;
            config.hasher.set(strings[5], false);
            ev.apply(config);
            ap.process();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Computes the factors of each unflagged row of a data table, then fills the flagged rows with a
     * distance-weighted average of the unflagged ones.
     *
     * @param table
     *         the data table to process.
     */
    protected void computeResults(DataTable2 table) {
        int count;
        int u, v, w;
        double[] sum = new double[20];
        double scale;
        int xColumn, yColumn;
        int flagColumn;
        boolean flagged;

        try {
            AppContext ap = AppContext.getInstance();
            count = ap.getProject().getPicks().getCount();

            // Retrieve the indices of the relevant columns.
            levelColumns[0] = table.getColumnIndex(ColumnNames.levelColumn(0));
            valueColumns[0] = table.getColumnIndex(ColumnNames.valueColumn(0));
            u = 1;
            for (; u <= count; ++u) {
                levelColumns[u] = table.getColumnIndex(ColumnNames.levelColumn(u));
                valueColumns[u] = table.getColumnIndex(ColumnNames.valueColumn(u));
                toleranceColumns[u] = table.getColumnIndex(ColumnNames.toleranceColumn(u));
                if (aborted)
                    return;
            }
            for (u = 0; u < count; ++u) {
                outputColumns[u] = table.addColumn(ColumnNames.resultColumn(u), ColumnType.Double);
                ap.getTableEvents().registerColumn(table.getName(), ColumnNames.resultColumn(u), ColumnType.Double);
                if (aborted)
                    return;
            }
            flagColumn = table.getColumnIndex(strings[10]);
            xColumn = table.getColumnIndex(strings[9]);
            yColumn = table.getColumnIndex(strings[8]);

            // We now loop on the lines of the data set model; flagged lines are handled afterwards.
            for (u = 0; u < table.getRowCount(); ++u) {

                flagged = table.getBoolean(u, flagColumn);
                if (aborted)
                    return;
                if (!flagged) {
                    values[0] = table.getDouble(u, valueColumns[0]);
                    levels[0] = table.getDouble(u, levelColumns[0]);
                    for (v = 1; v <= count; ++v) {
                        values[v] = table.getDouble(u, valueColumns[v]);
                        tolerances[v] = 0.001 * table.getDouble(u, toleranceColumns[v]);
                        levels[v] = table.getDouble(u, levelColumns[v]);
                        deltas[v - 1] = values[v - 1] - values[v];
                        if (aborted)
                            return;
                    }

                    // Using the retrieved values, we compute the factor of each level.
                    for (v = 0; v < count; ++v) {
                        scale = levels[v + 1];
                        sum[v] = 0;
                        for (w = 0; w <= v - 1; ++w) {
                            sum[v] += deltas[w] * Math.sqrt(scale * scale - factors[w] * factors[w])
                                    / (scale * factors[w]);
                            if (aborted)
                                return;
                        }
                        scale = Math.max(0.001, tolerances[v + 1] - sum[v]);
                        factors[v] = levels[v + 1] * deltas[v]
                                / Math.sqrt(deltas[v] * deltas[v] + levels[v + 1] * levels[v + 1] * scale * scale);
                    }
                    for (v = 0; v < count; ++v) {
                        table.setDouble(u, outputColumns[v], factors[v]);
                        if (aborted)
                            return;
                    }
                }
                if (aborted)
                    return;
            }

            // Each flagged line gets the weighted average of the unflagged lines, weighted by their distance.
            for (u = 0; u < table.getRowCount(); ++u) {
                flagged = table.getBoolean(u, flagColumn);
                if (aborted)
                    return;
                if (flagged) {
                    double x0 = table.getDouble(u, xColumn);
                    double y0 = table.getDouble(u, yColumn);
                    for (v = 0; v < count; ++v) {
                        double weighted = 0;
                        double weights = 1e-20;
                        for (w = 0; w < table.getRowCount(); ++w) {
                            if (!table.getBoolean(w, flagColumn)) {
                                double dx = x0 - table.getDouble(w, xColumn);
                                double dy = y0 - table.getDouble(w, yColumn);
                                double value = table.getDouble(w, outputColumns[v]);
                                double weight = 100.0 / (100.0 + dx * dx + dy * dy);
                                weighted += value * weight;
                                weights += weight;
                            }
                            if (aborted)
                                break;
                        }
                        table.setDouble(u, outputColumns[v], weighted / weights);
                        if (aborted)
                            break;
                    }
                }
                if (aborted)
                    break;
            }
            for (u = 0; u < count; ++u) {
                ap.getTableEvents().columnChanged(table, ColumnNames.resultColumn(u));
                if (aborted)
                    break;
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Shows a message and computes the results of both tables.
     */
    protected void processBoth() {
        try {

            // Show a message.
            JOptionPane.showMessageDialog(null, strings[7], "", JOptionPane.INFORMATION_MESSAGE);

            AppContext ap = AppContext.getInstance();
            ap.getProject().getPicks().getCount();

            // Process both tables.
            computeResults(ap.getPrimaryTable());
            computeResults(ap.getSecondaryTable());

        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Does nothing.
     */
    protected void reset() {
    }

    /**
     * Adds a column computed from the settings to the data table.
     *
     * @param table
     *         the data table to process.
     */
    protected void adjustValues(DataTable2 table) {
        int count;
        int ampColumn, t, u;
        double scale, sum;

        try {
            AppContext ap = AppContext.getInstance();
            String ampStr = settings.getColumnName();
            double eps = settings.getDivisor();
            double theta = settings.getReference();

            count = ap.getProject().getPicks().getCount();

            // Retrieve the indices of the relevant columns.
            levelColumns[0] = table.getColumnIndex(ColumnNames.levelColumn(0));
            valueColumns[0] = table.getColumnIndex(ColumnNames.valueColumn(0));
            u = 1;
            for (; u <= count; ++u) {
                levelColumns[u] = table.getColumnIndex(ColumnNames.levelColumn(u));
                valueColumns[u] = table.getColumnIndex(ColumnNames.valueColumn(u));
                toleranceColumns[u] = table.getColumnIndex(ColumnNames.toleranceColumn(u));
                if (aborted)
                    return;
            }
            for (u = 0; u < count; ++u) {
                outputColumns[u] = table.addColumn(ColumnNames.resultColumn(u), ColumnType.Double);
                if (aborted)
                    return;
            }
            ampColumn = table.addColumn(ampStr, ColumnType.Double);

            // We loop on the lines of the data.
            for (t = 0; t < table.getRowCount(); ++t) {
                sum = 0;
                for (u = 0; u < count; ++u) {
                    sum += 1000 * (table.getDouble(t, valueColumns[u]) - table.getDouble(t, valueColumns[u + 1])) / table.getDouble(t, outputColumns[u]);
                    if (aborted)
                        return;
                }

                // The new value is computed and set in the table.
                scale = 1000 * (theta - table.getDouble(t, valueColumns[count])) / eps - sum;
                table.setDouble(t, ampColumn, scale);
                if (aborted)
                    break;
            }
            ap.getTableEvents().registerColumn(table.getName(), ampStr, ColumnType.Double);
            ap.getTableEvents().columnChanged(table, ampStr);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Creates the settings and, if they are confirmed, adjusts both tables.
     */
    protected void applyChanges() {
        try {

            // Retrieve the settings.
            settings = new SimulationSettings();
            if (!settings.confirmed)
                return;

            // Adjust both tables.
            AppContext ap = AppContext.getInstance();
            adjustValues(ap.getPrimaryTable());
            adjustValues(ap.getSecondaryTable());

            ap.refresh();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Called when a menu item is clicked. Launches its associated action.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {

            // Retrieve the action dispatcher.
            ActionDispatcher dispatcher = MainFrame.getInstance().getDispatcher();

            // Do the processing corresponding to the event source.
            if (event.getSource() == helpItem) {
                dispatcher.open(FeedbackDialog.class.getName(), strings[11], strings[11], true);
                return;
            }
            if (event.getSource() == adjustItem) {
                applyChanges();
                return;
            }
            if (event.getSource() == computeItem) {
                processBoth();
                return;
            }
            if (event.getSource() == runItem) {
                runCalibration();
                return;
            }
            if (event.getSource() == picksItem) {
                new PicksDialog(DialogType.Picks, true);
                return;
            }
            if (event.getSource() == resultsItem) {
                if (resultsWindow == null)
                    resultsWindow = new ResultsWindow(false);
                resultsWindow.display();
                return;
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    private static final String[] strings;

    // Decodes the menu strings.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] s = new String[19];
        for (int index = 0; index < s.length; index++) {
            char[] cs = encoded[index].toCharArray();
            for (int position = 0; position < cs.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 97;
                        break;
                }
                cs[position] = (char) (cs[position] ^ key);
            }
            s[index] = new String(cs).intern();
        }
        strings = s;
    }
}
