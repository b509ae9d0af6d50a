public class BaseElement {
}
