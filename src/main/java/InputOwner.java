public class InputOwner {
}
