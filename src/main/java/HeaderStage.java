/**
 * Subclass of BaseElement that adds no fields or methods of its own.
 */
public class HeaderStage extends BaseElement {
}
