/**
 * Writes 0 into one integer column of every project table row, reports progress to a Presenter,
 * and commits the table. On an exception it logs it, records the message in errorMessage, sets
 * failed and returns false.
 */
public class ScanProgressTask extends SerializableItem
{
  private static final String[] strings;

  static
  {
    // the entries are stored XOR-masked with a repeating five-value key
    String[] arr = { "", "" };
    for (int n = 0; n < arr.length; n++)
    {
      char[] chars = arr[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int mask;
        switch (k % 5)
        {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 113;
          break;
        case 2:
          mask = 6;
          break;
        case 3:
          mask = 52;
          break;
        default:
          mask = 126;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      arr[n] = new String(chars).intern();
    }
    strings = arr;
  }

  public ScanProgressTask()
  {
    super();
    this.ready = true;
    this.name = strings[1];
    this.locked = false;
    this.precision = 512;
  }

  @Override
  protected void afterLoad()
  {
  }

  @Override
  public boolean exportTo(Presenter presenter)
  {
    // The flag is read once before the loop; if it is set, only row 0 is written before the loop
    // stops, and commit still runs.
    boolean done = RuntimeFlags.flag;
    try
    {
      DataTable3 table = AppContext.getInstance().getProject().getTable();
      long rowCount = table.getRowCount();
      int column = table.getColumnIndex(strings[0]);
      for (long row = 0L; row < rowCount; row += 1L)
      {
        table.setInt(row, column, 0);
        if (done) {
          break;
        }
        if (row % 100000L == 0L) {
          // Progress is updated every 100000 rows: row 300000 of 1000000 gives 30.
          presenter.setValue(100.0 * row / rowCount);
        }
      }
      table.commit();
      return true;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      this.errorMessage = e.getMessage();
      this.failed = true;
    }
    return false;
  }
}
