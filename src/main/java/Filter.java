public class Filter {
}
