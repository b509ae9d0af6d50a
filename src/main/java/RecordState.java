/**
 * Holds a mutable index, initially -1, and an enabled flag, initially true.
 */
public class RecordState {

  public int index = -1;
  public Boolean enabled = true;

  public RecordState() {
  }

}
