/*
 * Builds a vertical form that edits three values of a ColumnSchema held by a Flags3 owner, each
 * through a RowEditor showing a value field and a type box. A static block fills a ten-entry
 * string table that supplies both the form's label texts and the keys used to look up schema
 * entries. reload binds each row editor to its schema entry and applyValues saves all three back.
 * Exceptions in every method go to ErrorLog.report and are not rethrown.
 */
import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class RgbPanel extends FormBuilder implements Configurable, ChangeListener2 {
    protected Flags3 owner;
    protected JLabel statusLabel = new JLabel(" ");
    protected RowEditor redRow;
    protected RowEditor greenRow;
    protected RowEditor blueRow;
    /**
     * Filled once by the static block; the constructor reads indices 4 to 9 as labels and reload
     * reads 0 to 3 as lookup keys.
     */
    final private static String[] texts = new String[10];
    // decodes the XOR-masked string table
    static { String[] v = texts; int w = 0; String x = "";
        // The loop is a small state machine: r starts at -1 and w at 0, so passes run through
        // cases default, 0, 1 and on to 8, storing each decoded string at w = 0 to 9 in order.
        for(int r=-1;;) { int j = r; char[] cl = x.toCharArray(); int l = cl.length; char[] ca = cl;
            for(int i=0;i<l;i++) {
                char[] chars = ca; int o = i; char c = chars[o];
                // The mask cycles by character position, e.g. the character at index 7 uses 7 % 5
                // = 2, so it is XORed with 113.
                int m; switch(i%5) {
                case 0: m = 93; break; case 1: m = 10; break; case 2: m = 113; break; case 3: m = 29; break;
                default: m = 89; break;
                }
                chars[o] = (char)( c ^ m );
            }
            String s = new String(ca);
            s = s.intern();
            switch (j) {
            case 0: v[w] = s; v = texts; w = 2; x = "";r =1;continue; case 1: v[w] = s; v = texts; w = 3; x = ""; r=2;continue;
            case 2: v[w] = s; v = texts; w = 4; x = ""; r=3;continue; case 3: v[w] = s; v = texts; w = 5; x = ""; r=4;continue;
            case 4: v[w] = s; v = texts; w = 6; x = ""; r=5;continue; case 5: v[w] = s; v = texts; w = 7; x = ""; r=6;continue;
            case 6: v[w] = s; v = texts; w = 8; x = ""; r=7;continue; case 7: v[w] = s; v = texts; w = 9; x = ""; r=8;continue;
            case 8: v[w] = s; break;
            default: v[w] = s; v = texts; w = 1; x = "";r=0;continue;
            }
            // Only case 8 reaches this break and ends the loop, since every other case continues
            // with the next state.
            break;
        }
    }

    public RgbPanel(Flags3 flags) {
        super(Orientation.Vertical, 3, null); try {
            this.owner = flags;
            ColumnSchema useThis = owner.schema;
            String caption = texts[7];
            JLabel tabCaption = new JLabel(caption);
            tabCaption.setBorder(BorderFactory.createRaisedBevelBorder());
            addComponent(tabCaption, 0);
            addGap(30);
            // The three editors must exist before the grid below reads their valueField and
            // typeBox.
            redRow = new RowEditor(this);
            greenRow = new RowEditor(this);
            blueRow = new RowEditor(this);
            // The first index groups cells: 0 holds two header labels, while 1, 2 and 3 each hold
            // a label, then that row's value field and type box.
            GridFormPanel colorCols = addGrid(0,0);
            colorCols.addCell(new JLabel(texts[4]), 0, 1, 1.0, 8.0);
            colorCols.addCell(new JLabel(texts[6]), 0, 2, 1.0, 8.0);
            colorCols.addCell(new JLabel(texts[5]), 1, 0, 1.0, 1.0);
            colorCols.addCell(redRow.valueField, 1, 1, 1.0, 8.0);
            colorCols.addCell(redRow.typeBox, 1, 2, 1.0, 8.0);
            colorCols.addCell(new JLabel(texts[9]), 2, 0, 1.0, 1.0);
            colorCols.addCell(greenRow.valueField, 2, 1, 1.0, 8.0);
            colorCols.addCell(greenRow.typeBox, 2, 2, 1.0, 8.0);
            colorCols.addCell(new JLabel(texts[8]), 3, 0, 1.0, 1.0);
            colorCols.addCell(blueRow.valueField, 3, 1, 1.0, 8.0);
            colorCols.addCell(blueRow.typeBox, 3, 2, 1.0, 8.0);

            addComponent(statusLabel,0);
            addFiller(10);
        } catch(Exception ef) { ErrorLog.report(ef); } }

    /**
     * The result is discarded, and isInputValid returns true here.
     */
    public void onChanged(Object o, Object o2) { try {
        isInputValid();
    } catch(Exception ei) { ErrorLog.report(ei); } }

    @Override
    public Editor getEditor() {
        return null;
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void applyValues() { try {
        redRow.saveEntry();
        greenRow.saveEntry();
        blueRow.saveEntry();
    } catch(Exception ef) { ErrorLog.report(ef); } }

    @Override
    public void onDataChanged() { }

    @Override
    public void reload() { try {
        isInputValid();
        ColumnSchema columnSchema = owner.schema;
        redRow.bindEntry(columnSchema.getEntry(texts[2], texts[1]));
        greenRow.bindEntry(columnSchema.getEntry(texts[2], texts[0]));
        blueRow.bindEntry(columnSchema.getEntry(texts[2], texts[3]));
    } catch(Exception ef) { ErrorLog.report(ef); } }
}
