/*
 * Overwrites one column of the current project's table in batches of 5000 rows. For each batch it
 * runs a query in a database session and writes the returned values back row by row. exportTo
 * reads an '='-separated setting from hasher, normalizes its first part into a column name and,
 * when debugFlag is zero, checks that the table has that column. Each batch is read into a
 * ColumnTable, registered in a new session, counted and queried, then copied back before the table
 * is dropped and the session closed. Failures are logged, stored in errorMessage and failed, and
 * return false.
 */
import java.util.ArrayList;

public class ModelImporter extends SerializableItem {
    /**
     * A non-zero value makes each constructor call increment AppContext.passCount.
     */
    static public int debugFlag = 0;

    public ModelImporter() {
        ready = true;
        name = strings[9];
        locked = false;
        precision = 512;
        if ( debugFlag != 0 ) ++ AppContext.passCount;
    }

    @Override
    protected void afterLoad() {}

    /**
     * Returns false when the setting has fewer than two parts or the column is missing, and true
     * once every batch is written; a set loaded flag ends the loop early with true.
     */
    public boolean exportTo( Presenter progress ) {
        int code = debugFlag;
        DbAccess dbi = null;

        try {
            String list = hasher.getValue( strings[8], "" );
            ArrayList<String> ls = NumberFormatter.split(list,'=');
            Object first;
            if ( code != 0 ) {
                first = ls;
            } else {
                // At least two parts are required, but only the first is used, as the column name;
                // the whole setting text goes into the count clause below.
                if ( ls.size() < 2 ) return false;
                first = ls.get(0);
            }
            String modelName = NumberFormatter.normalize( (String) first );
            System.out.println( strings[5] + modelName );
            DataTable3 imodel = 
                AppContext.getInstance().getProject().getTable();
            if ( code == 0 ) {
                if ( !imodel.hasColumn( modelName ) ) {
                    System.out.println( strings[2] + modelName );
                    return false;
                }
                progress.setUnit( strings[1] );
            }
            DataTable2 omodel = new ColumnTable();
            omodel.setName( strings[4] );

            int blocksize = 5000;
            long totalrows = 0;
            // classclause appends the whole setting to a fixed prefix, and movequery places the
            // column name between two fixed pieces.
            String classclause = strings[7] + list;
            String movequery = strings
                [0] + modelName + 
                strings[6];

            // totalrows grows by 5000 on each pass, so for 12000 rows the batches start at 0, 5000
            // and 10000, and the loop stops once totalrows reaches 15000.
            while ( totalrows < imodel.rowCount() ) {
                if ( code != 0 ) return loaded;
                if ( loaded ) return true;
                // Progress is the percentage of rows already handled: the third batch of 12000
                // rows reports 100.0 * 10000 / 12000, about 83.3.
                progress.setValue( 100.0 * totalrows / imodel.rowCount() );

                //  materialize the next batch of rows
                omodel.clear( false );
                // Clearing omodel first keeps rows from the previous batch out of this one.
                imodel.readRows( omodel, totalrows, blocksize );

                //  run the query over the batch
                dbi = DebugFlags3.open( true, strings[3] );
                dbi.addTable( omodel );
                dbi.setRowState( omodel, 0 );
                dbi.countRows( classclause );
                DataTable2 pview =
                    dbi.queryRows( strings[4], movequery, blocksize + 1000 );
                int rclass = imodel.columnIndex( modelName );
                ColumnType rclasstype = imodel.getColumnType( rclass );
                int pclass = pview.columnIndex( modelName );

                //  write the query results back into the model column
                int rows = pview.rowCount();
                // Result row n is written to table row totalrows + n, so the query rows must come
                // back in batch order; Float columns get setValue with a float, and every other
                // type gets setInt.
                for ( int row = 0; row < rows; ++ row ) {
                    if ( rclasstype != ColumnType.Float ) {
                        imodel.setInt( row + totalrows,
                            rclass, pview.getInt( row, pclass ) );
                    } else {
                        imodel.setValue( row + totalrows,
                            rclass, pview.getFloat( row, pclass ) );
                        if ( code != 0 )
                            imodel.setInt( row + totalrows, 
                                rclass, pview.getInt( row, pclass ) );
                    }
                }
                // Dropping the table and closing the session on each pass gives every batch a
                // fresh session; the repeated System.gc calls ask for the released batch data to
                // be collected.
                dbi.dropTable( strings[4] );
                dbi.close();
                // Setting dbi to null keeps the catch block from closing a session that is already
                // closed.
                dbi = null;
                System.gc(); System.gc(); System.gc();

                if ( code != 0 ) return true;
                totalrows += blocksize;
            }
            return true;
        } catch( Exception ex ) {
            ErrorLog.log( ex );
            errorMessage = ex.getMessage();
            failed = true;
            // The batch table is dropped only if a session is open; a drop error is logged, and
            // the session is still closed.
            if ( dbi != null ) {
                try { dbi.dropTable( strings[4] ); } catch( Exception err ) { ErrorLog.log( err ); }
                dbi.close();
            }
            return false;
        }
    }

    private static final String[] strings;
    // decode the string table
    static {
        // Each pass fills one slot, from slot 0 to slot 9 in order; state 8 writes the last slot
        // and exits.
        String[] pool = new String[10];
        String[] arr = pool; int i = 0; String s = ""; int state = -1;
        decode:
        while(true) {
            int prev = state;
            char[] chs = s.toCharArray();
            for(int j = 0; chs.length > j; j++) {
                char c = chs[j]; int key;
                switch(j % 5) {
                    case 0: key = 63; break;
                    case 1: key = 110; break;
                    case 2: key = 32; break;
                    case 3: key = 12; break;
                    default: key = 46; break;
                }
                chs[j] = (char) (c ^ key);
            }
            String curr = new String(chs).intern();
            switch(prev) {
                case 0:  arr[i] = curr; arr = pool; i = 2; s = "";  state = 1; continue decode;
                case 1:  arr[i] = curr; arr = pool; i = 3; s = "";  state = 2; continue decode;
                case 2:  arr[i] = curr; arr = pool; i = 4; s = "";  state = 3; continue decode;
                case 3:  arr[i] = curr; arr = pool; i = 5; s = "";  state = 4; continue decode;
                case 4:  arr[i] = curr; arr = pool; i = 6; s = "";  state = 5;  continue decode;
                case 5:  arr[i] = curr; arr = pool; i = 7; s = "";  state = 6; continue decode;
                case 6:  arr[i] = curr; arr = pool; i = 8; s = "";  state = 7; continue decode;
                case 7:  arr[i] = curr; arr = pool; i = 9; s = "";  state = 8;  continue decode;
                case 8:  arr[i] = curr; break decode;
                default:  arr[i] = curr; arr = pool; i = 1; s = "";  state = 0; continue decode;
            }
        }
        strings = pool;
    }
}
