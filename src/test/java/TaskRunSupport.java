/*
 * Helpers shared by the task tests. They run a task through AppContext and join it with a 30000 ms
 * limit, point the working directory at a test folder, and install small tables. They also find
 * and close the error dialog a failed task shows. Dialog checks run on the Swing event thread
 * through invokeAndWait.
 */
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class TaskRunSupport {

	static void run(SerializableItem task) throws Exception {
		AppContext.getInstance().run(task).join(30000);
	}

	static void useDirectory(Path dir) {
		// Only the string form is kept; WorkingDirectoryReset can set it back to user.dir after a
		// test.
		AppContext.getInstance().workingDirectory = dir.toString();
	}

	// A trace table of one float column with the hidden (blank) name, holding the values.
	static MemoryTable traceTable(double... values) {
		MemoryTable table = new MemoryTable();
		int c = table.addColumn("", ColumnType.Float);
		for (double v : values)
			table.setValue(table.addRow(), c, v);
		// The table is also made the project table, so tasks run later in the test read it.
		AppContext.getInstance().project.table = table;
		return table;
	}

	static ColumnTable columnTable(String column, double... values) {
		ColumnTable table = new ColumnTable();
		// The values are passed as doubles into an Int column; conversion is left to setValue.
		int c = table.addColumn(column, ColumnType.Int);
		for (double v : values)
			table.setValue(table.addRow(), c, v);
		return table;
	}

	// The message of the error dialog the runner showed (closed here), or null when none came.
	static String errorShown() throws Exception {
		// The one-element array lets the lambda, running on the event thread, hand the message
		// back to the test thread.
		String[] message = new String[1];
		// Polls up to 30 times with a 100 ms sleep after each try, about 3 seconds. It stops as
		// soon as a message is found and returns null if none is.
		for (int i = 0; i < 30 && message[0] == null; i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					// Only JDialogs that are showing are searched, and the pane may sit anywhere
					// in the dialog's component tree.
					JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w) : null;
					if (pane != null) {
						// String.valueOf turns a null message into "null", so a found dialog never
						// yields null.
						message[0] = String.valueOf(pane.getMessage());
						// Disposing the dialog closes it, so it cannot linger into later tests.
						w.dispose();
					}
				}
			});
			Thread.sleep(100);
		}
		return message[0];
	}

	/**
	 * Depth-first search of the component tree that returns the first JOptionPane reached, or
	 * null.
	 */
	static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			JOptionPane found = child instanceof Container ? find((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
