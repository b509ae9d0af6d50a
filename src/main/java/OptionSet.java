/**
 * Declares a class with no members, so it holds no state of its own.
 */
public class OptionSet {
}
