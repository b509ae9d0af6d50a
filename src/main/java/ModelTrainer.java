public class ModelTrainer extends SerializableItem {

  public boolean useWarmStart = true;
  public int batchCount = 1;
  public double timeBudget = 1000.0;
  public float stepSize = 15.0f;
  public boolean resumeFromCheckpoint = false;
  public double maxLoss = 200.0;
  
  
  public ModelTrainer() {
    ready = true;
    name = ITEM_NAME;
    locked = true;
    precision = 512;
    enabled = false;
    modified = true;
  }

  @Override
  public boolean exportTo(Presenter presenter) {
    try {
      AppContext context = AppContext.getInstance();
      FlowSimulation project = parent;
      Series series = project.series;
      boolean firstOption = hasher.getBoolean(FIRST_OPTION_KEY, false);
      boolean secondOption = hasher.getBoolean(SECOND_OPTION_KEY, false);
      int iterations = Math.min(Math.max(hasher.getInt(ITERATIONS_KEY, 6), 3), 10);
      float avgLoss = 0.0f;
      float prevAvgLoss = 100.0f;
      double totalRows = 1.0 * iterations * series.rowCount();
      double rowsDone = 0.0;
      batchCount = (int) (timeBudget / (0.1 + project.mesh.getRunTime()));
      batchCount = Math.max(batchCount, 1);
      batchCount = Math.min(batchCount, 20);
      project.rightSide.setActive(false);
      project.leftSide.setActive(false);
      for (int iteration = 1; iteration <= iterations; iteration++) {
        Selection selection = context.getSelection();
        project.leftSide.setSelection(selection);
        project.leftSide.setParameters(context.getParameters());
        project.rightSide.setParameters(context.getParameters());
        presenter.setUnit(String.format(ITERATION_FORMAT, iteration, iterations));
        double lossCount = 0.0000000001;
        double lossSum = 0.0;
        project.rightSide.setActive(false);
        project.leftSide.setActive(false);
        if (resumeFromCheckpoint) {
          prevAvgLoss = (float) maxLoss;
        }
        for (int row = 0; row < series.rowCount(); row++) {
          rowsDone++;
          float amount = series.getFloat((long) row, project.distance);
          float input = series.getFloat((long) row, project.angle);
          float offset = series.getFloat((long) row, project.overlapValue);
          int index = series.getInt(row, project.binColumn);
          int flag = series.getInt(row, project.groupColumn);
          // only unflagged rows with a valid index and offset update the models
          if (flag == 0 && index >= 1 && index <= project.segmentCount
              && offset < 4000.0f && offset >= 0.1f) {
            int firstKey = series.getInt(row, project.leftNodeIndex);
            int secondKey = series.getInt(row, project.rightNodeIndex);
            float firstValue = project.leftSide.getScale(index, firstKey);
            float secondValue = project.rightSide.getScale(index, secondKey);
            float expected = 1000.0f * amount / (0.5f * (firstValue + secondValue));
            float firstPrediction = project.leftSide.getCorrection(index, firstKey, input, firstOption, secondOption);
            float secondPrediction = project.rightSide.getCorrection(index, secondKey, input, firstOption, secondOption);
            firstPrediction = Math.max(firstPrediction, 0.0f);
            secondPrediction = Math.max(secondPrediction, 0.0f);
            float total = offset + project.leftSide.offsets[firstKey][index]
                + project.leftSide.biasOffsets[firstKey][index]
                + project.rightSide.biasOffsets[secondKey][index];
            float loss = Math.abs(total - secondPrediction - firstPrediction - expected);
            float weight = prevAvgLoss / (prevAvgLoss + loss);
            weight *= weight;
            float residual = total - firstPrediction - secondPrediction;
            if (residual > 20.0f) {
              float estBias = 2000.0f * amount / residual;
              project.leftSide.valueSums[firstKey][index] += weight * (firstValue + 0.2f * (estBias - secondValue - firstValue));
              project.leftSide.weightSums[firstKey][index] += weight;
              project.leftSide.errorSums[firstKey][index] += loss;
              project.leftSide.sampleCounts[firstKey][index]++;
              project.rightSide.valueSums[secondKey][index] += weight * (secondValue + 0.2f * (estBias - firstValue - secondValue));
              project.rightSide.weightSums[secondKey][index] += weight;
              project.rightSide.errorSums[secondKey][index] += loss;
              project.rightSide.sampleCounts[secondKey][index]++;
            }
            lossCount += 1.0;
            lossSum += loss;
          }
          // show UI update
          if (row % 50000 == 0) {
            presenter.setDescription(String.format(PROGRESS_FORMAT, row, series.rowCount(), (float) (lossSum / lossCount)));
            presenter.setValue(100.0 * rowsDone / totalRows);
          }
        }
        project.leftSide.endIteration(iteration);
        project.rightSide.endIteration(iteration);
        for (int index = 1; index <= project.segmentCount; index++) {
          GridModel grid = project.mesh;
          grid.reset();
          grid.clear();
          project.leftSide.loadGrid(grid, index);
          project.rightSide.loadGrid(grid, index);
          if (useWarmStart) {
            grid.setMode(5);
            grid.setStep(stepSize);
            grid.solve(4);
          } else {
            grid.setMode(1);
            grid.setStep(stepSize);
            grid.solve(batchCount);
          }
          project.leftSide.storeGrid(grid, index);
          project.rightSide.storeGrid(grid, index);
        }
        project.leftSide.applyUpdates();
        project.rightSide.applyUpdates();
        avgLoss = (float) (lossSum / lossCount);
        prevAvgLoss = Math.min(Math.max(3.0f * avgLoss, 10.0f), 150.0f);
      }
      project.leftSide.trained = true;
      project.rightSide.trained = true;
      project.leftSide.dirty = true;
      project.rightSide.dirty = true;
      project.leftSide.needsRefresh = true;
      project.rightSide.needsRefresh = true;
      LogSink report = context.getHistory().newEntry();
      report.setTitle(REPORT_TITLE);
      report.addLine(BUDGET_PREFIX + Double.toString(timeBudget));
      report.addLine(String.format(LOSS_FORMAT, avgLoss));
      report.commit();
      return true;
    } catch (Exception ex) {
      ErrorLog.log(ex);
      errorMessage = ex.getMessage();
      failed = true;
    }
    return false;
  }

  private static final String[] STRINGS;
  static {
    STRINGS = new String[9];
    {
      int step = -1;
      String text = "kjHMv!}";
      decode:
      while (true)
      {
        char[] cs = text.toCharArray();
        int length = cs.length;
        for (int pos = 0; length > pos; pos++) 
        {
          char c = cs[pos];
          int key = 0;
          switch (pos % 5) {
          case 0:
            key = 107;
            break;
          case 1:
            key = 73;
            break;
          case 2:
            key = 115;
            break;
          case 3:
            key = 28;
            break;
          default:
            key = 7;
            break;
          }
          cs[pos] = (char) (c ^ key);
        }
        text = new String(cs);
  
        text = text.intern();
        switch (step) {
        case 0:
          STRINGS[1] = text;
          text = "-\t6U>]";
          step = 1;
          break;
        case 1:
          STRINGS[2] = text;
          text = "\u007f&:'=Yn\u0003]";
          step = 2;
          break;
        case 2:
          STRINGS[3] = text;
          text = "ru\t\u0003S{*]5]#";
          step = 3;
          break;
        case 3:
          STRINGS[4] = text;
          text = "yuDYTbbY.\f|]";
          step = 4;
          break;
        case 4:
          STRINGS[5] = text;
          text = ";|{v^";
          step = 5;
          break;
        case 5:
          STRINGS[6] = text;
          text = "vRjbXF:=\"I";
          step = 6;
          break;
        case 6:
          STRINGS[7] = text;
          text = "sw.g~WQR}>oaFP@";
          step = 7;
          break;
        case 7:
          STRINGS[8] = text;
          break decode;
        default:
          STRINGS[0] = text;
          text = "4\u0019+\u0004\u00196t";
          step = 0;
          break;
        }
      }
    }
  }
  private static final String ITEM_NAME = STRINGS[0];
  private static final String FIRST_OPTION_KEY = STRINGS[1];
  private static final String ITERATION_FORMAT = STRINGS[2];
  private static final String SECOND_OPTION_KEY = STRINGS[3];
  private static final String PROGRESS_FORMAT = STRINGS[4];
  private static final String BUDGET_PREFIX = STRINGS[5];
  private static final String REPORT_TITLE = STRINGS[6];
  private static final String LOSS_FORMAT = STRINGS[7];
  private static final String ITERATIONS_KEY = STRINGS[8];
}
