/**
 * Counts, per tile id, the project rows whose float value exceeds 0.1, then writes those counts
 * into other tables as a new integer column. exportTo scans the project table once, filling
 * baseTiles and overlayTiles from two optional id columns. It then calls fillRows on each filled
 * map, overlay into the secondary table and base into the primary. fillRows stores each row's tile
 * count, or 0, and signals the column change.
 */
public class CacheWarmTask extends SerializableItem
{
  protected IndexMap<Tile> baseTiles = new IndexMap();
  protected IndexMap<Tile> overlayTiles = new IndexMap();
  public static int sentinel;
  /**
   * Column names and labels, unmasked once when the class loads; indices 0 to 6 are used by
   * fillRows, exportTo and the constructor.
   */
  private static final String[] strings;

  static
  {
    // the entries are stored XOR-masked with a repeating five-value key
    String[] arr = { "", "", "", "", "", "", "" };
    for (int n = 0; n < arr.length; n++)
    {
      char[] chars = arr[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int mask;
        switch (k % 5)
        {
        case 0:
          mask = 66;
          break;
        case 1:
          mask = 127;
          break;
        case 2:
          mask = 114;
          break;
        case 3:
          mask = 120;
          break;
        default:
          mask = 96;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      arr[n] = new String(chars).intern();
    }
    strings = arr;
  }

  public CacheWarmTask()
  {
    super();
    this.ready = true;
    this.name = strings[6];
    this.locked = false;
    this.precision = 512;
    this.enabled = true;
    if (sentinel != 0) {
      AppContext.counter += 1;
    }
  }

  protected void fillRows(IndexMap<Tile> tiles, DataTable2 table)
  {
    int i = sentinel;
    try
    {
      int j = table.getColumnIndex(table.getPrefix() + strings[0]);
      int k = table.addColumn(strings[1], ColumnType.Int);
      for (int m = 0; m < table.getRowCount(); m++)
      {
        int n = table.getInt(m, j);
        if (i != 0) {
          return;
        }
        // Ids with no entry in the map, because no qualifying project row had them, get 0 rather
        // than being left unset.
        table.setInt(m, k, tiles.contains(n) ? tiles.get(n).count : 0);
        if (i != 0) {
          break;
        }
      }
      AppContext.getInstance().getTableEvents().columnChanged(table, strings[1]);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      // The exception is logged and rethrown, so exportTo's handler logs it a second time and
      // marks the task failed.
      throw e;
    }
  }

  @Override
  public boolean exportTo(Presenter presenter)
  {
    int i = sentinel;
    try
    {
      AppContext context = AppContext.getInstance();
      DataTable3 table = context.getProject().getTable();
      // -9999 marks an id column that the project table lacks; the matching map then stays empty
      // and its fillRows call is skipped.
      int j = -9999;
      int k = -9999;
      if (table.hasColumn(strings[4])) {
        j = table.getColumnIndex(strings[4]);
      }
      if (table.hasColumn(strings[3])) {
        k = table.getColumnIndex(strings[3]);
      }
      int n = table.getColumnIndex(strings[2]);
      presenter.setDescription(strings[5]);
      for (long l = 0L; l < table.getRowCount(); l += 1L)
      {
        float f1 = table.getFloat(l, n);
        if ((f1 > 0.1F) && (j != -9999))
        {
          int baseId = table.getInt(l, j);
          if (!this.baseTiles.contains(baseId)) {
            this.baseTiles.put(new Tile(this, baseId), baseId);
          }
          this.baseTiles.get(baseId).increment();
        }
        if ((f1 > 0.1F) && (k != -9999))
        {
          int overlayId = table.getInt(l, k);
          if (!this.overlayTiles.contains(overlayId)) {
            this.overlayTiles.put(new Tile(this, overlayId), overlayId);
          }
          this.overlayTiles.get(overlayId).increment();
        }
        if (l % 50000L == 0L) {
          // The scan fills at most half the bar because it divides by twice the row count: row
          // 50000 of 200000 gives 100 * 50000 / 400000 = 12.5.
          presenter.setValue(100.0 * l / (2L * table.getRowCount()));
        }
        if (i != 0) {
          break;
        }
      }
      if (k != -9999) {
        fillRows(this.overlayTiles, context.getSecondaryTable());
      }
      if (j != -9999) {
        fillRows(this.baseTiles, context.getPrimaryTable());
      }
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
