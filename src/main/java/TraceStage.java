/**
 * An empty subclass of BaseElement that adds no fields or methods.
 */
public class TraceStage extends BaseElement {
}
