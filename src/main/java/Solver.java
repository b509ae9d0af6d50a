/**
 * An empty class whose instances hold no state.
 */
public class Solver {
}
