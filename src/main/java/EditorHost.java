/*
 * Builds a vertical form for editing one named entry of the schema held in the shared context. The
 * form has a header grid, an input/output grid and a field grid; each puts column captions in row
 * 0 and then one row of editor widgets per entry. reload looks up the matching entries in
 * context.schema and loads them into the rows, creating a disabled value column if none exists.
 * applyValues asks every row to refresh. Captions and lookup keys both come from STRINGS, which
 * the static initializer fills when the class loads, before any instance field uses it.
 */
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class EditorHost extends FormBuilder implements Configurable, ChangeListener2
{
  /**
   * Each row editor is placed in a grid by the constructor and loaded by reload from the entry
   * keyed by the same string as its row caption: STRINGS[4] for input, STRINGS[2] for output and
   * STRINGS[11] for the header.
   */
  protected EntryEditor inputRow = new EntryEditor(this);
  protected EntryEditor outputRow = new EntryEditor(this);
  protected EntryEditor headerRow = new EntryEditor(this);
  /**
   * Each FieldRow's caption string also serves as its lookup key in reload: STRINGS[0] for type,
   * STRINGS[15] for name and STRINGS[6] for value.
   */
  protected FieldRow typeField = new FieldRow(this, STRINGS[0]);
  protected FieldRow nameField = new FieldRow(this, STRINGS[15]);
  protected FieldRow valueField = new FieldRow(this, STRINGS[6]);
  /**
   * Holds the field rows in name, type, value order; the constructor lays out grid rows in this
   * order and applyValues refreshes them in it.
   */
  protected ArrayList<FieldRow> fields = new ArrayList<FieldRow>();
  protected String entryName;
  protected Flags3 context;
  protected JLabel statusLabel = new JLabel(" ");



  public EditorHost(String pEntryName, Flags3 pContext)
  {
    super(Orientation.Vertical, 3, null);

    try
    {
      context = pContext;
      entryName = pEntryName;

      ColumnSchema f = context.schema;
      JLabel lHeaderLabel = new JLabel(STRINGS[12]);
      lHeaderLabel.setBorder(BorderFactory.createRaisedBevelBorder());
      addComponent(lHeaderLabel, 0);

      // header
      {
        // Column 0 holds the row captions and columns 1 to 4 hold the value, unit, mode and limit
        // widgets, so row 0 leaves column 0 empty.
        GridFormPanel header = addGrid(0, STRINGS[11], 0);
        int row = 0;
        header.addCell(new JLabel(STRINGS[13]), row, 1, 1.0, 8.0);
        header.addCell(new JLabel(STRINGS[5]), row, 2, 1.0, 8.0);
        header.addCell(new JLabel(STRINGS[1]), row, 3, 1.0, 8.0);
        header.addCell(new JLabel(STRINGS[14]), row, 4, 1.0, 8.0);
        row++;

        header.addCell(new JLabel(STRINGS[11]), row, 0, 1.0, 1.0);
        header.addCell(headerRow.valueField, row, 1, 1.0, 8.0);
        header.addCell(headerRow.unitCombo, row, 2, 1.0, 8.0);
        header.addCell(headerRow.modeCombo, row, 3, 1.0, 8.0);
        header.addCell(headerRow.limitField, row, 4, 1.0, 8.0);
      }

      // i/o
      {
        // Same column scheme as the header grid, with the input row at grid row 1 and the output
        // row at grid row 2.
        GridFormPanel io = addGrid(0, STRINGS[9], 0);
        int row = 0;
        io.addCell(new JLabel(STRINGS[13]), row, 1, 1.0, 8.0);
        io.addCell(new JLabel(STRINGS[5]), row, 2, 1.0, 8.0);
        io.addCell(new JLabel(STRINGS[1]), row, 3, 1.0, 8.0);
        io.addCell(new JLabel(STRINGS[14]), row, 4, 1.0, 8.0);
        row++;
        io.addCell(new JLabel(STRINGS[4]), row, 0, 1.0, 1.0);
        io.addCell(inputRow.valueField, row, 1, 1.0, 8.0);
        io.addCell(inputRow.unitCombo, row, 2, 1.0, 8.0);
        io.addCell(inputRow.modeCombo, row, 3, 1.0, 8.0);
        io.addCell(inputRow.limitField, row, 4, 1.0, 8.0);
        row++;
        io.addCell(new JLabel(STRINGS[2]), row, 0, 1.0, 1.0);
        io.addCell(outputRow.valueField, row, 1, 1.0, 8.0);
        io.addCell(outputRow.unitCombo, row, 2, 1.0, 8.0);
        io.addCell(outputRow.modeCombo, row, 3, 1.0, 8.0);
        io.addCell(outputRow.limitField, row, 4, 1.0, 8.0);
      }


      // fields

      fields.add(nameField);
      // Must be filled before the field grid is built below, because that loop creates one grid
      // row per list element.
      fields.add(typeField);
      fields.add(valueField);

      addSpacing(30);
      JLabel lFieldsHeader = new JLabel(STRINGS[7]);
      lFieldsHeader.setBorder(BorderFactory.createRaisedBevelBorder());
      addComponent(lFieldsHeader, 0);

      {
        // This grid has two more columns than the others, 5 and 6, for each FieldRow's cell5 and
        // cell6.
        GridFormPanel fieldGrid = addGrid(0, STRINGS[3], 0);
        int row = 0;
        fieldGrid.addCell(new JLabel(STRINGS[13]), row, 1, 1.0, 8.0);
        fieldGrid.addCell(new JLabel(STRINGS[5]), row, 2, 1.0, 8.0);
        fieldGrid.addCell(new JLabel(STRINGS[1]), row, 3, 1.0, 8.0);
        fieldGrid.addCell(new JLabel(STRINGS[14]), row, 4, 1.0, 8.0);
        fieldGrid.addCell(new JLabel(STRINGS[10]), row, 5, 1.0, 8.0);
        fieldGrid.addCell(new JLabel(STRINGS[8]), row, 6, 1.0, 8.0);
        row++;
        // Rows start at 1 after the caption row, so the three fields fill rows 1 to 3.
        for (FieldRow r : fields)
        {
          fieldGrid.addCell(new JLabel(r.label), row, 0, 1.0, 8.0);
          fieldGrid.addCell(r.cell1, row, 1, 1.0, 8.0);
          fieldGrid.addCell(r.cell2, row, 2, 1.0, 8.0);
          fieldGrid.addCell(r.cell3, row, 3, 1.0, 8.0);
          fieldGrid.addCell(r.cell4, row, 4, 1.0, 8.0);
          fieldGrid.addCell(r.cell5, row, 5, 1.0, 8.0);
          fieldGrid.addCell(r.cell6, row, 6, 1.0, 8.0);
          row++;
        }

      }




      // close
      addComponent(statusLabel, 0);
      addPadding(10);
      LayoutUtil.configure(this, -2, null, true);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }


  /**
   * Re-runs the validity check and discards its result.
   */
  public void onChanged(Object oldValue, Object newValue)
  {
    try
    {
      isInputValid();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  @Override
  public void onDataChanged()
  {

  }

  @Override
  public Editor getEditor()
  {
    return null;
  }

  @Override
  public boolean isInputValid()
  {
    return true;
  }


  /**
   * All refreshes share one try block, so an exception in any row is logged and the rows after it
   * are not refreshed.
   */
  @Override
  public void applyValues()
  {
    try
    {
      headerRow.refresh();
      inputRow.refresh();
      outputRow.refresh();
      for (FieldRow f : fields)
      {
        f.refresh();
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }



  @Override
  public void reload()
  {
    try
    {
      isInputValid();
      ColumnSchema f = context.schema;
      nameField.load(f.findEntry(entryName, STRINGS[15]));
      typeField.load(f.findEntry(entryName, STRINGS[0]));
      // The value entry is the only one created when missing; every other row is loaded with
      // whatever findEntry returns.
      if (f.contains(entryName, STRINGS[6]))

      {
        valueField.load(f.getEntry(entryName, STRINGS[6]));
      }
      else
      {
        // Creates an Int/Int column with the given numeric arguments, then disables it and sets
        // its weight to 1.0 so the value row always has an entry to load.
        Entry e = f.addColumn(entryName, STRINGS[6],
            ColumnType.Int, ColumnType.Int, 1, FlagType.None, 1);
        e.enabled = false;
        e.weight = 1.0;
        valueField.load(e);
      }
      // props
      headerRow.load(f.findEntry(entryName, STRINGS[11]));
      inputRow.load(f.findEntry(entryName, STRINGS[4]));
      outputRow.load(f.findEntry(entryName, STRINGS[2]));
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Holds 16 strings indexed 0 to 15; instance field initializers such as typeField read it, so it
   * must be filled at class load.
   */
  private static final String[] STRINGS;

  static
  {
    String[] encoded = new String[]{
        "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // strings are stored XOR-masked with a five-value repeating key
  private static String decode(String pEncoded)
  {
    // Each character is XORed with the key chosen by its position modulo 5; position 7, for
    // example, uses the case-2 key. Applying the same XOR again restores the input.
    char[] chars = pEncoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 81;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 115;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern returns the pooled canonical instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
}
