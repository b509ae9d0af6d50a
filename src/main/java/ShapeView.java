/**
 * An empty class with no fields, constructors or methods.
 */
public class ShapeView {
}
