/*
 * Builds a settings form for a SurfaceProfile. Two tables show the model's input and output
 * tables. A mode combo box lists every DepthType and switches a card panel between fixed-elevation
 * and fixed-depth fields, and a length field comes after it. applyValues copies the mode and the
 * four numeric fields into the model, while onDataChanged and reload point the tables at the
 * model's current tables. Label texts come from decode, which runs once when the class loads,
 * before any instance field reads them.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

//////////////////////////////////////////////////////////////////////////////////////////////
public class SettingsPanel2 extends FormBuilder implements ItemListener, ActionListener, Configurable
{
    protected JComboBox<String> modeBox;
    protected SurfaceProfile model;
    protected JPanel cardPanel = new JPanel();
    protected CardLayout cardLayout = new CardLayout();
    protected JTextField lengthField;
    protected FormBuilder depthPanel;
    /**
     * The static block has already filled labels when this initializer runs; the constructor then
     * replaces this field with the one that depthPanel creates.
     */
    protected JTextField fixedDepthField = new JTextField(labels[8]);
    protected JTextField depthOffsetField = new JTextField(""); 
    protected FormBuilder elevationPanel;
    protected JTextField fixedElevationField = new JTextField(labels[5]);
    protected JTable depthTable = new JTable();
    protected JTable elevationTable = new JTable();
    ////////////////////////////////////////////////////////////////////
    private final static String[] labels;
    static 
    {
        labels = new String[10];
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        labels[3] = decode("");
        labels[4] = decode("");
        labels[5] = decode("");
        labels[6] = decode("");
        labels[7] = decode("");
        labels[8] = decode("");
        labels[9] = decode("");
    }
    ////////////////////////////////////////////////////////////////////
    // Reverses the XOR encoding of stored string constants
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so characters 0, 5, 10 and so on share a key,
            // and positions 4, 9 and so on use the default. Applying the same XOR twice restores a
            // character, so decode undoes itself.
            switch(i % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern hands back the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
    ////////////////////////////////////////////////////////////////////
    public SettingsPanel2(SurfaceProfile model)
    {
        super(Orientation.Vertical, 0, null);
        try
        {
            this.model = model;
            this.addComponent(new JLabel(labels[4]), 0);
            this.depthTable.setShowGrid(true);
            this.depthTable.setGridColor(Color.LIGHT_GRAY);
            // Each TableModel wraps the table the model holds at this moment; later replacements
            // only show once onDataChanged or reload builds fresh models.
            this.depthTable.setModel(new TableModel(this.model.inputTable));
            this.addComponent(new JScrollPane(this.depthTable), 11);
            this.addComponent(new JLabel(labels[1]), 0);
            this.elevationTable.setShowGrid(true);
            this.elevationTable.setGridColor(Color.LIGHT_GRAY);
            this.elevationTable.setModel(new TableModel(this.model.outputTable));
            this.addComponent(new JScrollPane(this.elevationTable), 11);
            this.cardPanel.setLayout(this.cardLayout);
            this.depthPanel = new FormBuilder(Orientation.Vertical, 0, null);
            this.elevationPanel = new FormBuilder(Orientation.Vertical, 0, null);
            // These assignments replace the initializer-made fields, so the fields now refer to
            // the text fields inside depthPanel and elevationPanel.
            this.fixedDepthField = this.depthPanel.addTextField(labels[6], labels[8], null);
            this.depthOffsetField = this.depthPanel.addTextField(labels[3], "", null);
            this.depthPanel.addGlue(10);
            this.fixedElevationField = this.elevationPanel.addTextField(labels[9], "", null);
            this.elevationPanel.addGlue(10);
            this.addGap(14);
            this.modeBox = this.addComboBox(labels[7], this);
            // Items are added in DepthType.values() order, so a combo index equals the enum
            // ordinal, which applyValues relies on.
            for(DepthType e : DepthType.values())
            {
                this.modeBox.addItem(e.Description);
            }
            this.modeBox.setSelectedIndex(0);
            // Cards are named by DepthType description, the same text modeBox shows, so the
            // selected item names the card. A mode with no matching card leaves the current card
            // shown, because CardLayout.show does nothing for an unknown name.
            this.cardPanel.add(this.elevationPanel, DepthType.FixedElevation.Description);
            this.cardPanel.add(this.depthPanel, DepthType.FixedDepth.Description);
            this.addComponent(this.cardPanel, 10);
            this.lengthField = this.addTextField(labels[2], labels[5], null);
            this.addGap(14);
            AppContext.getInstance().refresh();
            // Shows the card for the first mode only after both cards are in the panel.
            this.cardLayout.show(this.cardPanel, (String)this.modeBox.getSelectedItem());  
        }
        catch(Exception e) 
        {
            ErrorLog.report(e);
        }
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public void onDataChanged()
    {
        try
        {
            // Fresh models are built so the tables follow whatever inputTable and outputTable the
            // model now refers to.
            this.depthTable.setModel(new TableModel(this.model.inputTable));
            this.elevationTable.setModel(new TableModel(this.model.outputTable));
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
    ////////////////////////////////////////////////////////////////////
    protected void save()
    {
        try
        {
            // Values reach the model before the range check; a failure in either step is reported
            // and not rethrown.
            this.applyValues();
            BuildFlags2.checkRange(this.model.nameField, -888.0D, 888.0D);
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        try
        {
            // Runs on both the deselect and the select event; each time it shows the currently
            // selected item, so it ends on the new mode's card.
            this.cardLayout.show(this.cardPanel, (String)this.modeBox.getSelectedItem());
        }
        catch(Exception ex)
        {
            ErrorLog.report(ex);
        }
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public Editor getEditor()
    {
        return null;
    } 
    ////////////////////////////////////////////////////////////////////
    @Override
    public boolean isInputValid()
    {
        return true;
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public void applyValues()
    {
        try
        {
            // With nothing selected, the index is -1 and the enum lookup throws; the catch reports
            // it and no model field is changed. A failure further down leaves the earlier
            // assignments in place.
            int n = this.modeBox.getSelectedIndex();
            this.model.depthType = DepthType.values()[n];
            double d = ComponentUtil.parseDoubleField(this.lengthField, 200.0D, 10.0D, 999999.0D);
            this.model.referenceLength = d;
            // Fields on both cards are read whichever card is showing, so values on the hidden
            // card are applied as well.
            d = ComponentUtil.parseDoubleField(this.fixedDepthField, 200.0D, -999999.0D, 999999.0D);
            this.model.baseValue = d;
            d = ComponentUtil.parseDoubleField(this.depthOffsetField, 0.0D, 0.0D, 999999.0D);
            this.model.spanValue = d;
            d = ComponentUtil.parseDoubleField(this.fixedElevationField, 0.0D, -999999.0D, 999999.0D);
            this.model.fixedLevel = d;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
    ////////////////////////////////////////////////////////////////////
    @Override
    public void reload()
    {
        try
        {
            this.depthTable.setModel(new TableModel(this.model.inputTable));
            this.elevationTable.setModel(new TableModel(this.model.outputTable));
            // Collections.sort reorders the list that getList returns in place, by its elements'
            // natural order.
            Collections.sort(BuildFlags2.getList(labels[0]));    
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
}
