/**
 * Pairs a display name with its underlying source.
 */
public class NamedSource {
  public String name = "";
  Callback2 source = null;

  public NamedSource(String name, Callback2 source) {
    this.name = name;
    this.source = source;
  }
}
