/**
 * An empty class; nothing in it stores or computes anything.
 */
public class SeriesSet {
}
