/**
 * Anything that can hand out its content view.
 */
public interface ContentHolder {

	ContentView getView();
}
