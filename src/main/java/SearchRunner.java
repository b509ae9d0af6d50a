/*
 * Runs a multi-threaded search over the rows of the project's sample table over several
 * generations. Each row is paired with a source record and a target record, and only pairs whose
 * planar distance and bearing pass the configured limits are kept. exportTo can first export a
 * database table. It then makes two passes over the samples: the first counts usable rows and
 * sizes the groups, and the second hands the rows out to threadCount SearchGroup objects. Each
 * generation starts one WorkerThread per group, and between generations state moves between the
 * shared Reporter and each group's solver. Afterwards the per-group samples are averaged through
 * scaleSeries and can be written back to a filter column.
 */
import java.util.ArrayList;

public class SearchRunner extends SerializableItem implements JobManager {
   /**
    * Holds 32 texts used as column names, format patterns and log lines. The static initializer
    * fills it before any constructor or method can read it.
    */
   private static final String[] strings;


   /**
    * Sets both the number of SearchGroup objects and the number of worker threads started per
    * generation. It also divides the selected row count when groups are sized, so it must be at
    * least 1.
    */
   public int threadCount = 2;
   /**
    * exportTo raises this by one for the length of a run and restores it in its finally block.
    * With the default of 10, eleven generations run.
    */
   public int generations = 10;
   /**
    * Only pairs whose distance lies strictly between minRange and maxRange are kept. A quarter of
    * maxRange (3000 with the defaults) is also the near range that adaptive thinning never
    * touches.
    */
   public double maxRange = 12000.0D;
   public double minRange = 0.0D;
   public double limit = 1000.0D;
   /**
    * Used as the adapt depth once the generation number reaches 6.
    */
   public int order = 3;
   public boolean verbose = false;
   public String layerName;
   /**
    * Added to each row's layer value before the value is tested against the threshold of 20.
    */
   public double offset;
   public Reporter report;
   /**
    * When set, a pair is kept only if its bearing atan2(dy, dx) falls inside the sector built from
    * startAngle and sectorAngle.
    */
   public boolean strict;
   public double startAngle;
   public double sectorAngle;
   /**
    * exportTo turns this off when the sample table lacks the filter column. It stays off after
    * that run.
    */
   public boolean useFilter;
   public double maxSize;
   public double minSize;
   /**
    * exportTo keeps this only when stepCount is at least 2. It is forced on when the sample table
    * is too large.
    */
   public boolean adaptive;
   public int stepCount;
   /**
    * Cleared permanently if the initial export throws, which also stops the exportFiles calls in
    * later generations.
    */
   public boolean exportEnabled;
   public String baseName;
   public String dirName;
   public String fileName;
   public String outputPath;
   public String reportPath;
   /**
    * When nonzero, each new instance raises AppContext.instanceCount.
    */
   public static int guard;


   public SearchRunner() {
      this.layerName = strings[31];
      this.offset = 0.0D;
      this.strict = false;
      this.startAngle = 0.0D;
      // Sets the default sector width to pi/4 radians, or 45 degrees.
      this.sectorAngle = 0.7853981633974483D;
      this.useFilter = false;
      this.maxSize = 20000.0D;
      this.minSize = 200.0D;
      this.adaptive = false;
      this.stepCount = 1;
      this.exportEnabled = false;
      this.baseName = "";
      this.dirName = "";
      this.fileName = "";
      this.outputPath = "";
      this.reportPath = "";
      this.ready = true;
      this.name = strings[30];
      this.locked = false;
      this.precision = 512;
      this.enabled = true;
      this.modified = false;
      if(guard != 0) {
         ++AppContext.instanceCount;
      }
   }

   /**
    * Returns a new map keyed by the translated keys, and it changes the Sample objects in place.
    * Each sample's key is used as a row number into the given column of table and replaced by the
    * integer stored there. mean and spread are divided by count to turn sums into averages, and
    * baseline takes the averaged mean. On any exception it logs the error and returns null, so the
    * series assigned in exportTo can be null.
    */
   protected IndexMap<Sample> scaleSeries(DataTable2 table, String column, IndexMap<Sample> series) {
      try {
         IndexMap<Sample> scaled = new IndexMap<>();
         int columnIndex = table.columnIndex(column);

         for(Sample sample : series.values()) {
            sample.key = table.getInt(sample.key, columnIndex);
            sample.mean /= sample.count;
            sample.spread /= sample.count;
            sample.baseline = sample.mean;
            scaled.put(sample, sample.key);
         }

         return scaled;
      } catch (Exception e) {
         ErrorLog.log(e);
         return null;
      }
   }

   @Override
   public boolean exportTo(Presenter presenter) {
      try {
         AppContext context = AppContext.getInstance();
         long startTime = System.currentTimeMillis();

         if(this.exportEnabled) {
            try {
               DbAccess db = context.getDatabase();
               String query = String.format(strings[4], this.baseName);
               // Reads at most 1000000 rows from the table named by baseName. The same table is
               // then exported twice, once to reportPath and once to outputPath.
               DataTable2 exportTable = db.queryRows(this.baseName, query, 1000000);
               this.report.exportTable(strings[15], exportTable, this.dirName, this.fileName, this.reportPath);
               this.report.exportTable(strings[16], exportTable, this.dirName, this.fileName, this.outputPath);
            } catch (Exception e) {
               e.printStackTrace();
               this.exportEnabled = false;
            }
         }

         this.generations = this.generations + 1;
         DataTable3 samples = context.getProject().getTable();
         int sourceIdColumn = samples.columnIndex(strings[20]);
         int targetIdColumn = samples.columnIndex(strings[21]);
         int layerColumn = samples.columnIndex(this.layerName);
         DataTable2 source = context.getPrimaryTable();
         ColumnIndex sourceIndex = context.getPrimaryIndex();
         int sourceX = source.columnIndex(strings[0]);
         int sourceY = source.columnIndex(strings[23]);
         int sourceZ = source.columnIndex(strings[26]);
         int sourceFlag = source.columnIndex(strings[9]);
         // -9999 marks a column as absent. Later steps test for a value >= 0 before they use such
         // an index.
         int sourceExtra = -9999;
         if(source.hasColumn(strings[13])) {
            sourceExtra = source.columnIndex(strings[13]);
         }

         DataTable2 target = context.getSecondaryTable();
         ColumnIndex targetIndex = context.getSecondaryIndex();
         int targetX = target.columnIndex(strings[0]);
         int targetY = target.columnIndex(strings[23]);
         int targetZ = target.columnIndex(strings[26]);
         int targetFlag = target.columnIndex(strings[9]);
         AngularRange sector = new AngularRange();
         sector.setRange(this.startAngle, this.sectorAngle, true);
         // Clamping runs before the passes, so maxSize and minSize are never below 100 afterwards.
         this.useFilter = this.useFilter && samples.hasColumn(strings[6]);
         this.maxSize = Math.max(this.maxSize, 100.0D);
         this.minSize = Math.max(this.minSize, 100.0D);
         int filterColumn = -9999;
         if(this.useFilter) {
            filterColumn = samples.columnIndex(strings[6]);
         }

         presenter.setUnit(String.format(strings[3]));
         int selected = 0;
         int seen = 0;
         this.adaptive = this.adaptive && this.stepCount >= 2;
         long threshold = 2000000000L;
         // Above 2000000000 rows, stepCount grows to 1 + rows / 2000000000 and thinning is forced
         // on. For example, 5000000000 rows gives a stepCount of 3.
         if(samples.rowCount() > threshold) {
            this.stepCount = Math.max(this.stepCount, 1 + (int)(samples.rowCount() / threshold));
            this.adaptive = true;
         }

         ArrayList<SearchGroup> groups = new ArrayList<>();
         SearchGroup group = null;
         int groupFill = 0;
         int groupSize = 0;
         int groupIndex = 0;
         double nearRange = this.maxRange / 4.0D;

         // pass 0 counts the usable samples, pass 1 distributes them over the groups
         for(int pass = 0; pass <= 1; ++pass) {
            // selected is reset for each pass. After pass 1 it holds the number of rows actually
            // handed to the groups, and the progress total is built from that count.
            selected = 0;

            for(long row = 0L; row < samples.rowCount(); ++row) {
               // The inherited loaded flag acts as a stop request. It is checked for every row and
               // again after both passes.
               if(this.loaded) {
                  break;
               }

               if(filterColumn >= 0) {
                  // Every row's filter cell is first reset to -9999. Only rows that a group
                  // reports back in the final write-back step get a real value.
                  samples.setValue(row, filterColumn, -9999.0F);
               }

               // Sample rows refer to records by id. The column indexes translate each id into a
               // row of the primary and secondary tables.
               int sourceRow = sourceIndex.rowOf(samples.getInt(row, sourceIdColumn));
               int targetRow = targetIndex.rowOf(samples.getInt(row, targetIdColumn));
               float value = samples.getFloat(row, layerColumn) + (float)this.offset;
               // The negated form also skips a NaN value, because every comparison with NaN is
               // false.
               if(!(value >= 20.0F)) {
                  continue;
               }

               if(source.isEmpty(sourceRow, sourceFlag) || target.isEmpty(targetRow, targetFlag)) {
                  continue;
               }

               double sourceXValue = source.getDouble(sourceRow, sourceX);
               double sourceYValue = source.getDouble(sourceRow, sourceY);
               source.getDouble(sourceRow, sourceZ);
               if(sourceExtra >= 0) {
                  source.getDouble(sourceRow, sourceExtra);
               }

               double targetXValue = target.getDouble(targetRow, targetX);
               double targetYValue = target.getDouble(targetRow, targetY);
               target.getDouble(targetRow, targetZ);
               double dx = sourceXValue - targetXValue;
               double dy = sourceYValue - targetYValue;
               // The extra 0.01 keeps the distance at least 0.1, so two records at the same point
               // still have a positive distance.
               double distance = Math.sqrt(dx * dx + dy * dy + 0.01D);
               boolean inside = true;
               if(this.strict && distance > 0.0D) {
                  inside = sector.containsAngle(Math.atan2(dy, dx));
               }

               if(!(inside && distance > this.minRange && distance < this.maxRange)) {
                  continue;
               }

               boolean take = false;
               // Near pairs and all pairs in non-adaptive mode are always taken. In pass 0 they
               // are only counted, and in pass 1 they are added to a group.
               if(!this.adaptive || distance < nearRange) {
                  take = pass == 1;
                  if(pass == 0) {
                     ++selected;
                  }
               } else {
                  // far samples are thinned out to every stepCount-th one
                  if(seen % this.stepCount == 0) {
                     take = pass == 1;
                     if(pass == 0) {
                        ++selected;
                     }
                  }

                  ++seen;
               }

               if(!take) {
                  continue;
               }

               // Rows fill the groups one after another. For example, 1000 selected rows with two
               // threads gives a group size of 20 + 500 = 520, so group 0 receives 520 rows and
               // group 1 receives 480.
               group.add(value, sourceRow, targetRow, row);
               ++groupFill;
               // A full group is flushed and the next one is made current. If the index reaches
               // threadCount, the last group stays current.
               if(groupFill >= groupSize) {
                  group.flush();
                  ++groupIndex;
                  if(groupIndex < this.threadCount) {
                     group = groups.get(groupIndex);
                  }

                  groupFill = 0;
               }

               ++selected;
            }

            // The last, partly filled group is flushed here because it never reached groupSize
            // inside the loop.
            if(pass == 1 && groupFill >= 1) {
               group.flush();
            }

            if(pass == 0) {
               // The 20 extra slots per group leave room above an even share of the counted rows.
               groupSize = 20 + selected / this.threadCount;

               for(int i = 0; i < this.threadCount; ++i) {
                  SearchGroup created = new SearchGroup(this, i, this.report, groupSize);
                  groups.add(created);
               }

               groupIndex = 0;
               group = groups.get(groupIndex);
            }
         }

         if(this.loaded) {
            return false;
         }

         System.gc();
         System.gc();
         if(this.loaded) {
            return false;
         }

         // The added 1 keeps the divisor positive when no row was selected.
         long totalWork = 1L + (long)selected * this.generations;

         if(this.report.getLog() != null) {
            this.report.getLog().setTitle(strings[25]);
            this.report.getLog().addLine(strings[8] + Double.toString(this.minRange));
            this.report.getLog().addLine(strings[14] + Double.toString(this.maxRange));
            this.report.getLog().addLine(strings[7] + Double.toString(this.limit));
            this.report.getLog().addLine(strings[29] + Integer.toString(this.threadCount));
            this.report.getLog().addLine(strings[5] + Integer.toString(this.order));
            this.report.getLog().addLine(strings[18] + this.layerName);
            if(this.adaptive && this.stepCount > 1) {
               this.report.getLog().addLine(strings[17] + Integer.toString(this.stepCount));
            } else {
               this.report.getLog().addLine(strings[22]);
            }
         }

         IndexMap<Sample> sourceSamples = new IndexMap<>();
         IndexMap<Sample> targetSamples = new IndexMap<>();
         int generation = 1;

         while(generation <= this.generations && !this.loaded) {
            presenter.setUnit(String.format(strings[11], Integer.valueOf(generation), Integer.valueOf(this.generations)));
            if(generation == this.generations) {
               presenter.setUnit(String.format(strings[24], Integer.valueOf(generation), Integer.valueOf(this.generations)));
            }

            long lastUpdate = System.currentTimeMillis();

            for(SearchGroup current : groups) {
               current.round = generation;
               current.roundCount = this.generations;
            }

            // Every generation except the last resets the reporter and sets a falling temperature
            // of 100 - 10 * generation, floored at 10. Generation 1 gets 90, and generation 9
            // onward gets 10. Each group's solver then starts from a copy of the reporter with
            // that temperature.
            if(generation < this.generations) {
               this.report.reset();
               this.report.temperature = 100.0F - 10.0F * generation;
               this.report.temperature = Math.max(this.report.temperature, 10.0F);
               if(this.exportEnabled) {
                  this.report.exportFiles(strings[16], strings[15]);
               }

               for(SearchGroup current : groups) {
                  current.solver.copyFrom(this.report);
                  current.solver.reset();
                  current.solver.temperature = this.report.temperature;
               }
            }

            ArrayList<WorkerThread> workers = new ArrayList<>();

            for(SearchGroup current : groups) {
               workers.add(new WorkerThread(this, current));
            }

            for(WorkerThread worker : workers) {
               worker.start();
            }

            System.out.println(strings[27]);

            // This check runs once, right after the threads start, and only prints a message for a
            // thread that has already ended.
            for(WorkerThread worker : workers) {
               if(!worker.isAlive()) {
                  System.out.println(strings[28]);
               }
            }

            boolean running = true;

            // Polls every 100 ms until no worker is alive. The presenter is updated at most once a
            // second with the summed group progress as a percentage of totalWork.
            while(running) {
               running = false;

               for(WorkerThread worker : workers) {
                  if(!running) {
                     running = worker.isAlive();
                  }
               }

               if(running) {
                  Thread.sleep(100L);
               }

               long now = System.currentTimeMillis();
               if(now - lastUpdate > 1000L) {
                  long progress = 0L;

                  for(SearchGroup current : groups) {
                     progress += current.progress;
                  }

                  presenter.setValue(100.0D * progress / totalWork);
                  lastUpdate = now;
               }
            }

            System.out.println(strings[2]);
            if(generation < this.generations) {
               for(SearchGroup current : groups) {
                  // Each group's solver result is merged back into the shared reporter before it
                  // adapts.
                  current.solver.update(this.report);
               }

               if(!this.loaded) {
                  float upper = 1.04F;
                  float lower = 0.96F;
                  float ratio = 0.5F;
                  int depth = 10;
                  int mode = 1;
                  float spread = 20.0F;
                  // Adapt settings tighten as generations advance. Generation 1 uses bounds 1.04
                  // and 0.96, depth 10, mode 1 and spread 20. Generations 2 to 5 use 1.015 and
                  // 0.985, depth 8 and spread 15. From generation 6 on, the bounds are 1.005 and
                  // 0.995, the depth is order, the mode is 0 and the spread is 10.
                  if(generation >= 2) {
                     upper = 1.015F;
                     lower = 0.985F;
                     depth = 8;
                     spread = 15.0F;
                  }

                  if(generation >= 6) {
                     ratio = 0.5F;
                     upper = 1.005F;
                     lower = 0.995F;
                     depth = this.order;
                     mode = 0;
                     spread = 10.0F;
                  }

                  if(generation < this.generations) {
                     this.report.adapt(depth, mode, upper, lower, ratio, this.generations, generation, spread);
                  }

                  if(this.verbose) {
                     this.report.update(this.report.getBest());
                  }
               }

               // The scale factor shrinks toward 1.001 as generation approaches generations. With
               // 11 generations, generation 1 gives about 1.0137 and generation 10 about 1.0023.
               float factor = 1.015F - generation * 0.013999939F / this.generations;
               this.report.scale(factor);
               if(this.exportEnabled) {
                  this.report.exportFiles(strings[16], strings[15]);
               }

               this.report.commit();
            }

            double totalScore = 0.0D;

            // The logged score is the mean of the group scores for this generation.
            for(SearchGroup current : groups) {
               totalScore += current.score;
            }

            if(this.report.getLog() != null) {
               String line = String.format(strings[19], Integer.valueOf(generation), Double.valueOf(totalScore / groups.size()));
               this.report.getLog().addLine(line);
            }

            this.report.commit();
            ++generation;
         }

         this.report.finish();
         // Source and target samples are collected from every group only when the run was not
         // stopped. They are then averaged by scaleSeries before the reporter completes.
         if(!this.loaded) {
            for(SearchGroup current : groups) {
               current.collect(targetSamples, current.targetIds);
               current.collect(sourceSamples, current.sourceIds);
            }

            this.report.sourceSeries = this.scaleSeries(source, strings[20], sourceSamples);
            this.report.targetSeries = this.scaleSeries(target, strings[21], targetSamples);
            this.report.update(this.report.getBest());
            this.report.complete();
         }

         if(!this.loaded && this.useFilter) {
            try {
               // write the group results back into the filter column
               for(int i = 0; i < groups.size(); ++i) {
                  SearchGroup current = groups.get(i);

                  for(int resultRow = 0; resultRow < current.results.rowCount(); ++resultRow) {
                     int value = current.results.getInt(resultRow, current.valueColumn);
                     long block = current.results.getInt(resultRow, current.blockColumn);
                     // Result rows give their sample row as offset plus block times 1000000. For
                     // example, block 3 and offset 42 address sample row 3000042.
                     samples.setValue(current.results.getInt(resultRow, current.offsetColumn) + block * 1000000L, filterColumn, value);
                  }
               }

               samples.commit();
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            }
         }

         if(this.report.getLog() == null) {
            return true;
         }

         if(!this.loaded) {
            this.report.getLog().addLine(strings[1]);
            // The elapsed time is converted to whole seconds before it is formatted.
            String elapsed = NumberFormatter.formatDuration((int)(System.currentTimeMillis() - startTime) / 1000);
            this.report.getLog().addLine(strings[12] + elapsed);
         } else {
            this.report.getLog().addLine(strings[10]);
         }

         this.report.getLog().commit();
         return true;
      } catch (Exception e) {
         ErrorLog.log(e);
         return false;
      } finally {
         // Undoes the increment made at the start, on every exit path, so the field keeps its
         // configured value between runs.
         this.generations = this.generations - 1;
      }
   }

   // decodes the string table
   static {
      // Fills the table as a small state machine. Each step XORs every character of the current
      // text with a five-character key that repeats by position, interns the result, and stores it
      // at the next index. The starting state -1 falls to the default branch, which fills index 0.
      // States 0 to 29 then fill indices 1 to 30, and state 30 fills index 31, publishes the table
      // to strings and leaves the loop.
      String[] table = new String[32];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int state = -1;

      decode:
      while(true) {
         int current = state;
         char[] chars = encoded.toCharArray();

         for(int pos = 0; chars.length > pos; ++pos) {
            char key;
            switch(pos % 5) {
            case 0:
               key = 'O';
               break;
            case 1:
               key = 'h';
               break;
            case 2:
               key = 'k';
               break;
            case 3:
               key = 'm';
               break;
            default:
               key = 'Z';
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         String decoded = (new String(chars)).intern();

         switch(current) {
         case 0:
            target[index] = decoded;
            target = table;
            index = 2;
            encoded = "";
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            target = table;
            index = 3;
            encoded = "";
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            target = table;
            index = 4;
            encoded = "";
            state = 3;
            continue;
         case 3:
            target[index] = decoded;
            target = table;
            index = 5;
            encoded = "";
            state = 4;
            continue;
         case 4:
            target[index] = decoded;
            target = table;
            index = 6;
            encoded = "";
            state = 5;
            continue;
         case 5:
            target[index] = decoded;
            target = table;
            index = 7;
            encoded = "";
            state = 6;
            continue;
         case 6:
            target[index] = decoded;
            target = table;
            index = 8;
            encoded = "";
            state = 7;
            continue;
         case 7:
            target[index] = decoded;
            target = table;
            index = 9;
            encoded = "";
            state = 8;
            continue;
         case 8:
            target[index] = decoded;
            target = table;
            index = 10;
            encoded = "";
            state = 9;
            continue;
         case 9:
            target[index] = decoded;
            target = table;
            index = 11;
            encoded = "";
            state = 10;
            continue;
         case 10:
            target[index] = decoded;
            target = table;
            index = 12;
            encoded = "";
            state = 11;
            continue;
         case 11:
            target[index] = decoded;
            target = table;
            index = 13;
            encoded = "";
            state = 12;
            continue;
         case 12:
            target[index] = decoded;
            target = table;
            index = 14;
            encoded = "";
            state = 13;
            continue;
         case 13:
            target[index] = decoded;
            target = table;
            index = 15;
            encoded = "";
            state = 14;
            continue;
         case 14:
            target[index] = decoded;
            target = table;
            index = 16;
            encoded = "";
            state = 15;
            continue;
         case 15:
            target[index] = decoded;
            target = table;
            index = 17;
            encoded = "";
            state = 16;
            continue;
         case 16:
            target[index] = decoded;
            target = table;
            index = 18;
            encoded = "";
            state = 17;
            continue;
         case 17:
            target[index] = decoded;
            target = table;
            index = 19;
            encoded = "";
            state = 18;
            continue;
         case 18:
            target[index] = decoded;
            target = table;
            index = 20;
            encoded = "";
            state = 19;
            continue;
         case 19:
            target[index] = decoded;
            target = table;
            index = 21;
            encoded = "";
            state = 20;
            continue;
         case 20:
            target[index] = decoded;
            target = table;
            index = 22;
            encoded = "";
            state = 21;
            continue;
         case 21:
            target[index] = decoded;
            target = table;
            index = 23;
            encoded = "";
            state = 22;
            continue;
         case 22:
            target[index] = decoded;
            target = table;
            index = 24;
            encoded = "";
            state = 23;
            continue;
         case 23:
            target[index] = decoded;
            target = table;
            index = 25;
            encoded = "";
            state = 24;
            continue;
         case 24:
            target[index] = decoded;
            target = table;
            index = 26;
            encoded = "";
            state = 25;
            continue;
         case 25:
            target[index] = decoded;
            target = table;
            index = 27;
            encoded = "";
            state = 26;
            continue;
         case 26:
            target[index] = decoded;
            target = table;
            index = 28;
            encoded = "";
            state = 27;
            continue;
         case 27:
            target[index] = decoded;
            target = table;
            index = 29;
            encoded = "";
            state = 28;
            continue;
         case 28:
            target[index] = decoded;
            target = table;
            index = 30;
            encoded = "";
            state = 29;
            continue;
         case 29:
            target[index] = decoded;
            target = table;
            index = 31;
            encoded = "";
            state = 30;
            continue;
         case 30:
            target[index] = decoded;
            strings = table;
            break decode;
         default:
            target[index] = decoded;
            target = table;
            index = 1;
            encoded = "";
            state = 0;
         }
      }
   }
}
