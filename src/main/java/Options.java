/**
 * Declares a class with no members, so its instances hold no state.
 */
public class Options {
}
