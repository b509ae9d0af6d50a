public class FormOwner {
}
