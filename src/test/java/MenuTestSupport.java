/*
 * Lets the Swing tests drive menus and modal dialogs from the test thread. Clicks are posted to
 * the event thread. find, press, closed and waitFor poll every 100 ms up to 100 times, about 10 s,
 * and throw an AssertionError when time runs out. find and press search only JDialog windows that
 * are showing.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class MenuTestSupport {

	// clicks the item on the Swing thread and returns at once (for items that open a modal dialog)
	public static void clickLater(JMenuItem item) {
		SwingUtilities.invokeLater(item::doClick);
	}

	// clicks the item on the Swing thread and waits for its action to end
	public static void click(JMenuItem item) throws Exception {
		SwingUtilities.invokeAndWait(item::doClick);
	}

	// the first component of the type in a showing dialog, waiting up to 10 s
	public static <T> T find(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) {
					T found = find(window, type);
					if (found != null)
						return found;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/**
	 * Searches depth first, testing the component before its children, so the outermost match in a
	 * window wins.
	 */
	public static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component))
			return type.cast(component);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	// presses the button with the text in the showing dialog
	public static void press(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) {
					AbstractButton button = button(window, text);
					if (button != null) {
						// invokeAndWait finishes the button's action before press returns. A
						// button that opens another modal dialog holds this call until that dialog
						// closes.
						SwingUtilities.invokeAndWait(button::doClick);
						return;
					}
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no button " + text);
	}

	static AbstractButton button(Component component, String text) {
		// The text must match exactly. A button with null text never matches, because equals is
		// called on the given text.
		if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
			return (AbstractButton) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	// waits until no dialog shows
	public static void closed() throws Exception {
		for (int i = 0; i < 100; i++) {
			boolean showing = false;
			for (Window window : Window.getWindows())
				showing |= window instanceof JDialog && window.isShowing();
			if (!showing)
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("a dialog still shows");
	}

	// answers the showing file chooser with the file
	public static void choose(java.io.File file) throws Exception {
		javax.swing.JFileChooser chooser = find(javax.swing.JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			// approveSelection closes the chooser as if the user had confirmed the file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	// waits up to 10 s for the condition
	public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// The condition runs on the calling thread, not on the event thread.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		// Checked once more after the last wait, so a condition met during the final sleep still
		// passes.
		if (!condition.getAsBoolean())
			throw new AssertionError("condition not met");
	}
}
