/*
 * Binds one Entry to Swing widgets: load copies the entry's position, limit, column type and mode
 * into two text fields and two combo boxes, and refresh parses the widgets back into that same
 * entry. load must run before refresh, because refresh writes into the entry that load stored.
 */
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class EntryEditor {
  
  final EditorHost owner;
  public JTextField valueField;
   public JComboBox<String> unitCombo;
  public JComboBox<String> modeCombo;

  public Entry entry;
    public JTextField limitField;

    public EntryEditor(EditorHost eh) {
    owner=eh;
    valueField=new JTextField("");
    unitCombo=new JComboBox<String>();
    modeCombo=new JComboBox<String>();
    limitField=new JTextField("");
    unitCombo.addItem(ColumnType.Short.Description);
    unitCombo.addItem(ColumnType.Int.Description);
    unitCombo.addItem(ColumnType.Float.Description);
    
   
    
    modeCombo.addItem(FlagType.ElevationScalar.Description);
    modeCombo.addItem(FlagType.FactorDivide.Description);
    
  }

  public void load(Entry entry) {
    int flag=Flags3.controlFlag;
    this.entry = entry;
    // Position is kept zero-based but shown one-based, so a stored 4 appears as 5; refresh
    // subtracts the one again.
    valueField.setText(Integer.toString(entry.position + 1));
    limitField.setText(Integer.toString(entry.limit));
    // The selected index doubles as the ColumnType ordinal, so the unit items added in the
    // constructor must stay in the enum's ordinal order.
    unitCombo.setSelectedIndex(entry.columnType.ordinal());
    if (entry.mode == FlagType.ElevationScalar) {
      modeCombo.setSelectedIndex(0);
      if(flag==0) return;
    }
    modeCombo.setSelectedIndex(1);
  }

  public void refresh() {
    int flag=Flags3.controlFlag;
    entry.position=ComponentUtil.parseIntField(valueField,1,1,237)-1;
    entry.limit=ComponentUtil.parseIntField(limitField,0,-10000000,10000000);
    entry.columnType= ColumnType.values()[unitCombo.getSelectedIndex()];
    if (modeCombo.getSelectedIndex() == 0) {
      entry.mode = FlagType.ElevationScalar;
      if(flag==0) return;
    }
     entry.mode = FlagType.FactorDivide;
}
}
