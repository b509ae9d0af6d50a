/*
 * Links a position text field and a column-type combo box to one Entry. bindEntry loads the entry
 * into the widgets and saveEntry writes the edits back, so bindEntry must run first.
 */
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class RowEditor
{
    public Entry entry;
    public JTextField valueField;
    public JComboBox<String> typeBox;
    final RgbPanel owner;
    ////////////////////////////////////////////////////////////////////
	public RowEditor(RgbPanel owner)
    {
        // The three items sit at indexes 0 to 2, and bind and save treat the combo index as the
        // ColumnType ordinal, so Short, Int and Float must be the enum's first three constants, in
        // that order.
        this.owner = owner;
        this.valueField = new JTextField("");
        this.typeBox = new JComboBox<String>();
        this.typeBox.addItem(ColumnType.Short.Description);
        this.typeBox.addItem(ColumnType.Int.Description);
        this.typeBox.addItem(ColumnType.Float.Description);
	}
    ////////////////////////////////////////////////////////////////////
    public void bindEntry(Entry map)
    {
        this.entry = map;
        this.valueField.setText(Integer.toString(1 + map.position));
        // An entry whose type ordinal is 3 or higher makes setSelectedIndex throw
        // IllegalArgumentException.
        this.typeBox.setSelectedIndex(map.columnType.ordinal());
    }
    ////////////////////////////////////////////////////////////////////
    public void saveEntry()
    {
        // The field shows positions counted from 1: position 4 appears as 5, and a typed 5 is
        // stored back as 4.
        this.entry.position = -1 + ComponentUtil.parseIntField(this.valueField, 1, 1, 237);
        this.entry.columnType = ColumnType.values()[this.typeBox.getSelectedIndex()];
    }
    ////////////////////////////////////////////////////////////////////
}
