/**
 * Defines a coordinate-indexed table of values and weights with totals, compaction, file load,
 * save and cloning.
 */
public interface DataTable {
   void setEnabled(boolean enabled);

   void compact();

   double total();

   int indexOf(double x, double y);

   double valueAt(int index);

   double weightAt(int index);

   void set(double x, double y, double value);

   void load(String path);

   void save(String path);

   DataTable clone();
}
