/**
 * A page's label and its page number, as PageGroup fills them in.
 */
public class PageItem {

	protected String label;
	protected double value;
}
