/**
 * Text for showing an item, its title, label and description, and whether it is available.
 */
public interface Labeled {

	String getTitle();

	String getLabel();

	String getDescription();

	boolean isAvailable();
}
