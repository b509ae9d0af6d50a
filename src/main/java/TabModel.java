/**
 * An empty class; SecondaryTab's constructor takes one as its model.
 */
public class TabModel {
}
