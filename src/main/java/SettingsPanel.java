/*
 * Builds a vertical form with two grouped radio buttons, each followed by its selector boxes:
 * shotBox and receiverBox under the first, sourceBox under the second. Every radio click and every
 * box change is passed on as one events.fireChanged(this, null), so outside code hears of any edit
 * through getEvents() and can then read the getters. The FormOwner in table keeps key bindings for
 * the controls, and load and refresh work through it. fillDataSet turns the shot and receiver
 * selections into axes on a DataSet.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class SettingsPanel extends FormBuilder implements ActionListener, ChangeListener2 {

  protected FormOwner table = new FormOwner();
  protected BuildFlags mode = BuildFlags.Shot;
  public ValueStore getStore() {
return store;}

  public Editor getEvents() {
return events;}

  protected ValueStore store = new ValueStore();
  protected Editor events = new Editor();
  protected JRadioButton shotRadio;
  protected JRadioButton receiverRadio;
  protected ButtonGroup radioGroup = new ButtonGroup();
  protected SelectorBox shotBox;
  protected SelectorBox receiverBox;
  protected SelectorBox sourceBox;

  public SettingsPanel() {
    super(LayoutConstants.Vertical, 4, null);
    try 
    {shotRadio = new JRadioButton(labels[5]);
    receiverRadio = new JRadioButton(labels[14]);
    shotRadio.addActionListener(this);
    receiverRadio.addActionListener(this);
    radioGroup.add(shotRadio);
    radioGroup.add(receiverRadio);
    // The group makes the two radios mutually exclusive, with shot selected at the start.
    shotRadio.setSelected(true);sourceBox = new SelectorBox(3,
      labels[15]);
    shotBox = new SelectorBox(3, labels[7]);
    shotBox.addOption(BuildFlags.Shot, labels[11],
      labels[0]);
    shotBox.addOption(BuildFlags.Receiver, labels[12],
      labels[0]);
    receiverBox = new SelectorBox(3, labels[4]);
    receiverBox.addOption(BuildFlags.Shot, labels[11],
      labels[2]);
    receiverBox.addOption(BuildFlags.Receiver, labels[12],
      labels[2]);shotBox.getEvents().addListener(this);
    receiverBox.getEvents().addListener(this);
    sourceBox.getEvents().addListener(this);addRow(shotRadio, 0);
    addRow(shotBox, 0);
    addRow(receiverBox, 0);
    addGap(15);
    addRow(receiverRadio, 0);
    addRow(sourceBox, 0);
    addGap(15);
    setMargin(12);
    LayoutUtil.configure(this, -2, null, true);table.bind(labels[10], 0);
    table.bind(labels[10], shotRadio);table.bind(labels[10], receiverRadio);
    // shotBox's binding passes labels[11] and labels[0], the same pair as its Shot option, and
    // receiverBox's binding passes labels[11] and labels[2], as its own Shot option does.
    table.bind(labels[13], sourceBox,
      labels[3], labels[6]);
    table.bind(labels[8], shotBox,
      labels[11], labels[0]);
    table.bind(labels[9], receiverBox,
      labels[11], labels[2]);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public void setSource(String name, String value) {
    try {sourceBox.setSelection(name, value);
    // Selecting receiverRadio also clears shotRadio through the shared group, so isShotSelected
    // then returns false; setSelected fires no ActionEvent, so the radio itself sends no change
    // notice.
    receiverRadio.setSelected(true);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public String getSourceName() {
return sourceBox.getSelectedName();}

  public String getSourceValue() {
return sourceBox.getSelectedValue();}

  public boolean isShotSelected() {
return shotRadio.isSelected();}

  public void fillDataSet(DataSet data) {
    boolean flag = BuildFlags.flag;
    try {
      if (data == null) return;
      {String xName = shotBox.getSelectedValue();
      // labels[0] and labels[2] are the value strings given to the boxes' options in the
      // constructor. A match on any of the three sets two axes from shotBox and receiverBox unless
      // BuildFlags.flag is set; every other case, flag included, sets only the shotBox axis.
      boolean fullRange = xName.equalsIgnoreCase(labels[0]) ||        
        xName.equalsIgnoreCase(labels[2]) ||
        xName.equalsIgnoreCase(labels[1]);
      {if (!flag) {if (fullRange) 
        {data.setAxes(0, shotBox.getSelectedName(),
          shotBox.getSelectedValue(), receiverBox.getSelectedName(),
          receiverBox.getSelectedValue());
        return;}}}
      {data.setAxis(0, shotBox.getSelectedName(), shotBox.getSelectedValue());}}}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public void applyFilter(Filter filter) {
    try {shotBox.applyFilter(filter);
    receiverBox.applyFilter(filter);
    sourceBox.applyFilter(filter);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public void load(Hasher param) {
    try {table.load(param.getChild(labels[16]));}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public void refresh() {
    try {table.update();}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public void setMode(BuildFlags mode) {
    // The mode field starts as Shot, but the constructor gives the boxes no mode; they receive one
    // only here.
    try {this.mode = mode;
    shotBox.setMode(mode);
    receiverBox.setMode(mode);
    sourceBox.setMode(mode);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    try {events.fireChanged(this, null);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  /**
   * Box changes and radio clicks send the same notice with a null value, so listeners cannot tell
   * which control changed.
   */
  public void onChanged(Object source, Object value) {
    try {events.fireChanged(this, null);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

 private static final String[] labels;

  // captions are stored XOR-encoded with a five-value key
  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    labels = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0: key = 59; break;
          case 1: key = 89; break;
          case 2: key = 51; break;
          case 3: key = 31; break;
          default: key = 94; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      labels[index] = new String(chars).intern();
    }
  }
}
