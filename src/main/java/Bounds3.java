public class Bounds3<T> {
}
