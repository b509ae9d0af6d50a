/*
 * Creates a tabbed pane with two tabs that are given the same TabModel and ColumnSchema, so both
 * tabs work on shared state.
 */
import javax.swing.JTabbedPane;

public class TabbedPanel extends JTabbedPane {

  public TabbedPanel() {
    try 
    {firstTab = new PrimaryTab(state, tabState);
    secondTab = new SecondaryTab(state, tabState);
    // The tab added first, with labels[1], takes index 0.
    this.addTab(labels[1], firstTab);
    this.addTab(labels[0], secondTab);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  protected TabModel state = new TabModel();
  protected ColumnSchema tabState = new ColumnSchema();
  protected PrimaryTab firstTab;
  protected SecondaryTab secondTab;
 private static final String[] labels;

  // captions are stored XOR-encoded with a five-value key
  static {
    String[] encoded = {"", ""};
    labels = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0: key = 110; break;
          case 1: key = 127; break;
          case 2: key = 60; break;
          case 3: key = 66; break;
          default: key = 91; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      // Interning lets equal captions share one string instance.
      labels[index] = new String(chars).intern();
    }
  }
}
