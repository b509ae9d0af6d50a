public class Node {
}
