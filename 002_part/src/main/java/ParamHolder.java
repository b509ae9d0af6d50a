public class ParamHolder {

  public String name;
  protected ParamHolder(Grid grid) {
    this.grid = grid;
    }

  final Grid grid;
  public int count;
  public ColumnType parent;
}
