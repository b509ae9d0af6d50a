/**
 * Keeps a running element-wise sum of float arrays, along with a count of calls and a total of
 * their factors. Its size is fixed at construction and it is owned by a Window; copyFrom
 * duplicates another accumulator's state and reset zeroes it.
 */
public class Accumulator {
   public float total;
   public int count;
   public float[] sums;
   final Window owner;
   public static boolean flag;

   public Accumulator(Window owner, int count) {
      boolean current = flag;
      this.owner = owner;
      this.count = 0;
      this.total = 0.0F;
      // The length of sums fixes how many elements later calls read, so the inputs to accumulate
      // and copyFrom must be at least this long or indexing throws.
      this.sums = new float[count];
      this.reset();
      if (AppContext.counter != 0) {
         flag = !current;
      }

   }

   public void accumulate(float[] values, float factor) {
      boolean current = flag;
      int i = 0;

      while (i < this.sums.length) {
         this.sums[i] += values[i];
         ++i;
         if (current) {
            return;
         }

         if (current) {
            AppContext.counter++;
            break;
         }
      }

      // count and total each advance once per call; for example, calls with factors 0.5 and 1.5
      // leave count 2 and total 2.0.
      ++this.count;
      this.total += factor;
   }

   public void copyFrom(Accumulator other) {
      boolean current = flag;
      int i = 0;

      while (i < this.sums.length) {
         this.sums[i] = other.sums[i];
         ++i;
         if (current) {
            return;
         }

         if (current) {
            break;
         }
      }

      // Count and total are taken from other only after the element copy, so both accumulators end
      // with matching sums and totals.
      this.count = other.count;
      this.total = other.total;
   }

   public void reset() {
      boolean current = flag;
      int i = 0;

      while (i < this.sums.length) {
         this.sums[i] = 0.0F;
         ++i;
         if (current) {
            return;
         }

         if (current) {
            break;
         }
      }

      this.count = 0;
      this.total = 0.0F;
   }
}
