/**
 * Declares a class with no members, so it holds no state.
 */
public class ParamSource {
}
