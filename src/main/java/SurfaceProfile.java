/**
 * Builds a per-row value profile for the model's primary and secondary point tables from a stack
 * of layer tops and layer velocity columns, and writes it into the column named by nameField.
 * compute drives the pipeline: it resets the strings[0] and strings[2] columns, fills strings[0]
 * by one of four elevation modes, converts each row to a layered travel term with depthAt, sets
 * target levels either fixed or from an offset, adds a level-minus-station term in fitToGradient,
 * then re-centres the result. readColumns and readPoint load column indices and one row into
 * shared fields, so per-row methods call readColumns on a table before calling readPoint on its
 * rows. The constructor fills two summary tables from the model's layers, and the describe methods
 * turn the settings into text.
 */
public class SurfaceProfile {
  public String nameField = "";
  public MeshSmoothing anisotropy = MeshSmoothing.Normal;
  /**
   * One row per boundary: the first row comes from the model's surface points, and each later row
   * comes from a layer's elevation list, excluding the last layer.
   */
  public DataTable2 inputTable = new ColumnTable();
  /**
   * One row per layer, holding the first and second values of that layer's velocity point list.
   */
  public DataTable2 outputTable = new ColumnTable();
  public ElevationType elevationType = ElevationType.FixedElevation;
  /**
   * Written to the whole strings[0] column when elevationType is none of FixedDepth, Surface or
   * LayerSurface.
   */
  public double startElevation = 0;
  /**
   * Subtracted from the first named column in setFixedDepth, e.g. 250 - 10 gives 240.
   */
  public double startDepth = 0;
  /**
   * copyLayerElevation reads the elevation column of layer layerCount - 1, so a value of 1 selects
   * layer 0.
   */
  public int layerCount = 0;
  /**
   * In LayerSurface mode, true sends compute through interpolateLayerSurface, which smooths and
   * offsets the copied elevations instead of only copying them.
   */
  public boolean lockSurface = false;
  /**
   * Smoothing width for interpolateLayerSurface; it is raised to 1 if smaller.
   */
  public double upperLimit = 2000.0;
  public double lowerOffset = 0;
  public double upperSurfaceLimit = 2000.0;
  /**
   * Amount subtracted from the strings[0] column after interpolateSurface smooths it.
   */
  public double surfaceOffset = 1000.0;
  public DepthType depthType = DepthType.FixedElevation;
  public double fixedLevel = 0;
  /**
   * Subtracted from each row's first layer top to give its target level in setLevelFromGradient.
   */
  public double baseValue = 0;
  /**
   * compute smooths the level column only when this exceeds 3; describeDepth chooses its wording
   * at 5.
   */
  public double spanValue = 0;
  /**
   * Divisor of the level-minus-station term in fitToGradient; a value of 1000 makes the term equal
   * the plain difference.
   */
  public double referenceLength = 1000;
  public AdjustMode adjustMode = AdjustMode.None;
  public String anchorName = "";
  /**
   * Sum of the nameField values of rows not flagged in the strings[16] column, gathered across
   * both tables by fitToGradient.
   */
  public double weightedSum = 0;
  /**
   * Starts at a tiny positive value so that weightedSum / weightCount yields 0 instead of dividing
   * by zero when no row is counted.
   */
  public double weightCount = 1e-20;
  public double meanOffset = 0;
  /**
   * Per-layer column indices filled by readColumns; the 20 slots bound the model's layer count,
   * and more layers would index past the end.
   */
  protected int[] elevationColumns = new int[20];
  protected int[] velocityColumns = new int[20];
  /**
   * Set to -9999 when the table has no such column; readPoint reads the column only for indices of
   * 0 or more.
   */
  protected int speedColumn;
  protected int energyColumn;
  protected int nameColumn;
  protected int stationColumn;
  protected int levelColumn;
  /**
   * Top of each layer for the current row, loaded by readPoint; tops are expected to fall with the
   * index, which findIndex relies on.
   */
  protected double[] elevations = new double[20];
  /**
   * Per-layer values from the velocity columns of the current row; each one divides the thickness
   * of its layer.
   */
  protected double[] areas = new double[20];
  /**
   * Subtracted from elevations[0] to give currentLevel, after negative values are clamped to 0.
   */
  protected double speed;
  /**
   * When this is at least 1, the span above elevations[0] - head is converted with scale rather
   * than a layer value.
   */
  protected double head;
  /**
   * Set from the application's default velocity at the start of compute, so depthAt sees the value
   * of the current run.
   */
  protected double scale;
  protected double currentLevel;
  protected double station;
  protected double targetLevel;
  protected int firstIndex;
  protected int lastIndex;
  ChartContext model;
  /**
   * Filled once by the static initializer; entries serve as column names, separators and format
   * patterns by index.
   */
  private static final String[] strings;

  /** 
   Get the model
   @return Refference to the parent model
  */
  public ChartContext getModel() {
    return this.model;
  }

  /**
   * Columns are added before the fill methods run because those methods find their columns by
   * name. Exceptions are logged and not rethrown, so construction always returns an object.
   */
  public SurfaceProfile(ChartContext p_Parameter) {
    try {
      model = p_Parameter;
      inputTable.addColumn(strings[6], ColumnType.Text);
      inputTable.addColumn(strings[7], ColumnType.Double);
      inputTable.addColumn(strings[8], ColumnType.Double);
      outputTable.addColumn(strings[3], ColumnType.Text);
      outputTable.addColumn(strings[5], ColumnType.Double);
      outputTable.addColumn(strings[4], ColumnType.Double);
      fillInputTable();
      fillOutputTable();
    }
    catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  /** 
   Fill output table
  */
  public void fillOutputTable() {
    try {
      int n_Count = model.getLayerCount();
      int i_NameColumn = 0;
      // The indices are looked up before clear(true), so the lookups run while the columns exist.
      i_NameColumn = outputTable.getColumnIndex(strings[3]);
      int i_SpeedColumn = 0;
      i_SpeedColumn = outputTable.getColumnIndex(strings[5]);
      int i_VelocityColumn = 0;
      i_VelocityColumn = outputTable.getColumnIndex(strings[4]);
      outputTable.clear(true);
      // Layer i lands in row i, because each pass adds exactly one row.
      for (int i = 0; i < n_Count; i++) {
        int n_Row = outputTable.addRow();
        Notifiable layer = this.model.getLayer(i);
        String s_Name = layer.getName();
        outputTable.setValue(n_Row, i_NameColumn, s_Name);
        PointList profile_Velocity = layer.getEntry(Caption.Velocity).getPointList();
        // A layer whose velocity list has no values keeps a row holding only its name.
        if (profile_Velocity.hasValues()) {
          outputTable.setValue(n_Row, i_SpeedColumn, profile_Velocity.getFirstValue());
          outputTable.setValue(n_Row, i_VelocityColumn, profile_Velocity.getSecondValue());
        }
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  /**
   Fill input table
  */
  public void fillInputTable() {
    try {
      int n_Count = model.getLayerCount();
      int i_NameColumn = 0;
      i_NameColumn = inputTable.getColumnIndex(strings[6]);
      int i_SpeedColumn = 0;
      i_SpeedColumn = inputTable.getColumnIndex(strings[7]);
      int i_VelocityColumn = 0;
      i_VelocityColumn = inputTable.getColumnIndex(strings[8]);
      inputTable.clear(true);
      // Starting at -1 gives a leading surface row, so n layers produce n rows: surface, layer 0,
      // and so on up to layer n-2. For example, 3 layers give rows for the surface, layer 0 and
      // layer 1.
      for (int i = -1; i < n_Count - 1; i++) {
        int n_Row = inputTable.addRow();
        PointList profile_Velocity = null;
        if (i == -1) {
          inputTable.setValue(n_Row, i_NameColumn, strings[21]);
          profile_Velocity = model.getSurfacePoints();
        }
        else {
          Notifiable layer = this.model.getLayer(i);
          String s_Name = layer.getName();
          inputTable.setValue(n_Row, i_NameColumn, s_Name);
          profile_Velocity = layer.getEntry(Caption.Elevation).getPointList();
        }
        // Unlike fillOutputTable, the values here are written without a hasValues check.
        inputTable.setValue(n_Row, i_SpeedColumn, profile_Velocity.getFirstValue());
        inputTable.setValue(n_Row, i_VelocityColumn, profile_Velocity.getSecondValue());
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  /**
   Read the columns of given type from input
  */
  protected void readColumns(DataTable2 poRawTable) throws Exception {
    try {
      int n_Count = model.getLayerCount();
      nameColumn = poRawTable.getColumnIndex(nameField);
      stationColumn = poRawTable.getColumnIndex(strings[0]);
      levelColumn = poRawTable.getColumnIndex(strings[2]);
      // -9999 marks the column as absent; any index of 0 or more is treated as present.
      energyColumn = -9999;
      boolean b_EneryColumnPresent = false;
      b_EneryColumnPresent = poRawTable.hasColumn(strings[20]);
      if (b_EneryColumnPresent) {
        energyColumn = poRawTable.getColumnIndex(strings[20]);
      }
      speedColumn = -9999;
      boolean b_AnisoColumnPresent = false;
      b_AnisoColumnPresent = poRawTable.hasColumn(strings[18]);
      if (b_AnisoColumnPresent) {
        speedColumn = poRawTable.getColumnIndex(strings[18]);
      }
      // Layer i's top comes from the strings[1] column when i is 0, and otherwise from the
      // elevation column of layer i - 1. For example, 3 layers take their tops from strings[1],
      // elev(0) and elev(1), and their velocities from vel(0), vel(1) and vel(2).
      int i = 0;
      while (i < n_Count) {
        String s_OnCol = "";
        if (i == 0) {
          s_OnCol = strings[1];
        }
        else {
          s_OnCol = model.getColumnName(i - 1, Caption.Elevation);
        }
        String s_VelCol = this.model.getColumnName(i, Caption.Velocity);
        elevationColumns[i] = poRawTable.getColumnIndex(s_OnCol);
        velocityColumns[i] = poRawTable.getColumnIndex(s_VelCol);
        i++;
      }
      // Both anisotropic modes replace only layer 0's velocity column, and only when the
      // alternative column exists.
      if (this.anisotropy == MeshSmoothing.AnisotropicFast) {
        if (poRawTable.hasColumn(strings[17])) {
          this.velocityColumns[0] = poRawTable.getColumnIndex(strings[17]);
        }
      }
      if (this.anisotropy == MeshSmoothing.AnisotropicSlow) {
        boolean b_VelocityColumnPresent = false;
        b_VelocityColumnPresent = poRawTable.hasColumn(strings[19]);
        if (b_VelocityColumnPresent) {
          this.velocityColumns[0] = poRawTable.getColumnIndex(strings[19]);
        }
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      // The exception is rethrown after logging, so compute stops at the first table that cannot
      // be read.
      throw e;
    }
  }

  /**
   Read a single point line into flow profile
   @param poRawTable Channel point table
   @param pnRow Row number of item to read
*/
  protected void readPoint(DataTable2 poRawTable, int pnRow) throws Exception {
    // Overwrites every per-row field, so values from the previous row never leak into the next.
    try {
      int n_Count = model.getLayerCount();
      int i = 0;
      while (i < n_Count) {
        this.elevations[i] = poRawTable.getDouble(pnRow, elevationColumns[i]);
        this.areas[i] = poRawTable.getDouble(pnRow, velocityColumns[i]);
        i++;
      }
      this.station = poRawTable.getDouble(pnRow, stationColumn);
      this.targetLevel = poRawTable.getDouble(pnRow, this.levelColumn);
      this.head = 0.0;
      if (this.energyColumn >= 0) {
        this.head = poRawTable.getDouble(pnRow, this.energyColumn);
      }
      // Negative or absent heads become 0, which leaves the head branch in depthAt and
      // integrateLoss inactive.
      this.head = Math.max(this.head, 0.0);
      this.speed = 0.0;
      if (this.speedColumn >= 0) {
        this.speed = poRawTable.getDouble(pnRow, this.speedColumn);
      }
      this.speed = Math.max(this.speed, 0.0);
      this.head = 0.0;
      if (this.energyColumn >= 0) {
        this.head = poRawTable.getDouble(pnRow, this.energyColumn);
      }
      this.head = Math.max(this.head, 0.0);
      // Example: a surface top of 100 and a speed of 5 give a current level of 95.
      this.currentLevel = this.elevations[0] - this.speed;
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Find location in function array
   @param pzLevel Given water level
   @return Array index
  */
  protected int findIndex(double pzLevel) throws Exception {
    try {
      int n_Count = this.model.getLayerCount();
      int n_Last = n_Count - 1;
      if (pzLevel >= this.elevations[1]) {
        return 0;
      }
      else if (pzLevel <= this.elevations[n_Last]) {
        return n_Last;
      }
      int i = 1;
      while (i < n_Count) {
        boolean b_Selected = false;
        b_Selected = pzLevel >= this.elevations[i];
        if (b_Selected) {
          return i - 1;
        }
        i++;
      }
      return n_Last;
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Compute distance to water surface at a station
   @param pnStation Station of given point
   @return Vertical distance to water surface
  */
  protected float depthAt(double pnStation) throws Exception { 
    try {
      int n_Count = this.model.getLayerCount();
      int n_Last = n_Count - 1;
      boolean b_Selected = false;
      // When the level is already within the deepest layer, only that layer's value applies, and
      // the sign follows station minus level.
      if (this.currentLevel <= this.elevations[n_Last]) {
        return (float) (1000.0 * (pnStation - this.currentLevel) / this.areas[n_Last]);
      }
      float z_Offset = 0.0F;
      double z_Level = this.currentLevel;
      // A head of at least 1 converts the part above elevations[0] - head with scale, then
      // continues the walk from that cut.
      b_Selected = this.head >= 1.0;
      if (b_Selected) {
        double z_Top = this.elevations[0] - this.head;
        if (z_Level > z_Top) {
          z_Offset = (float) (1000.0 * (z_Level - z_Top) / this.scale);
          z_Level = z_Top;
        }
      }
      double z_Rise = 0.0;
      int i = 1;
      // Each boundary that the running level still lies above adds the span down to it, divided by
      // the value of the layer above that boundary.
      while (i <= n_Last) {
        if (z_Level > this.elevations[i]) {
          z_Rise += 1000.0 * (z_Level - this.elevations[i]) / this.areas[i - 1];
          z_Level = this.elevations[i];
        }
        ++i;
      }
      return -(float) (z_Offset + z_Rise + 1000.0 * (this.elevations[n_Last] - pnStation) / this.areas[n_Last]);
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Integrate loss above a station
   @param pnStation Station of given point
   @return Vertical distance to water surface
  */
  protected float integrateLoss(double pnStation) throws Exception {
    try {
      float z_Loss = 0.0F;
      if (this.head >= 1.0) {
        double z_NewLevel = this.elevations[0] - this.head;
        if (this.currentLevel > z_NewLevel) {
          z_Loss = (float) (1000.0 * (this.currentLevel - z_NewLevel) / this.scale);
        }
        else {
          z_Loss = (float) (1000.0 * (this.currentLevel - z_NewLevel) / this.areas[0]);
        }
        this.currentLevel = z_NewLevel;
      }
      int n_First = findIndex(this.currentLevel);
      int n_Last = this.findIndex(pnStation);
      float Result = 0.0F;
      if (n_First == n_Last) {
        return (float) (1000.0 * (pnStation - this.currentLevel) / this.areas[n_Last]);
      }
      if (n_First > n_Last) {
        // The partial spans at each end use the layers found by findIndex, and the loop adds the
        // whole layers between them.
        float z_Upper = (float) (1000.0 * (this.elevations[n_First] - this.currentLevel) / this.areas[n_First]);
        float z_Lower = (float) (1000.0 * (pnStation - this.elevations[n_Last + 1]) / this.areas[n_Last]);
        int i = n_Last + 1;
        while (i < n_First) {
          Result += (float) (1000.0 * (this.elevations[i] - this.elevations[i + 1]) / this.areas[i]);
          i++;
        }
        return Result + z_Upper + z_Lower;
      }
      else {
        float z_Lower = (float) (1000.0 * (this.elevations[n_Last] - pnStation) / this.areas[n_Last]);
        float z_Upper = (float) (1000.0 * (this.currentLevel - this.elevations[n_First + 1]) / this.areas[n_First]);
        int i = n_First + 1;
        while (i < n_Last) {
          Result += (float) (1000.0 * (this.elevations[i] - this.elevations[i + 1]) / this.areas[i]);
          i++;
        }
        return -(Result + z_Upper + z_Lower + z_Loss);
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
    Execute surface interpolation
  */
  public void compute() throws Exception {
    try {
      AppContext application = AppContext.getInstance();
      this.scale = application.getDefaultVelocity();
      // Both columns are reset to a large negative marker before any mode writes them.
      this.model.fillColumn(strings[2], -999999.0);
      this.model.fillColumn(strings[0], -999999.0);
      // Adds the nameField output column to both tables and zeroes it, so computeDepths and
      // fitToGradient find it.
      clearColumn(model.getSecondaryTable());
      clearColumn(model.getPrimaryTable());
      if (this.elevationType == ElevationType.FixedDepth) {
        setFixedDepth(model.getSecondaryTable());
        setFixedDepth(model.getPrimaryTable());
      }
      else if (this.elevationType == ElevationType.Surface) {
        interpolateSurface();
      }
      else if (this.elevationType == ElevationType.LayerSurface) {
        if (this.lockSurface == false) {
          copyLayerElevation(model.getSecondaryTable());
          copyLayerElevation(model.getPrimaryTable());
        }
        else {
          interpolateLayerSurface();
        }
      }
      else {
        this.model.fillColumn(strings[0], startElevation);
      }
      // The processor is notified after each column rewrite, here for the elevations.
      this.model.getProcessor().columnChanged(model.getPrimaryTable(), strings[0]);
      this.model.getProcessor().columnChanged(model.getSecondaryTable(), strings[0]);
      computeDepths(model.getPrimaryTable());
      computeDepths(model.getSecondaryTable());
      // The accumulators are reset here so that the mean covers only this run's fitToGradient
      // passes over both tables.
      weightedSum = 0.0;
      weightCount = 1.0E-40;
      if (this.depthType == DepthType.FixedElevation) {
        setFixedLevel(model.getSecondaryTable());
        setFixedLevel(model.getPrimaryTable());
      }
      else {
        setLevelFromGradient(model.getSecondaryTable());
        setLevelFromGradient(model.getPrimaryTable());
        // Smoothing the level column runs only for spans larger than 3.
        if (spanValue > 3.0) {
          this.model.smoothColumn(strings[2], -99999999D, spanValue, ConstraintMode.NotUsed);
        }
      }
      this.model.getProcessor().columnChanged(model.getPrimaryTable(), strings[2]);
      this.model.getProcessor().columnChanged(model.getSecondaryTable(), strings[2]);
      fitToGradient(model.getSecondaryTable());
      fitToGradient(model.getPrimaryTable());
      // Mean over the non-ignored rows of both tables, e.g. a sum of 120 over 4 rows gives 30.
      meanOffset = weightedSum / weightCount;
      if (this.adjustMode == AdjustMode.ZeroMean) {
         removeMean(model.getSecondaryTable());
         removeMean(model.getPrimaryTable());
      }
      else if (this.adjustMode == AdjustMode.TieToAnother) {
        if (model.getPrimaryTable().hasColumn(anchorName)) {
          // The shift moves the counted mean onto the anchor column's average, e.g. an average of
          // 12 with a meanOffset of 5 shifts every row by 7. If the primary table lacks the
          // column, nothing is shifted.
          double z_Level = this.model.averageColumn(anchorName, -1E+20, 1E+20) - meanOffset;
          shiftLevels(model.getPrimaryTable(), (float)z_Level);
          shiftLevels(model.getSecondaryTable(), (float)z_Level);
        }
      }
      this.model.getProcessor().columnChanged(this.model.getSecondaryTable(), nameField);
      this.model.getProcessor().columnChanged(this.model.getPrimaryTable(), nameField);
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate fixed elevation
   @param poPoints Channel points
  */
  public void setFixedLevel(DataTable2 poPoints) throws Exception {
    try {
      readColumns(poPoints);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        poPoints.setValue(i, levelColumn, fixedLevel);
        i++;
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate from vertical gradient
   @param poPoints Channel points
   */
  public void setLevelFromGradient(DataTable2 poPoints) throws Exception {
    try {
      readColumns(poPoints);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        readPoint(poPoints, i);
        double z_Reference = poPoints.getDouble(i, elevationColumns[0]);
        targetLevel = z_Reference - baseValue;
        poPoints.setValue(i, levelColumn, targetLevel);
        i++;
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Fit to horizontal gradient
   @param poPoints Channel points
  */
  public void fitToGradient(DataTable2 poPoints) throws Exception {
    try {
      readColumns(poPoints);
      // The starting bounds of ±1e6 are replaced by the first row's value, unless values fall
      // outside them.
      float z_MaxW = -1000000.0F;
      float z_MinW = 1000000.0F;
      int n_Warnings = 0;
      int i_IgnoreColumn = poPoints.getColumnIndex(strings[16]);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        readPoint(poPoints, i);
        double z_Water = 1000.0 * (this.targetLevel - this.station) / this.referenceLength;
        float z_NewW = poPoints.getFloat(i, nameColumn) + (float) z_Water;
        z_MinW = Math.min(z_MinW, z_NewW);
        z_MaxW = Math.max(z_MaxW, z_NewW);
        if (poPoints.getBoolean(i, i_IgnoreColumn) == false) {
          weightedSum += z_NewW;
          weightCount += 1.0;
        }
        poPoints.setValue(i, nameColumn, z_NewW);
        i++;
      }
      // Prints the minimum and maximum new values using the strings[15] pattern.
      String s_Warning = String.format(strings[15], z_MinW, z_MaxW, n_Warnings);
      System.out.println(s_Warning);
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Shift to new average elevation
   @param poPoints Channel points
   @param pzDelta Vertical shift
  */
  public void shiftLevels(DataTable2 poPoints, float pzDelta) throws Exception {
        try {
          readColumns(poPoints);
          int i = 0;
          while (i < poPoints.getRowCount()) {
            float z_Value = poPoints.getFloat(i, nameColumn) + pzDelta;
            poPoints.setValue(i, nameColumn, z_Value);
            i++;
          }
        }
        catch (Exception e) {
          ErrorLog.log(e);
          throw e;
        }
  }

  /**
   Set points mean level to zero
   @param poPoints Channel points
 */
  public void removeMean(DataTable2 poPoints) throws Exception {
    try {
      readColumns(poPoints);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        float z_Value = poPoints.getFloat(i, nameColumn) - (float) this.meanOffset;
        poPoints.setValue(i, nameColumn, z_Value);
        i++;
      }
    }
    catch (Exception e){
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate water surface
  */
  public void interpolateLayerSurface() throws Exception {
    try {
      AppContext.getInstance();
      this.copyLayerElevation(this.model.getSecondaryTable());
      this.copyLayerElevation(this.model.getPrimaryTable());
      double z_Buffer = Math.max(upperLimit, 1);
      this.model.smoothColumn(strings[0], -99999999D, z_Buffer, ConstraintMode.NotUsed);
      this.model.offsetColumn(strings[0], -lowerOffset);
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate surface
  */
  public void interpolateSurface() throws Exception {
    try {
      AppContext.getInstance();
      copySurfaceElevation(model.getSecondaryTable());
      copySurfaceElevation(model.getPrimaryTable());
      double z_Buffer = Math.max(upperSurfaceLimit, 1);
      this.model.smoothColumn(strings[0], -99999999D, z_Buffer, ConstraintMode.NotUsed);
      this.model.offsetColumn(strings[0], -surfaceOffset);
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate elevation of surface
   @param poPoints Channel points
  */
  public void copySurfaceElevation(DataTable2 poPoints) throws Exception {
    // Copies the strings[1] column into strings[0] row by row, without modifying any value.
    try {
      int i_ElevationColumn = poPoints.getColumnIndex(strings[0]);
      int i_SourceColumn = poPoints.getColumnIndex(strings[1]);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        double value = poPoints.getDouble(i, i_SourceColumn);
        poPoints.setValue(i, i_ElevationColumn, value);
        i++;
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate surface level
   @param poPoints Channel points
   */
  public void copyLayerElevation(DataTable2 poPoints) throws Exception {
    try {
      int i_ElevationColumn = poPoints.getColumnIndex(strings[0]);
      // A layerCount of 0 would request the column name of layer -1.
      int i_In = this.layerCount - 1;
      int i_SourceColumn = poPoints.getColumnIndex(model.getColumnName(i_In, Caption.Elevation));
      int i = 0;
      while (i < poPoints.getRowCount()) {
        double value = poPoints.getDouble(i, i_SourceColumn);
        poPoints.setValue(i, i_ElevationColumn, value);
        i++;
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Interpolate water surface from given slope and drop in energy
   @param poPoints Channel points
  */
  public void computeDepths(DataTable2 poPoints) throws Exception {
    try {
      readColumns(poPoints);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        readPoint(poPoints, i);
        float z_Value = depthAt(this.station);
        poPoints.setValue(i, nameColumn, z_Value);
        i++;
      }
    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
   Compute elevation of line
   @param poPoints Channel points
  */
    public void setFixedDepth(DataTable2 poPoints) throws Exception {
        try {
           readColumns(poPoints);
           int i_ElevationColumn = poPoints.getColumnIndex(strings[0]);
           int i_SourceColumn = poPoints.getColumnIndex(ColumnNames.nameAt(0));
           int i = 0;
           while (i < poPoints.getRowCount()) {
             double depth = poPoints.getDouble(i, i_SourceColumn) - this.startDepth;
             poPoints.setValue(i, i_ElevationColumn, depth);
             i++;
           }
         }
         catch (Exception e) {
           ErrorLog.log(e);
           throw e;
         }
    }

  /**
   Add the output column and set all its values to zero
   @param poPoints Data table with points to interpolate
   */
  protected void clearColumn(DataTable2 poPoints) throws Exception {
    try {
      int n_Column = poPoints.addColumn(nameField, ColumnType.Float);
      int i = 0;
      while (i < poPoints.getRowCount()) {
        poPoints.setValue(i, n_Column, 0.0F);
        i++;
      }

    }
    catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }

    // Decode the string table: each character is XORed with a 5-byte repeating key
    static {
        // step starts at -1, so the first pass lands in the default case and fills slot 0; case k
        // fills slot k + 1. Case 24 fills slot 25 and publishes the array to strings, which ends
        // the labelled loop after 26 passes.
        String[] phantoms =  new String[26];
        int step = -1;
        String text = "";
        phantoms:
        while(true) {
            String propertyNames = text;
            text = "";
            for(int index=0;index < propertyNames.length();index++) {
                    switch (index % 5) {
                        case 0 -> text += (char)((int)(propertyNames.charAt(index) ^ 75));
                        case 1 -> text += (char)((int)(propertyNames.charAt(index) ^ 9));
                        case 2 -> text += (char)((int)(propertyNames.charAt(index) ^ 9));
                        case 3 -> text += (char)((int)(propertyNames.charAt(index) ^ 15));
                        default -> text += (char)((int)(propertyNames.charAt(index) ^ 2));
                        
                    }
            }
            // Interning makes each decoded entry share the JVM's canonical instance for that text.
            text = text.intern();
            switch (step) {
                case 0:
                    phantoms[1] = text;
                    text = "";
                    step = 1;
                    continue phantoms;
                case 1:
                    phantoms[2] = text;
                    text = "";
                    step = 2;
                    continue phantoms;
                case 2:
                    phantoms[3] = text;
                    text = "";
                    step = 3;
                    continue phantoms;
                case 3:
                    phantoms[4] = text;
                    text = "";
                    step = 4;
                    continue phantoms;
                case 4:
                    phantoms[5] = text;
                    text = "";
                    step = 5;
                    continue phantoms;
                case 5:
                    phantoms[6] = text;
                    text = "";
                    step = 6;
                    continue phantoms;
                case 6:
                    phantoms[7] = text;
                    text = "";
                    step = 7;
                    continue phantoms;
                case 7:
                    phantoms[8] = text;
                    text = "";
                    step = 8;
                    continue phantoms;
                case 8:
                    phantoms[9] = text;
                    text = "";
                    step = 9;
                    continue phantoms;
                case 9:
                    phantoms[10] = text;
                    text = "";
                    step = 10;
                    continue phantoms;
                case 10:
                    phantoms[11] = text;
                    text = "";
                    step = 11;
                    continue phantoms;
                case 11:
                    phantoms[12] = text;
                    text = "";
                    step = 12;
                    continue phantoms;
                case 12:
                    phantoms[13] = text;
                    text = "";
                    step = 13;
                    continue phantoms;
                case 13:
                    phantoms[14] = text;
                    text = "";
                    step = 14;
                    continue phantoms;
                case 14:
                    phantoms[15] = text;
                    text = "";
                    step = 15;
                    continue phantoms;
                case 15:
                    phantoms[16] = text;
                    text = "";
                    step = 16;
                    continue phantoms;
                case 16:
                    phantoms[17] = text;
                    text = "";
                    step = 17;
                    continue phantoms;
                case 17:
                    phantoms[18] = text;
                    text = "";
                    step = 18;
                    continue phantoms;
                case 18:
                    phantoms[19] = text;
                    text = "";
                    step = 19;
                    continue phantoms;
                case 19:
                    phantoms[20] = text;
                    text = "";
                    step = 20;
                    continue phantoms;
                case 20:
                    phantoms[21] = text;
                    text = "";
                    step = 21;
                    continue phantoms;
                case 21:
                    phantoms[22] = text;
                    text = "";
                    step = 22;
                    continue phantoms;
                case 22:
                    phantoms[23] = text;
                    text = "";
                    step = 23;
                    continue phantoms;
                case 23:
                    phantoms[24] = text;
                    text = "";
                    step = 24;
                    continue phantoms;
                case 24:
                    phantoms[25] = text;
                    strings = phantoms;
                    break phantoms;
                    default:
                        phantoms[0] = text;
                        text = "";
                        step = 0;
                        continue phantoms;
                }
            }
        }


  /**
   * Begins with the mode description and then either appends a value or, for the layer and surface
   * modes, replaces the whole text with a formatted pattern. On an exception, the strings[24]
   * fallback text is returned.
   */
  public String describeElevation() {
    String s_Text = "";
    try {
      s_Text += this.elevationType.Description;
      if (this.elevationType == ElevationType.FixedElevation) {
        s_Text += strings[11] + java.lang.Double.toString(startElevation);
      }
      else if (this.elevationType == ElevationType.FixedDepth) {
        s_Text += strings[11] + java.lang.Double.toString(startDepth);
      }
      else if (this.elevationType == ElevationType.LayerSurface) {
        if (this.lockSurface == true) {
          s_Text = String.format(strings[25], this.elevationType.Description, this.layerCount, (float) this.upperLimit, (float) this.lowerOffset);
        }
        else {
          s_Text = String.format(strings[22], this.elevationType.Description, this.layerCount);
        }
      }
      else if (this.elevationType == ElevationType.Surface) {
        s_Text = String.format(strings[23], this.elevationType.Description, (float)this.upperSurfaceLimit, (float)this.surfaceOffset); 
      }
      return s_Text;
    }
    catch (Exception e) {
      ErrorLog.log(e);
      return strings[24];
    }
  }

  /**
   * Depth types other than FixedElevation and FixedDepth yield only their description.
   */
  public String describeDepth() {
    String s_Text = "";
    try {
      s_Text += this.depthType.Description;
      if (this.depthType == DepthType.FixedElevation) {
        s_Text += strings[11] + java.lang.Double.toString(this.fixedLevel);
      }
      else if (this.depthType == DepthType.FixedDepth) {
        // Spans below 5 get the strings[12] suffix; larger spans append the span value after
        // strings[9].
        if (this.spanValue < 5.0) {
          s_Text += strings[11] + java.lang.Double.toString(this.baseValue) + strings[12];
        }
        else {
          s_Text += strings[11] + java.lang.Double.toString(this.baseValue) + strings[9] + java.lang.Double.toString(this.spanValue);
        }
      }
      return s_Text;
    }
    catch (Exception e) {
      ErrorLog.log(e);
      return strings[10];
    }
  }

  public String describeReference() {
    try {
      // The length is passed as a float to match the pattern; on failure, the strings[14] text is
      // returned instead.
      return String.format(strings[13], (float) this.referenceLength);
    }
  	catch(Exception e) {
      ErrorLog.log (e);
      return strings[14];
    }
  }
}
