/*
 * Shows an editable list of named record columns held in the session schema under one list key, as
 * a grid of fifteen rows, each with a remove button and seven value fields. The top button prompts
 * for a new name, and each row button removes that row's column. Either action changes the schema
 * first and then calls reload, which rebuilds every row from the schema. Fixed entries are added
 * in the constructor and stay pinned to the first rows with their buttons disabled. Reserved words
 * in knownWords and fixed entries are never listed in the free rows.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RecordPanel extends FormBuilder
implements Configurable, ChangeListener2, ActionListener
{
 /**
  * Prompts for a new column name, and is told apart from row buttons in actionPerformed by
  * identity.
  */
 protected JButton submitButton;
 /**
  * Always fifteen rows, created once in the constructor, and reused for every reload.
  */
 protected ArrayList<RecordRow> rows = new ArrayList<>();
 /**
  * Fixed entry names in insertion order; entry i is shown in row i.
  */
 protected ArrayList<String> entries = new ArrayList<>();
 /**
  * Names compared case-insensitively that the user can never add and that reload never places in a
  * free row.
  */
 protected ArrayList<String> knownWords = new ArrayList<>();
 protected Flags3 session;
 protected String listKey;

 public RecordPanel(String listKey,Flags3 session)
 {
  super(Orientation.Vertical,3,null);
  try
  {
   this.session = session;
   this.listKey = listKey;

   // The top sub-panel only holds the submit button; this panel is its action listener.
   FormBuilder formBuilder = this.addPanel(0,null,0);
   submitButton = formBuilder.addButton(strings[12],this,0);
   formBuilder.addGap(10);

   this.addSpace(20);
   
   knownWords.add(strings[4]);
   knownWords.add(strings[16]);
   knownWords.add(strings[19]);
   knownWords.add(strings[8]);
   knownWords.add(strings[6]);
   knownWords.add(strings[7]);

   GridFormPanel gridBuilder = this.addGrid(0,0);
   // Header row 0 labels the columns; the blank first cell sits above the row buttons.
   gridBuilder.addCell(new JLabel(" "),0,0,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[0]),0,1,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[15]),0,2,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[14]),0,3,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[11]),0,4,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[13]),0,5,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[5]),0,6,1.0,8.0);
   gridBuilder.addCell(new JLabel(strings[9]),0,7,1.0,8.0);

   for (int i = 0; i < 15; i++)
   {
    RecordRow row = new RecordRow(this);

    this.rows.add(row);
    // Grid row 0 holds the headers, so data row i goes at grid row i+1.
    int rowy = i+1;
    row.button.addActionListener(this);
    gridBuilder.addCell(row.button,rowy,0,1.0,8.0);
    gridBuilder.addCell(row.nameField,rowy,1,1.0,8.0);
    gridBuilder.addCell(row.kindField,rowy,2,1.0,8.0);
    gridBuilder.addCell(row.sizeField,rowy,3,1.0,8.0);
    gridBuilder.addCell(row.flagField,rowy,4,1.0,8.0);
    gridBuilder.addCell(row.minField,rowy,5,1.0,8.0);
    gridBuilder.addCell(row.maxField,rowy,6,1.0,8.0);
    gridBuilder.addCell(row.defaultField,rowy,7,1.0,8.0);
   }
   this.addGap(10);

   LayoutUtil.configure(this,-2,null,true);

   // Fixed entries are added only after the rows exist, because addFixedEntry writes into rows by
   // index. Any exception in the constructor is logged, and the panel is left as far as it was
   // built.
   if (this.listKey.equalsIgnoreCase(strings[3]))
   {
    this.addFixedEntry(strings[10]);
    this.addFixedEntry(strings[2]);
   }

   if (this.listKey.equalsIgnoreCase(strings[17]))
   {
    this.addFixedEntry(strings[18]);
   }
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

 /**
  * Claims the next free row for a fixed name, using the count of entries as its index, so the
  * first call fills row 0 and the second fills row 1. Past fifteen entries, rows.get throws, and
  * the exception is logged.
  */
 protected void addFixedEntry(String name)
 {
  try
  {
   int i = entries.size();
   RecordRow row = rows.get(i);
   row.button.setEnabled(false);
   row.nameField.setText(name);
   entries.add(name);
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
  }
 }

 @Override
 public void actionPerformed(ActionEvent e)
 {
  try
  {
   ColumnSchema fileSchema = session.schema;

   // Rows are reset before the dialog opens, so field edits do not survive an add.
   if (e.getSource() == this.submitButton)
   {
    for (RecordRow row : rows)
    {
     row.reset();
    }
    String input = JOptionPane.showInputDialog(null,strings[1],
                                               strings[0],
                                               JOptionPane.PLAIN_MESSAGE);
    // A cancelled dialog gives null, and an empty name is ignored.
    if (input == null) return;

    if (input.length() < 1) return;

    // A name already in the schema under this list key is ignored with no message.
    boolean hit = fileSchema.contains(listKey,input);
    if (hit) return;

    hit = false;

    // Reserved and fixed names cannot be added again
    for (String test : knownWords)
    {
     if ((hit == false) && (test.equalsIgnoreCase(input)))
     {
      hit = true;
     }
    }
    Iterator<String> iterator = entries.iterator();

    while (iterator.hasNext())
    {
     String test = iterator.next();
     if ((hit == false) && (test.equalsIgnoreCase(input)))
     {
      hit = true;
     }
    }
    if (hit) return;

    // New columns start with fixed types, a zero value, no flag and a trailing value of 1. The
    // rows are then refilled from the schema.
    fileSchema.addColumn(listKey,input,ColumnType.Short,
                                ColumnType.Double,
                                0,FlagType.None,1);
    this.reload();
    return;
   }
   boolean removing = false;
   Iterator<RecordRow> iterator = rows.iterator();
   // No row button was the source, so the event is ignored; only that row's button can match.
   while (iterator.hasNext())
   {
    RecordRow row = iterator.next();
    if (row.button == e.getSource())
    {
     // Removes the schema column named by the row's current entry, which reload set.
     fileSchema.removeColumn(listKey,row.entry.name);
     removing = true;
    }
   }

   if (removing == false) return;

   // Rows are reset and rebuilt only when a row button caused a removal.
   for (RecordRow row : rows)
   {
    row.reset();
   }
   this.reload();
  }
  catch (Exception ex)
  {
   ErrorLog.log(ex);
  }
 }

 /**
  * Runs the validity check on each change and discards its result; any exception is logged.
  */
 public void onChanged(Object owner,Object source)
 {
  try
  {
   this.isInputValid();
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
  }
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

 @Override
 public void applyValues()
 {
  try
  {
   for (RecordRow row : this.rows)
   {
    row.reset();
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
   ColumnSchema fileSchema = session.schema;

   // Entries are cleared before refilling, so an inactive row holds no stale entry.
   for (RecordRow row : rows)
   {
    row.entry = null;
   }

   ArrayList<String> rowNames = fileSchema.getNames(listKey);

   for (RecordRow mrow : rows)
   {
    mrow.setActive(false);
   }
   int i = 0;

   // Fixed entries always occupy the first rows
   while (i < entries.size())
   {
    String entryName = entries.get(i);
    RecordRow row = rows.get(i);
    row.setActive(true);
    row.button.setEnabled(false);
    Entry fileEntry = fileSchema.findEntry(listKey,entryName);
    row.setEntry(fileEntry);
    i++;
   }
   i = entries.size();

   for (String rowName : rowNames)
   {
    boolean hit = false;

    for (String test : this.knownWords)
    {
     if ((hit == false) && (test.equalsIgnoreCase(rowName)))
     {
      hit = true;
     }
    }
    Iterator<String> iterator = this.entries.iterator();

    while (iterator.hasNext())
    {
     String test = iterator.next();
     if ((hit == false) && (test.equalsIgnoreCase(rowName)))
     {
      hit = true;
     }
    }

    // A name matching a reserved or fixed word, ignoring case, is skipped without taking a row.
    if ((hit == false) && (i < rows.size()))
    {
     Entry fileEntry = fileSchema.getEntry(listKey,rowName);
     RecordRow row = rows.get(i);
     row.setActive(true);
     row.setEntry(fileEntry);
     i++;
    }
   }
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
  }
 }
 private static final String[] strings;
 // Decodes the XOR-masked UI strings
 static
 {
  // Fills the twenty slots in order. The default case handles the first pass and stores slot 0;
  // states 0 through 17 store slots 1 through 18; state 18 stores slot 19 and publishes the array.
  // Each pass unmasks buf with a key that repeats every five characters by position.
  String[] strs = new String[20];
  String[] strsx = strs;
  int strsxo = 0;
  String buf = "";
  int state = -1;
  while (true)
  {
   char[] x = buf.toCharArray();
   for (int i = 0, le = x.length; i < le; ++i)
   {
    switch (i % 5)
    {
     case 0: x[i] ^= 61; break;
     case 1: x[i] ^= 88; break;
     case 2: x[i] ^= 88; break;
     case 3: x[i] ^= 110; break;
     default: x[i] ^= 80; break;
    }
   }
   String s = new String(x).intern();
   switch (state)
   {
    case 0: strsx[strsxo] = s; strsx = strs; strsxo = 2; state = 1; buf = ""; continue;
    case 1: strsx[strsxo] = s; strsx = strs; strsxo = 3; state = 2; buf = ""; continue;
    case 2: strsx[strsxo] = s; strsx = strs; strsxo = 4; state = 3; buf = ""; continue;
    case 3: strsx[strsxo] = s; strsx = strs; strsxo = 5; state = 4; buf = ""; continue;
    case 4: strsx[strsxo] = s; strsx = strs; strsxo = 6; state = 5; buf = ""; continue;
    case 5: strsx[strsxo] = s; strsx = strs; strsxo = 7; state = 6; buf = ""; continue;
    case 6: strsx[strsxo] = s; strsx = strs; strsxo = 8; state = 7; buf = ""; continue;
    case 7: strsx[strsxo] = s; strsx = strs; strsxo = 9; state = 8; buf = ""; continue;
    case 8: strsx[strsxo] = s; strsx = strs; strsxo = 10; state = 9; buf = ""; continue;
    case 9: strsx[strsxo] = s; strsx = strs; strsxo = 11; state = 10; buf = ""; continue;
    case 10: strsx[strsxo] = s; strsx = strs; strsxo = 12; state = 11; buf = ""; continue;
    case 11: strsx[strsxo] = s; strsx = strs; strsxo = 13; state = 12; buf = ""; continue;
    case 12: strsx[strsxo] = s; strsx = strs; strsxo = 14; state = 13; buf = ""; continue;
    case 13: strsx[strsxo] = s; strsx = strs; strsxo = 15; state = 14; buf = ""; continue;
    case 14: strsx[strsxo] = s; strsx = strs; strsxo = 16; state = 15; buf = ""; continue;
    case 15: strsx[strsxo] = s; strsx = strs; strsxo = 17; state = 16; buf = ""; continue;
    case 16: strsx[strsxo] = s; strsx = strs; strsxo = 18; state = 17; buf = ""; continue;
    case 17: strsx[strsxo] = s; strsx = strs; strsxo = 19; state = 18; buf = ""; continue;
    case 18: strsx[strsxo] = s; strings = strs; break;
    default: strsx[strsxo] = s; strsx = strs; strsxo = 1; state = 0; buf = ""; continue;
   }
   break;
  }
 }
}
