/*
 * Builds a submenu of data-series actions. When an item is chosen, it fills the application's
 * shared event with task objects, one per series where needed, and asks the application context to
 * process them. This object is the listener for every item, so actionPerformed tells the items
 * apart by comparing the event source with the stored item fields. Dialog settings are copied into
 * task fields, or into each task's hasher under keys from the static string table, which the
 * static initializer builds once at class load.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Меню действий над рядами данных.
 */
public class DataMenu implements ActionListener
{
    /**
     * The menu caption, all other captions and texts, and the hasher keys come from
     * encodedStrings, by index 0 to 26.
     */
    protected JMenu menu = new JMenu(DataMenu.encodedStrings[19]);

    protected JMenuItem refreshItem;
    protected JMenuItem runItem;
    protected JMenuItem toggleItem;
    protected JMenuItem settingsItem;
    protected JMenuItem selectItem;
    protected JMenuItem spareItem;
    protected JMenuItem addAllItem;
    protected JMenuItem chartItem;
    protected JMenuItem printItem;
    protected JMenuItem newItem;

    /**
     * mainOptions and secondOptions are replaced by a new dialog on each use, while paramDialog is
     * built once and kept.
     */
    protected OptionsDialog2 mainOptions;
    protected OptionsDialog2 secondOptions;
    protected InputDialog paramDialog;

    public DataMenu(JMenu parentMenu)
    {
        try
        {
            // The submenu is attached to the parent first and filled afterwards. Separators split
            // the items into groups of one, four, two and two, with a separator at the end.
            parentMenu.add(menu);

            refreshItem = createItem(menu, DataMenu.encodedStrings[26]);
            menu.addSeparator();
            addAllItem = createItem(menu, DataMenu.encodedStrings[24]);
            chartItem = createItem(menu, DataMenu.encodedStrings[23]);
            printItem = createItem(menu, DataMenu.encodedStrings[17]);
            newItem = createItem(menu, DataMenu.encodedStrings[18]);
            menu.addSeparator();
            runItem = createItem(menu, DataMenu.encodedStrings[22]);
            toggleItem = createItem(menu, DataMenu.encodedStrings[20]);
            menu.addSeparator();
            settingsItem = createItem(menu, DataMenu.encodedStrings[25]);
            selectItem = createItem(menu, DataMenu.encodedStrings[21]);
            menu.addSeparator();

        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }
    }

    /**
     * Creates an item, appends it to m and makes this object its listener. On any exception it
     * logs and returns null, so the matching field can stay null.
     */
    protected JMenuItem createItem(JMenu m, String caption)
    {
        try
        {
            JMenuItem ci = new JMenuItem(caption);

            m.add(ci);

            ci.addActionListener(this);

            return ci;
        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }

        return null;
    }

    // Реакция на выбор пунктов меню
    @Override
    public void actionPerformed(ActionEvent e)
    {
        int flag = AppFlags.state;

        try
        {
            AppContext fx = AppContext.getInstance();

            // Any nonzero AppFlags.state, read on entry, turns every menu action into a no-op.
            if(flag != 0) return;

            // Refresh is handled before the series check, so it works even when no series is
            // loaded.
            if(e.getSource() == refreshItem)
            {
                ViewManager.getInstance().refresh();
                return;
            }

            // Every other action first refreshes the main frame and then needs at least one
            // series.
            MainFrame.getInstance().refresh();

            // Если нет ни одного ряда - выходим.
            int num = AppContext.getCurrent().getProject().getSeriesCount();
            // num is the series count. Every loop below addresses series by 1-based index, 1 to
            // num.
            if(num < 1)
            {
                JOptionPane.showMessageDialog(null, DataMenu.encodedStrings[13], DataMenu.encodedStrings[0], JOptionPane.ERROR_MESSAGE);
                return;
            }

            // New only opens the amount dialog and queues nothing.
            if(e.getSource() == newItem)
            {
                new AmountInputDialog();
                return;
            }

            // The shared event is cleared here so tasks from an earlier action do not carry over.
            // Select returns right after this, leaving the event empty.
            Event cb = fx.getEvent();
            cb.clear();

            // Only addOptimizer starts as false. The other flags are assigned inside the
            // run/toggle branch before they are used.
            boolean filterDisabled, keepAllMaps, resetEnabled, addOptimizer = false, known;
            double randomness;

            if(selectItem == e.getSource())
            {
                AppContext.getCurrent().openSelection();
                return;
            }

            // Add-all queues a CalibrationTask for every series; for example, num = 3 gives tasks
            // for indices 1, 2 and 3.
            if(addAllItem == e.getSource())
            {
                for(int i = 1; i <= num; i++)
                {
                    CalibrationTask task = new CalibrationTask();

                    // Each task gets its series index under key 1, plus a key 16 value that is the
                    // same for every task in this class.
                    task.hasher.set(encodedStrings[1], i);
                    task.hasher.set(DataMenu.encodedStrings[16], DataMenu.encodedStrings[10]);

                    cb.add(task);
                }
            }
            else
            {
                // Только ряды, которых ещё нет в реестре
                for(int i = 1; i <= num; i++)
                {
                    // Every other action that reaches this point, including settings, run, toggle,
                    // print and chart, queues calibration only for series whose column name is not
                    // yet in the registry. Registered series are skipped.
                    String name = ColumnNames.getName(i);

                    known = fx.getRegistry().contains(name);

                    if(known)
                        continue;

                    CalibrationTask task = new CalibrationTask();

                    task.hasher.set(encodedStrings[1], i);
                    task.hasher.set(DataMenu.encodedStrings[16], DataMenu.encodedStrings[10]);

                    cb.add(task);
                }
            }

            // Настройки
            if(e.getSource() == settingsItem)
            {
                // Если диалог ранее не создавался - создаем и настраиваем его
                if(paramDialog == null)
                {
                    // The parameter dialog is created and labelled on first use only. Later uses
                    // reopen the same instance.
                    paramDialog = new InputDialog(
                              null,
                              DataMenu.encodedStrings[4],
                              DataMenu.encodedStrings[12],
                              DataMenu.encodedStrings[14]
                    );

                    paramDialog.setLabel(0, DataMenu.encodedStrings[15]);
                    paramDialog.setLabel(1, DataMenu.encodedStrings[9]);
                }

                // Показываем диалог
                paramDialog.open(DataMenu.encodedStrings[7]);

                // Если диалог не подтверждён -
                // игнорируем параметры и возвращаемся
                if(!paramDialog.confirmed)
                    return;

                // Fields 0 and 1 are read as sigma and lambda, with the literal arguments shown.
                // Both values are then stored under keys 6 and 5 in every SeriesConfig.
                double sigma = paramDialog.getValue(
                         0, 12.0, 0.0, 100.0
                );

                double lambda = paramDialog.getValue(
                         1, 600.0, 100.0, 100000.0
                );

                // Each series gets one SeriesConfig with the same sigma and lambda plus its own
                // index. Keys 8 and 11 receive 12 and false, the same as in the run/toggle Config2
                // below.
                for(int i = 1; i <= num; i++)
                {
                    SeriesConfig config = new SeriesConfig();

                    config.hasher.set(DataMenu.encodedStrings[6], sigma);
                    config.hasher.set(DataMenu.encodedStrings[5], lambda);
                    config.hasher.set(encodedStrings[1], i);
                    config.hasher.set(DataMenu.encodedStrings[16], DataMenu.encodedStrings[10]);
                    config.hasher.set(DataMenu.encodedStrings[8], 12);
                    config.hasher.set(DataMenu.encodedStrings[11], false);

                    cb.add(config);
                }

                // addOptimizer records that a FlowOptimizer must close the queue.
                addOptimizer = true;
            }

            // Run and toggle share one branch and differ only in the value stored under key 3,
            // which is true for toggle.
            boolean run = e.getSource() == runItem;
            boolean toggle = e.getSource() == toggleItem;

            if(run || toggle)
            {
                // A fresh dialog is built each time. Cancelling returns before process, so the
                // calibration tasks already queued do not run here and are cleared by the next
                // action.
                mainOptions = new OptionsDialog2(true, false, false);

                mainOptions.showDialog();

                // Если не нажата кнопка ОК - выходим
                if(!mainOptions.confirmed) return;

                resetEnabled = mainOptions.isResetEnabled();

                filterDisabled = mainOptions.isFilterDisabled();

                keepAllMaps = mainOptions.isKeepAllMaps();

                randomness = mainOptions.getRandomness();

                // Unlike the per-series tasks, this Config2 carries no series index, and only one
                // is added per action.
                Config2 config = new Config2();

                config.hasher.set(encodedStrings[16], DataMenu.encodedStrings[10]);
                config.hasher.set(DataMenu.encodedStrings[8], 12);
                config.hasher.set(DataMenu.encodedStrings[11], false);
                config.hasher.set(DataMenu.encodedStrings[3], toggle);
                config.hasher.set(DataMenu.encodedStrings[2], resetEnabled);

                // Dialog options go into plain fields, while the key-based settings go through the
                // hasher.
                config.filterDisabled = filterDisabled;
                config.keepAllMaps = keepAllMaps;
                config.randomness = randomness;

                cb.add(config);

                addOptimizer = true;
            }

            if(e.getSource() == printItem)
            {
                // Print and chart use the same dialog layout, with only the second constructor
                // flag set.
                secondOptions = new OptionsDialog2(false, true, false);

                secondOptions.showDialog();

                // Если не нажата кнопка ОК - выходим
                if(!secondOptions.confirmed) return;

                // The solver task is added to the event before enabled2 and budget are set on it.
                SolverTask printTask = new SolverTask();

                printTask.hasher.set(encodedStrings[16], DataMenu.encodedStrings[10]);
                cb.add(printTask);
                printTask.enabled2 = false;

                printTask.budget = secondOptions.getTimeBudget();

                addOptimizer = true;
            }

            if(e.getSource() == chartItem)
            {
                secondOptions = new OptionsDialog2(false, true, false);

                secondOptions.showDialog();

                // Если не нажата кнопка ОК - выходим
                if(!secondOptions.confirmed) return;

                // The step size from the dialog is narrowed from double to float.
                ModelTrainer trainer = new ModelTrainer();

                trainer.hasher.set(DataMenu.encodedStrings[16], DataMenu.encodedStrings[10]);
                trainer.stepSize = (float)secondOptions.getStepSize();

                trainer.useWarmStart = false;

                trainer.timeBudget = secondOptions.getTimeBudget();

                cb.add(trainer);

                addOptimizer = true;
            }

            // The optimizer is appended after all other tasks of this action, so it is always last
            // in the event.
            if(addOptimizer)
            {
                cb.add(new FlowOptimizer());
            }

            // process runs whenever the event holds any task. Add-all sets no optimizer, yet its
            // calibration tasks still run.
            if(cb.size() >= 1)
                fx.process();
        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }
    }

    /**
     * A table of 27 strings, filled once by the static block below and read by index throughout
     * the class.
     */
    private static final String[] encodedStrings;

    static {
        // The loop runs once per slot. sc starts at -1, so the default case fills slot 0. Each
        // case k then fills slot k+1 and moves sc to k+1, until case 25 fills slot 26 and leaves
        // the loop.
        String[] decoded = new String[27];
        int sc = -1;
        String encoded = "";

        decode:
        while(true) {
            char[] chars = encoded.toCharArray();

            // Each character is XORed with one of five key bytes, chosen by its position modulo 5.
            for(int i = 0; chars.length > i; ++i) {
                char idx = chars[i];
                byte key;
                switch(i % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 88;
                }

                chars[i] = (char)(idx ^ key);
            }

            // intern returns the canonical pooled instance of each resulting string.
            String decodedStr = (new String(chars)).intern();
            switch(sc) {
                case 0:
                    decoded[1] = decodedStr;
                    encoded = "";
                    sc = 1;
                    continue;
                case 1:
                    decoded[2] = decodedStr;
                    encoded = "";
                    sc = 2;
                    continue;
                case 2:
                    decoded[3] = decodedStr;
                    encoded = "";
                    sc = 3;
                    continue;
                case 3:
                    decoded[4] = decodedStr;
                    encoded = "";
                    sc = 4;
                    continue;
                case 4:
                    decoded[5] = decodedStr;
                    encoded = "";
                    sc = 5;
                    continue;
                case 5:
                    decoded[6] = decodedStr;
                    encoded = "";
                    sc = 6;
                    continue;
                case 6:
                    decoded[7] = decodedStr;
                    encoded = "";
                    sc = 7;
                    continue;
                case 7:
                    decoded[8] = decodedStr;
                    encoded = "";
                    sc = 8;
                    continue;
                case 8:
                    decoded[9] = decodedStr;
                    encoded = "";
                    sc = 9;
                    continue;
                case 9:
                    decoded[10] = decodedStr;
                    encoded = "";
                    sc = 10;
                    continue;
                case 10:
                    decoded[11] = decodedStr;
                    encoded = "";
                    sc = 11;
                    continue;
                case 11:
                    decoded[12] = decodedStr;
                    encoded = "";
                    sc = 12;
                    continue;
                case 12:
                    decoded[13] = decodedStr;
                    encoded = "";
                    sc = 13;
                    continue;
                case 13:
                    decoded[14] = decodedStr;
                    encoded = "";
                    sc = 14;
                    continue;
                case 14:
                    decoded[15] = decodedStr;
                    encoded = "";
                    sc = 15;
                    continue;
                case 15:
                    decoded[16] = decodedStr;
                    encoded = "";
                    sc = 16;
                    continue;
                case 16:
                    decoded[17] = decodedStr;
                    encoded = "";
                    sc = 17;
                    continue;
                case 17:
                    decoded[18] = decodedStr;
                    encoded = "";
                    sc = 18;
                    continue;
                case 18:
                    decoded[19] = decodedStr;
                    encoded = "";
                    sc = 19;
                    continue;
                case 19:
                    decoded[20] = decodedStr;
                    encoded = "";
                    sc = 20;
                    continue;
                case 20:
                    decoded[21] = decodedStr;
                    encoded = "";
                    sc = 21;
                    continue;
                case 21:
                    decoded[22] = decodedStr;
                    encoded = "";
                    sc = 22;
                    continue;
                case 22:
                    decoded[23] = decodedStr;
                    encoded = "";
                    sc = 23;
                    continue;
                case 23:
                    decoded[24] = decodedStr;
                    encoded = "";
                    sc = 24;
                    continue;
                case 24:
                    decoded[25] = decodedStr;
                    encoded = "";
                    sc = 25;
                    continue;
                case 25:
                    decoded[26] = decodedStr;
                    break decode;
                default:
                    decoded[0] = decodedStr;
                    encoded = "";
                    sc = 0;
            }
        }

        // The table is assigned only after all 27 slots are filled.
        encodedStrings = decoded;
    }
}
