/**
 * Declares an enum with no constants, so the only value of this type is null.
 */
public enum OptionType {
}
