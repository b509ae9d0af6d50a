/**
 * Resamples the profile traces to uniform equidistant spacing, either directly
 * or as reciprocal values (1000 / value).
 */
public class ProfileGenerator extends SerializableItem {
  /**
   * Length and step use the units of source.positions(); the output has length / spacing samples
   * rounded to nearest, e.g. 400 / 25 gives 16 samples at 0, 25, …, 375.
   */
  public double length;
  public double spacing;
  /**
   * useSpline fills each slice from trace values by linear interpolation; useAlternate fills it
   * from 1000 divided by the alternate values and runs after useSpline when both are set.
   */
  public boolean useAlternate;
  public boolean useSpline;
  public String label;
  public ProfileGenerator() {
    name = strings[0];
    locked = false;
    ready = true;
    length = 400;
    spacing = 25;
    label = "";
    precision = 512;
    if (AppContext.branchCount != 0) {
      SwarmOptimizer.guard = !SwarmOptimizer.guard;
    }
  }

  @Override
  protected void afterLoad() {
  }

  @Override
  public boolean exportTo(Presenter presenter) {
    boolean guard = SwarmOptimizer.guard;
    try {
      AppContext context = AppContext.current();
      ProfileData source = context.currentProfile();
      int len = (int) (0.5 + length / spacing);

      RecordWriter writer = new RecordWriter();
      writer.path = label;
      writer.interval = (float) spacing;
      writer.count = len;
      float[] data = new float[len];

      writer.schema = new ColumnSchema();
      writer.schema.addColumn(strings[4], strings[3], ColumnType.Int,
                                   ColumnType.Int, 200, FlagType.None,
                                   1);
      writer.schema.addColumn(strings[4], strings[1], ColumnType.Int,
                                   ColumnType.Int, 204, FlagType.None,
                                   1);
      writer.schema.addColumn(strings[4], strings[2], ColumnType.Int,
                                   ColumnType.Int, 228, FlagType.None,
                                   1);
      // The writer is opened only after its schema holds all three integer header columns, and
      // before any row is written.
      writer.open();

      float[][][] altProfile = source.alternateValues();
      float[][][] profile = source.traceValues();
      float[][] slopes = source.slopes();
      float[] positions = source.positions();

      // Compute interpolation indexes and weights
      int n = positions.length;
      // Output sample i is weightA[i] times the value at indexA[i] plus weightB[i] times the value
      // at indexB[i]; these are computed once and reused for every trace.
      float[] weightA = new float[len];
      int[] indexA = new int[len];
      float[] weightB = new float[len];
      int[] indexB = new int[len];
      for (int i = 0; (i < len); i++) {
        if (guard) break;
        float pxs = (float) (i * spacing), alpha;
        boolean cond = false;
        // Samples near zero take the first position alone and samples past the last position less
        // 0.01 take the last one alone, so nothing is extrapolated; an empty positions array
        // throws here and the method returns false.
        if (pxs <= 0.01F) {
          indexA[i] = indexB[i] = 0;
          weightA[i] = 1;
          weightB[i] = 0;
          cond = true;
        }
        if (pxs > positions[n - 1] - 0.01F) {
          indexA[i] = indexB[i] = n - 1;
          weightA[i] = 1;
          weightB[i] = 0;
          cond = true;
        }

        if (!cond) {
          // Brackets assume ascending positions; alpha weights the left point, e.g. positions 0
          // and 50 with pxs 20 give alpha 30 / 50 = 0.6, so 0.6 left and 0.4 right. The search
          // does not stop at a match; on a shared endpoint the later bracket gives the same value.
          // With no bracket found, both weights stay 0 and the sample is 0.
          for (int j = 1; (j < n); j++) {
            if (pxs >= positions[j - 1] && pxs <= positions[j]) {

              indexA[i] = j - 1;
              indexB[i] = j;

              alpha = (positions[j] - pxs)
                        / (positions[j] - positions[j - 1]);
              weightA[i] = alpha;
              weightB[i] = 1 - alpha;
            }
          }
        }
      }

      // Each source row becomes one DataSet with one sample per column, written when the row is
      // complete.
      for (int gs = 0; (gs < source.rowCount()); gs++) {
        progress = 100.0 * gs / source.rowCount();
        DataSet traces = new DataSet();
        int nameCol = traces.getSchema().indexOf(strings[4],
                                                         strings[3],
                                                         ColumnType.Int), 
          sizeCol = traces.getSchema().indexOf(strings[4], strings[1],
                                             ColumnType.Int), 
          offsetCol = traces.getSchema().indexOf(strings[4],
                                                          strings[2],
                                                          ColumnType.Float);
        if (guard) return false;

        for (int i = 0; (i < source.columnCount()); i++) {
          Sample sample = traces.addSample();
          // After select, selectedRow and selectedColumn fill the first two header columns and
          // this row and column's slope fills the third.
          source.select(gs, i);
          float offset = slopes[gs][i];
          sample.getValues().set(nameCol, source.selectedRow);
          sample.getValues().set(sizeCol, source.selectedColumn);
          sample.getValues().set(offsetCol, (double) offset);

          if (useSpline) {
            int j = 0;
            while (j < len) {
              // One data array is refilled for every sample in every row.
              data[j] = (profile[gs][i][indexA[j]] * weightA[j] + profile[gs][i][indexB[j]]
                              * weightB[j]);
              j++;
            }

            Slice h = sample.getSlice();
            h.setInterval((float) spacing);
            h.setData(data, data.length);
          }
          if (useAlternate) {
            // Interpolate the reciprocal (1000 / value) instead of the value itself
            int j = 0;
            while (j < len) {
              // This is floating-point division, so a zero alternate value yields an infinite
              // value rather than an exception.
              float a1 = 1000 / altProfile[gs][i][indexA[j]];
              float a2 = 1000 / altProfile[gs][i][indexB[j]];
              data[j] = a1 * weightA[j] + a2 * weightB[j];
              j++;
            }

            Slice h = sample.getSlice();
            h.setInterval((float) spacing);
            h.setData(data, data.length);
          }
        }
        writer.write(traces, false);
      }

      // Reached only after every row is written; any exception is logged and gives false instead.
      return true;
    } catch (Exception e) {
      ErrorLog.report(e);
      return false;
    }
  }
  private static final String[] strings = new String[5];
  static {
    String[] ss = strings;
    int i = 0;
    int next = -1;
    String string = "";
    for (;;) {
      char[] cs = string.toCharArray();
      for (int count = cs.length, k = 0; count > k; k++)
        cs[k] ^= (k % 5 != 0 ? (k % 5 != 1 ? (k % 5 != 2 ? (k % 5 != 3 ? 106
                      : 98)
                      : 108)
                      : 124)
                      : 52);
      String decoded = new String(cs).intern();
      // The switch on next fills the five slots in order 0 to 4, and the last case leaves the
      // loop.
      switch (next) {
        default:
          ss[i] = decoded;
          ss = strings;
          i = 1;
          next = 0;
          string = "";
          continue;
        case 0:
          ss[i] = decoded;
          ss = strings;
          i = 2;
          next = 1;
          string = "";
          continue;
        case 1:
          ss[i] = decoded;
          ss = strings;
          i = 3;
          next = 2;
          string = "";
          continue;
        case 2:
          ss[i] = decoded;
          ss = strings;
          i = 4;
          next = 3;
          string = "";
          continue;
        case 3:
          ss[i] = decoded;
          break;
      }
      break;
    }
  }
}
