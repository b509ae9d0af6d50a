/**
 * Holds a name, count and parent ColumnType tied to one GridModel.
 */
public class ParamHolder {

  public String name;
  protected ParamHolder(GridModel grid) {
    this.grid = grid;
    }

  final GridModel grid;
  public int count;
  public ColumnType parent;
}
