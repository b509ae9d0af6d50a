public class Coordinate {
}
