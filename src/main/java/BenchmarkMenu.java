/*
 * A Swing menu whose items run MongoDB jobs against a server on port 27017: refilling a database
 * from the application's tables, listing collection counts, timing bulk inserts and equality
 * queries, running an export and opening a result viewer. actionPerformed matches the event source
 * against the stored item fields and calls one job synchronously. Each job opens its own
 * MongoClient and closes it in finally. All jobs share the static cancelled flag, checked between
 * steps. Exceptions are logged to ErrorLog and not rethrown.
 */
import com.mongodb.BasicDBObject;
import com.mongodb.BulkWriteOperation;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class BenchmarkMenu implements ActionListener {

    /**
     * The initializer can read labels because the static block has finished before any instance is
     * built; the menu reaches the bar only at the end of the constructor.
     */
    protected JMenu        menu          = new JMenu(labels[16]);
    /**
     * Item references are kept so actionPerformed can tell by identity which item fired.
     */
    protected JMenuItem    reloadItem;
    protected JMenuItem    listItem;
    protected JMenuItem    runItem;
    protected JMenuItem    insertItem;
    protected JMenuItem    queryItem;
    protected JMenuItem    viewItem;

    /**
     * Shared by every job and instance; loops check it between steps and return or break once it
     * is true.
     */
    public static boolean cancelled = false;

  // Label table, XOR-decoded once when the class is loaded
  private static final String[] labels;
  static {
    // Thirty-one slots; each pass of the loop fills one.
    String[] t = new String[31];
    String i = "";
    int p = 0;
    int q = -1;
    while(true) {
      char[] s = i.toCharArray();
      // Each character is XORed with a key picked by its position mod 5, so the key repeats every
      // five characters and the same XOR restores the input.
      for(int k=0,a=s.length;k<a;k++) {
        switch(k%5) {
          case 0: q = 92; break;
          case 1: q = 6; break;
          case 2: q = 12; break;
          case 3: q = 8; break;
          default: q = 68;
        }
        s[k] = (char)(s[k] ^ q);
      }
      // Interning lets equal labels share one instance.
      t[p++] = (new String(s)).intern();
      // p counts stored entries; for 1 to 30 the next input is set and the loop repeats, and at 31
      // no case matches, so the break ends it.
      switch(p) {
        case 1:  i=""; continue;
        case 2:  i=""; continue;
        case 3:  i=""; continue;
        case 4:  i=""; continue;
        case 5:  i=""; continue;
        case 6:  i=""; continue;
        case 7:  i=""; continue;
        case 8:  i=""; continue;
        case 9:  i=""; continue;
        case 10: i=""; continue;
        case 11: i=""; continue;
        case 12: i=""; continue;
        case 13: i=""; continue;
        case 14: i=""; continue;
        case 15: i=""; continue;
        case 16: i=""; continue;
        case 17: i=""; continue;
        case 18: i=""; continue;
        case 19: i=""; continue;
        case 20: i=""; continue;
        case 21: i=""; continue;
        case 22: i=""; continue;
        case 23: i=""; continue;
        case 24: i=""; continue;
        case 25: i=""; continue;
        case 26: i=""; continue;
        case 27: i=""; continue;
        case 28: i=""; continue;
        case 29: i=""; continue;
        case 30: i=""; continue;
      }
      break;
    }
    labels = t;
  }


   /**
    * Adds the items in menu order, with separators grouping reload, list, insert and query, then
    * run, then view; any failure is logged and can leave the menu partly built and not on the bar.
    */
   public BenchmarkMenu(JMenuBar menuBar) {
      try {
         reloadItem = createMenuItem(menu, labels[21]);
         listItem = createMenuItem(menu, labels[19]);
         insertItem = createMenuItem(menu, labels[15]);
         queryItem = createMenuItem(menu, labels[18]);
         menu.addSeparator();
         runItem = createMenuItem(menu, labels[20]);
         menu.addSeparator();
         viewItem = createMenuItem(menu, labels[17]);
         menuBar.add(menu);
      } catch (Exception e) { ErrorLog.log(e); }
   }

   /**
    * Registers this object as listener, so every item routes to actionPerformed; returns null if
    * creation fails.
    */
   protected JMenuItem createMenuItem(JMenu menu, String label)  {
     try {
      JMenuItem menuItem = new JMenuItem(label);
      menu.add(menuItem);
      menuItem.addActionListener(this);
      return menuItem;
     } catch (Exception e) { ErrorLog.log(e); return null; }
   }

   /**
    * Names are compared case-insensitively, so every database whose name differs only in case is
    * dropped too; the checks before and after each drop let a cancel stop between drops.
    */
   protected void dropDatabase(MongoClient mongoClient, String databaseName) {
    try {
      for (String name : mongoClient.getDatabaseNames()) {
        if (cancelled) return;
        if (name.equalsIgnoreCase(databaseName)) {
          System.out.println(labels[14] + name);
          mongoClient.dropDatabase(name);
        }
        if (cancelled) return;
      }
    } catch (Exception e) { ErrorLog.log(e);}
   }

   /**
    * Copies one table into a collection named after it through one unordered bulk write, which
    * sends nothing until execute; each document's id field takes the int from the key column,
    * named by the table name plus a suffix, then every column is appended under its own name.
    * Example: 3 rows queue 3 inserts and one execute.
    */
   protected void insertRows(DB db, DataTable2 table) {
    try {
         long startTime = System.currentTimeMillis();
         BulkWriteOperation operations = db.getCollection(table.getName()).initializeUnorderedBulkOperation();
         int keyColumn = table.getColumnIndex(table.getName()+labels[10]);
         for (int i=0;i<table.getRowCount();i++) {
            int key = table.getInt(i, keyColumn);
            BasicDBObject document = new BasicDBObject(labels[9], key);
            if (cancelled) return;
            for (int j=0;j<table.getColumnCount();j++) {
               document = document.append(table.getColumnName(j), table.getValue(i, j));
               // Breaking here still queues the partly filled document, and the outer check then
               // stops the loop.
               if (cancelled) break;
            }
            operations.insert(document);
            if (cancelled) break;
         }
         operations.execute();
         long endTime = System.currentTimeMillis();
         System.out.println(labels[11] + (endTime-startTime));
    } catch (Exception e) { ErrorLog.log(e);}
   }

   /**
    * Streams rows into a fixed collection in bulk chunks, opening a new bulk operation lazily,
    * printing the time of each flushed chunk and of the whole run, then indexing two fields.
    */
   protected void insertBatches(DB db, DataTable3 table) {
   try {
         long startTime = System.currentTimeMillis();
         BulkWriteOperation operations = null;
         DBCollection collection = db.getCollection(labels[24]);
         long batchStart = 0;
         int batchCount = 0;
         // The long index is also the document id.
         for (long i=0;i<table.getRowCount();i++) {
            if (cancelled) break;
            if (operations == null && !cancelled) {
               operations = collection.initializeUnorderedBulkOperation();
               // batchCount rises when a batch opens and again per insert, so it starts at 1 and
               // exceeds 20000 once 20000 documents are queued.
               batchCount++;
               batchStart = System.currentTimeMillis();
            }
            BasicDBObject document = new BasicDBObject(labels[9], i);
            for (int j=0;j<table.getColumnCount();j++) {
               document = document.append(table.getColumnName(j), table.getValue(i, j));
               if (cancelled) break;
            }
            operations.insert(document);
            batchCount++;
            if (cancelled) break;
            // flush the bulk operation once it holds more than 20000 entries
            if (batchCount > 20000) {
               batchCount = 0;
               operations.execute();
               // Nulling makes the next row open a fresh bulk operation, since an executed one
               // cannot be executed again.
               operations = null;
               long batchEnd = System.currentTimeMillis();
               System.out.println(labels[22] + (batchEnd-batchStart));
            }
         }
         // Sends the trailing partial batch; when the row count is an exact multiple of the chunk,
         // batchCount is 0 here and nothing remains.
         if (batchCount>0) {
            operations.execute();
            operations = null;
         }
         long endTime = System.currentTimeMillis();
         System.out.println(labels[23] + (endTime-startTime));
         // Indexes are built only after all rows are in.
         createIndex(collection, labels[7]);
         createIndex(collection, labels[3]);
    } catch (Exception e) { ErrorLog.log(e);}
   }

   /**
    * Builds an ascending single-field index and prints the elapsed milliseconds; a failure is
    * logged and does not stop the caller.
    */
   protected void createIndex(DBCollection collection, String name) {
    try {
         long startTime = System.currentTimeMillis();
         collection.createIndex(new BasicDBObject(name, 1));
         long endTime = System.currentTimeMillis();
         System.out.println(labels[13] + (endTime-startTime));
    } catch (Exception e) {ErrorLog.log(e);}
   }

   /**
    * Times equality lookups on two fields for the ten values 1000, 1300, ... 3700.
    */
   protected void queryBenchmark() {
    MongoClient mongoClient = null;
    try {
         AppContext.getInstance();
         mongoClient =  new MongoClient(labels[1], 27017);
         DB db = mongoClient.getDB(labels[4]);
         DBCollection collection = db.getCollection(labels[6]);
         for (int i=1000;i<4000 && !cancelled;i+=300) {
            long startTime = System.currentTimeMillis();
            // find returns a lazy cursor, so the timed span includes fetching by iteration; count
            // is the number of matches.
            DBCursor cursor = collection.find(new BasicDBObject(labels[7], i));
            int count = 0;
            while (cursor.hasNext() && !cancelled) {
               cursor.next();
               count++;
            }
            long endTime = System.currentTimeMillis();
            System.out.println(labels[0] + (endTime-startTime) + labels[8] + count);
         }
         for (int i=1000;i<4000 && !cancelled;i+=300) {
            long startTime = System.currentTimeMillis();
            DBCursor cursor = collection.find(new BasicDBObject(labels[3], i));
            int count = 0;
            while (cursor.hasNext() && !cancelled) {
               DBObject sample = cursor.next();
               // The second pass counts only documents whose payload field holds a byte array.
               if (sample.containsField(labels[5]) && sample.get(labels[5]) instanceof byte[]) {
                  byte[] bytes = (byte[]) sample.get(labels[5]);
                  count++;
               }
            }
            long endTime = System.currentTimeMillis();
            System.out.println(labels[2] + (endTime-startTime) + labels[8] + count);
         }
      } catch (Exception e) { ErrorLog.log(e);}
      finally { if (mongoClient != null) mongoClient.close(); }
   }

   /**
    * Rebuilds the benchmark collection from the project's traces in pages of 10000: drops the
    * database, loads each page, writes two coordinates and the packed float slice per trace, sends
    * one bulk write per page, then times index creation.
    */
   protected void insertBenchmark() {
      MongoClient mongoClient = null;
      try {
         long startTime = System.currentTimeMillis();
         AppContext context = AppContext.getInstance();
         // offset advances by the full page size, so the loop ends once it reaches rows. Example:
         // 25000 rows load pages at 0, 10000 and 20000.
         long rows = context.getProject().getTable().getRowCount();
         long offset = 0;
         int batch = 10000;
         mongoClient =  new MongoClient(labels[1], 27017);
         dropDatabase(mongoClient, labels[4]);
         DB db = mongoClient.getDB(labels[4]);
         DBCollection collection = db.getCollection(labels[6]);
         DataSet data = new DataSet();
         ByteBuffer buffer = null;
         float[] fbuffer = new float[3];
         while (offset < rows) {
            // Clearing and requesting collection before each load lets earlier pages be reclaimed
            // first.
            data.clear(false);
            System.gc();System.gc();
            context.loadTraces(data, offset, batch, true);
            // Column positions are looked up per page from the page's schema.
            int xColumn = data.getSchema().indexOf(labels[28], labels[7]);
            int yColumn = data.getSchema().indexOf(labels[29], labels[3]);
            BulkWriteOperation operations = collection.initializeUnorderedBulkOperation();
            if (cancelled) return;
            for (int i=0;i<data.size();i++) {
               Sample trace = data.get(i);
               // Ids are page index plus offset, so they run on across pages.
               BasicDBObject document = new BasicDBObject(labels[9], i+offset);
               document.append(labels[7], trace.getValues().getDouble(xColumn));
               document.append(labels[3], trace.getValues().getDouble(yColumn));
               // Buffers are reused and reallocated only when the slice length changes, at 4 bytes
               // per float. Example: a 500-sample slice uses a 2000-byte buffer.
               if (buffer == null || fbuffer.length!=trace.getSlice().getLength()) {
                  fbuffer = new float[trace.getSlice().getLength()];
                  buffer = ByteBuffer.allocate(fbuffer.length*4);
               }
               trace.getSlice().copyTo(fbuffer);
               for (int j=0;j<fbuffer.length;j++) {
                  // Absolute puts leave the buffer position unchanged, so no flip or clear is
                  // needed between traces; ByteBuffer writes big-endian by default.
                  buffer.putFloat(j*4, fbuffer[j]);
               }
               // The clone is needed because the backing array is overwritten for the next trace;
               // without it every queued document would hold the same array.
               document.append(labels[5], buffer.array().clone());
               operations.insert(document);
               if (cancelled) break;
            }
            // On cancel the partly filled page is still sent before the loop stops.
            operations.execute();
            System.out.println(labels[27] + offset);
            offset += batch;
            if (cancelled) break;
         }
         long endTime = System.currentTimeMillis();
         System.out.println(labels[26] + (endTime-startTime));
         // Index building is timed apart from loading.
         long startTime2 = System.currentTimeMillis();
         createIndex(collection, labels[7]);
         createIndex(collection, labels[3]);
         long endTime2 = System.currentTimeMillis();
         System.out.println(labels[25] + (endTime2-startTime2));
      } catch (Exception e) { ErrorLog.log(e);}
      finally { if (mongoClient != null) mongoClient.close(); }
   }

   /**
    * Drops and refills the context's database over one client: the primary and secondary tables
    * each become a collection through insertRows, then the project table is streamed by
    * insertBatches.
    */
   protected void reloadDatabases() {
    MongoClient mongoClient = null;
    try {
         AppContext context = AppContext.getInstance();
         mongoClient =  new MongoClient(labels[1], 27017);
         dropDatabase(mongoClient, context.getDatabaseName());
         DB db = mongoClient.getDB(context.getDatabaseName());
         System.out.println(labels[12] + context.getDatabaseName());
         insertRows(db, context.getPrimaryTable());
         insertRows(db, context.getSecondaryTable());
         insertBatches(db, context.getProject().getTable());
      } catch (Exception e) { ErrorLog.log(e);}
      finally { if (mongoClient != null) mongoClient.close(); }
   }

   /**
    * Prints one formatted line per collection in each database, with a blank line before each
    * database.
    */
   protected void listCollectionCounts() {
    MongoClient mongoClient = null;
    try {
         mongoClient =  new MongoClient(labels[1], 27017);
         for (String name : mongoClient.getDatabaseNames()) {
            System.out.println(" ");
            DB db = mongoClient.getDB(name);
            if (cancelled) return;
            for (String collectionName : db.getCollectionNames()) {
               DBCollection collection = db.getCollection(collectionName);
               String displayText = String.format(labels[30], name, collectionName, (int)collection.count());
               System.out.println(displayText);
            }
            if (cancelled) return;
         }
      } catch (Exception e) { ErrorLog.log(e);}
      finally { if (mongoClient != null) mongoClient.close(); }
   }

   /**
    * The export is handed to the context's execute rather than run here.
    */
   protected void runReport() {
      try {
         SegyExport export = new SegyExport();
         (AppContext.getInstance()).execute(export);
      } catch (Exception e) {ErrorLog.log(e);}
   }

/**
 * Refreshes the main frame before dispatching; a source that matches no item does nothing. Each
 * job runs inside this call, so the handler returns only after it ends.
 */
@Override
public void actionPerformed(ActionEvent event) { 
    try {
         AppContext context = AppContext.getInstance(); MainFrame.getInstance().refresh();
         if (event.getSource() == queryItem) {
            queryBenchmark();
         } else if (event.getSource() == insertItem) {
            insertBenchmark();
         } else if (event.getSource() == viewItem) {
            new ResultViewer(context.getProject().getTable());
         } else if (event.getSource() == runItem) {
            runReport();
         } else if (event.getSource() == listItem) {
            listCollectionCounts();
         } else if (event.getSource() == reloadItem) {
            reloadDatabases();
         }
      } catch (Exception e) { ErrorLog.log(e);}
}

}
