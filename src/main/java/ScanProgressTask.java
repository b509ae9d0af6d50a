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
  public boolean exportTo(Presenter paramPresenter)
  {
    boolean bool = RuntimeFlags.flag;
    try
    {
      DataTable3 localDataTable3 = AppContext.getInstance().getProject().getTable();
      long l1 = localDataTable3.getRowCount();
      int i1 = localDataTable3.getColumnIndex(strings[0]);
      for (long l2 = 0L; l2 < l1; l2 += 1L)
      {
        localDataTable3.setInt(l2, i1, 0);
        if (bool) {
          break;
        }
        if (l2 % 100000L == 0L) {
          paramPresenter.setValue(100.0 * l2 / l1);
        }
      }
      localDataTable3.commit();
      return true;
    }
    catch (Exception localException)
    {
      ErrorLog.log(localException);
      this.errorMessage = localException.getMessage();
      this.failed = true;
    }
    return false;
  }
}
