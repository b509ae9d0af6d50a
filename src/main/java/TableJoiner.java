/**
 * Matches rows of a source table to rows of a target table by a key of up to three integer
 * columns, and records source rows whose keys repeat. The constructor does all the work: it
 * indexes source rows by key, writing one result row per repeat. It then groups target rows by a
 * group column, attaching those whose key exists in the index. Callers should check isValid first;
 * if a required column is missing, getError holds the message.
 */
public class TableJoiner
{
   protected boolean valid = false;
   protected String error = "";

   protected DataTable2 source;
   protected DataTable2 target;
   protected DataTable2 result;

   /**
    * -9999 marks an optional key column as absent; the loops test >= 0 before reading it, and an
    * absent column contributes 0 to the key.
    */
   protected int sourceSecondKey = -9999;
   protected int sourceKey = -9999;
   protected int sourceSortCol = -9999;
   
   protected int targetSecondKey = -9999;
   protected int targetKey = -9999;
   protected int targetSortCol = -9999;
  
   /**
    * Maps a (second key, main key, sort key) triple to the first source row that had it.
    */
   protected KeyMap<Integer> keyIndex = new KeyMap<Integer>();
   /**
    * One JoinGroup per distinct value of the target's group column, keyed by that value.
    */
   protected KeyMap<JoinGroup> groups = new KeyMap<JoinGroup>();
   protected KeyMap<String> labels;

   public boolean isValid()
   {
      return valid;
   }
   
   public String getError()
   {
      return error;
   }
   
   public DataTable2 getResult()
   {
      return result;
   }

   public KeyMap<JoinGroup> getGroups()
   {
      return groups;
   }

   public TableJoiner(DataTable2 source, DataTable2 target, KeyMap<String> labels)
   {
      try
      {
         this.labels = labels;

         this.source = source;
         this.target = target;
         this.result = new ColumnTable();
         // The result columns are added before the input checks, so an early return still leaves
         // an empty result table.
         this.result.setName(TableJoiner.lookupKeys[12]);
         
         int resultBaseKey = result.addColumn(lookupKeys[14], ColumnType.Int);
         int resultBaseSecondKey = result.addColumn(lookupKeys[3], ColumnType.Int);
         int resultTargetKey = result.addColumn(lookupKeys[5], ColumnType.Int);
         int resultTargetText = result.addColumn(lookupKeys[0], ColumnType.Text);
         int resultTargetSecondKey = result.addColumn(lookupKeys[15], ColumnType.Int);
         int resultTargetLabel = result.addColumn(lookupKeys[4], ColumnType.Text);
         int resultSortCol = result.addColumn(lookupKeys[10], ColumnType.Int);

         // Each failed check stores a message and returns with valid still false; the main key
         // column is required on both sides.
         if (!this.source.hasColumn(TableJoiner.lookupKeys[3])) { error = TableJoiner.lookupKeys[9]; return; }
         if (!this.target.hasColumn(TableJoiner.lookupKeys[17])) { error = TableJoiner.lookupKeys[8]; return; }

         sourceKey = this.source.getColumnIndex(TableJoiner.lookupKeys[3]);
         targetKey = this.target.getColumnIndex(TableJoiner.lookupKeys[17]);

         // Optional key columns go in pairs: present in source but missing in target is an error,
         // while absent in source leaves the index at -9999.
         if (this.source.hasColumn(TableJoiner.lookupKeys[5]))
         {
             if (!this.target.hasColumn(TableJoiner.lookupKeys[11])) { error = TableJoiner.lookupKeys[6]; return; }

             sourceSortCol = this.source.getColumnIndex(TableJoiner.lookupKeys[5]);
             targetSortCol = this.target.getColumnIndex(TableJoiner.lookupKeys[11]);
         }

         if (this.source.hasColumn(TableJoiner.lookupKeys[14]))
         {
          if (!this.target.hasColumn(TableJoiner.lookupKeys[2])) { error = TableJoiner.lookupKeys[1]; return; }

          sourceSecondKey = this.source.getColumnIndex(TableJoiner.lookupKeys[14]);
          targetSecondKey = this.target.getColumnIndex(TableJoiner.lookupKeys[2]);
        }

        int sourceLabelIndex = this.source.getColumnIndex(TableJoiner.lookupKeys[16]);
        int sourceBaseKey = this.source.getColumnIndex(TableJoiner.lookupKeys[7]);
        int index;
        for (int i = 0; i < this.source.getRowCount(); i++)
        {
           int key = 0;
           int key2 = 0;

           int mainKey = source.getInt(i, sourceKey);

           if (sourceSortCol >= 0)
              key2 = source.getInt(i, sourceSortCol);

           if (sourceSecondKey >= 0)
              key = source.getInt(i, sourceSecondKey);
                           
           // With no optional columns and source rows 0 and 2 sharing main key 5, row 0 is indexed
           // under (0,5,0) and row 2 reaches here, adding one result row.
           if (keyIndex.containsKey(key, mainKey, key2) != false)
           {
              // a row with the same keys was seen before: record the duplicate pair
              index = keyIndex.get(key, mainKey, key2);
              
              // index is the earlier row; its values are paired with those of row i, and both
              // base-key values are turned into text through labels.
              int baseKeyValue = source.getInt(index, sourceBaseKey);
              int baseKeySecond = source.getInt(index, sourceLabelIndex);
              
              String text = labels.get(baseKeyValue);

              int rowKeyValue = source.getInt(i, sourceBaseKey);
              int rowKeySecond = source.getInt(i, sourceLabelIndex);

              String targetRef = labels.get(rowKeyValue);

              int resultIndex = result.addRow();
              
              result.setInt(resultIndex, resultBaseKey, key);
              result.setInt(resultIndex, resultBaseSecondKey, mainKey);
              result.setInt(resultIndex, resultTargetKey, key2);
              result.setValue(resultIndex, resultTargetText, targetRef);
              result.setInt(resultIndex, resultTargetSecondKey, rowKeySecond);
              result.setValue(resultIndex, resultTargetLabel, text);
              result.setInt(resultIndex, resultSortCol, baseKeySecond);
           }
           else keyIndex.put(new Integer(i), key, mainKey, key2);
        }

        int targetGroupCol = this.target.getColumnIndex(TableJoiner.lookupKeys[13]);
        for (int i = 0; i < target.getRowCount(); i++)
        {
           index = target.getInt(i, targetGroupCol);

           // A group is created for each target row's group value even when none of its rows match
           // a source key.
           if (groups.containsKey(index) == false)
           {
              JoinGroup group = new JoinGroup(index);
              groups.put(group, index);
           }

           int mainKey = target.getInt(i, targetKey);
           int key2 =0; if (targetSortCol >= 0) key2 = target.getInt(i, targetSortCol); 

           int key = 0;

           if (targetSecondKey >= 0)
              key = target.getInt(i, targetSecondKey);
           
           // attach the target row to its group together with the matching source row
           if (keyIndex.containsKey(key, mainKey, key2))
           {
              JoinGroup group = groups.get(index);
              group.rows.add(Integer.valueOf(i)); // row index
              // If several target rows in one group match, each overwrites this, so the last
              // match's source row wins.
              group.sourceRow = keyIndex.get(key, mainKey, key2); // matching source row index
           }
        }

        // Reached only when every step completed; any exception goes to ErrorLog and leaves valid
        // false.
        valid = true;
      }
       
      catch (Exception e)
      {
         ErrorLog.report(e); 
      }
   }


   /**
    * Column names and messages used above, built once at class load by XOR-ing each string's chars
    * with the repeating five-value key.
    */
   private static final String[] lookupKeys = new String[18];
   static
   {
       int key[] = {66, 105, 118, 81, 30};
       int c = 0;
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       lookupKeys[c++] = "";
       for (int i = 0; i < c; i++)
       {
           char[] chars = lookupKeys[i].toCharArray();
           for (int j = 0; j < chars.length; j++)
           {
               chars[j] ^= key[j % key.length];
           }
           lookupKeys[i] = (new String(chars)).intern();
       }
   }


}
