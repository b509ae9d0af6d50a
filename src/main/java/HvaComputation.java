/**
 * Computes the semblance for every trace of the profile and, when enabled,
 * the HVA matrix.
 */
public class HvaComputation extends SerializableItem {
  /**
   * options is created first because solver's initializer passes it to the Sampler, and exportTo
   * loads each transformed trace into it.
   */
  public Options2 options = new Options2();
  public Sampler solver = new Sampler(options);
  public Input profile;
  public DataFilter transformer;
  public boolean recompute = true;

  /**
   * When true, exportTo fills one matrix row per trace and afterwards publishes the matrix, values
   * and limits to the profile.
   */
  public boolean sized = false;

  /**
   * Holds one row per trace, each solver.width() long after solver.init; it is allocated only in
   * exportTo when sized is set and debug is off.
   */
  protected float[][] matrix;
  /**
   * Indexed by trace number in exportTo, so when sized is set it must hold at least
   * profile.traceCount() entries.
   */
  public double[] values;

  public float[][] getMatrix() {
    return matrix;
  }

  public HvaComputation() {
    ready = true;
    name = name2;

    locked = false;
    precision = 512;

    if (HvaComputation.debug) {
      AppContext.branchCount++;
    }
  }

  @Override
  protected void afterLoad() {
  }

  @Override
  public boolean exportTo(Presenter presenter) {
    boolean guard = debug;
    try {
      AppContext context = AppContext.current();

      DataSet info = new DataSet();

      // The solver is sized for the trace count before any trace is stored or filled, and the
      // matrix width is read from it only afterwards.
      solver.init(profile.traceCount(),
                                        profile.target());
      if (!guard) {
        if (sized)
          matrix = new float[profile.traceCount()][solver.width()];
      }
      for (int trace = (guard && sized ? 1 : 0); (trace < profile.traceCount()); trace++) {
        info.clear(false);
        profile.read(trace, info);
        context.process(info, true, true);
        context.finish(info);
        // The transformer receives a copy, so info stays a separate object that the next pass
        // clears and refills.
        DataSet data = transformer.apply(info.copy());

        options.load(data, true);

        solver.configure(80, 8);
        if (guard) break;
        if (recompute) solver.store(trace, 
                                              profile.target());
        if (sized) solver.fill(values[trace], matrix[trace]);
        // Progress is the share of traces started, e.g. trace 5 of 20 reports 25.
        presenter.setValue(100.0 * trace / profile.traceCount());
      }
      if (guard) return recompute;
      // The target refresh and the recompute event happen once after the loop, not once per trace.
      if (recompute) profile.target().refresh();
      if (recompute) {
        EventBus.post(Event2.ProfileSemblanceRecomputed, null,
                                              null);
      }
      if (sized) {
        profile.hvaMatrix = matrix;
        profile.hvaValues = solver.values();
        profile.hvaLimits = solver.limits();
        EventBus.post(Event2.HvaComputed, this, null);
      }
      return true;
    } catch (Exception e) {
      ErrorLog.report(e);
      errorMessage = e.getMessage();
      failed = true;
      return false;
    }
  }
  public static boolean debug;
  private static final String name2;
  static {
    char[] c = "".toCharArray();
    for (int n = c.length, k = 0; n > k; k++)
      c[k] ^= (k % 5 != 0 ? (k % 5 != 1 ? (k % 5 != 2 ? (k % 5 != 3 ? 107
          : 120)
          : 22)
          : 101)
          : 68);
    name2 = new String(c).intern();
  }
}
