/**
 * Offset, tolerance and limit for one Solver, starting at 0, 1E-7 and 3000.
 */
public class ToleranceHolder {

  public double offset;
  protected ToleranceHolder(Solver owner) {
    this.owner = owner;
    offset = 0;
    tolerance = 1E-7;
    limit = 3000;
  }

  final Solver owner;
  public double tolerance;
  public double limit;
}
