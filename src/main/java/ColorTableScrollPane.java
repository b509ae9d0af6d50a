/*
 * A scroll pane that shows the shared ColorTableModel in a JTable with colour rendering and
 * editing, and passes the model's change notifications on as change events from its own Editor.
 * The constructor registers this pane with the model's dispatcher, and onChanged reacts only when
 * the source is that model. addDataSet hands data sets to the model. Every step logs exceptions
 * instead of throwing them.
 */
import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ColorTableScrollPane extends JScrollPane
    implements ChangeListener2
{
    protected ColorTableModel model = ColorTableModel.getInstance();
    protected JTable table = new JTable();

    protected Editor settings = new Editor();

    public Editor getSettings()
    {
        return settings;
    }

    protected  JComboBox<String> combo = new JComboBox<>();

    public ColorTableScrollPane()
    {
        super();

        boolean flag = ViewFlags.enabled;

        try
        {
            setViewportView(table);

            // Registration happens before setModel, so model events raised from this point on
            // reach onChanged.
            model.getDispatcher().addListener(this);

            table.setModel(model);
            table.setGridColor(Color.LIGHT_GRAY);
            table.setShowGrid(true);

            table.setDefaultRenderer(Color.class, new ColorRenderer(true));
            table.setDefaultEditor(Color.class, new ColorEditor());

            // Заполнение списка типов графика
            for(ChartType t: ChartType.values())
            {
                combo.addItem(t.toString());
                if(flag) return;
            }

            // Columns 1 to 3 are capped at 40 pixels. The model must expose at least four columns,
            // or getColumn throws; the catch below logs that.
            table.getColumnModel().getColumn(1).setMaxWidth(40);
            table.getColumnModel().getColumn(2).setMaxWidth(40);
            table.getColumnModel().getColumn(3).setMaxWidth(40);

        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }
    }

    public void onChanged(Object source, Object key)
    {
        try
        {
            if(source == model)
                settings.fireChanged(this, null);
        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }
    }

    public void addDataSet(DataSet set)
    {
        try
        {
            model.addDataSet(set);
        }
        catch(Exception ee)
        {
            ErrorLog.log(ee);
        }
    }
}
