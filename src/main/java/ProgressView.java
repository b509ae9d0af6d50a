/*
 * Shows a task's progress in an internal frame with four text labels, a percentage bar and a
 * cancel button, and mirrors that progress into a FileStore entry. Callers write progress into the
 * shared task through setValue. A quarter-second Swing timer, started by open, then pulls the
 * value into the bar and the entry. Close stops the timer, does one last refresh and disposes the
 * frame. The label setters hand their text to the event thread, so any thread may call them, and
 * cancel only raises flags that the running work has to notice itself.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ProgressView implements Presenter {

	protected SerializableItem task;

	protected JPanel panel = new JPanel(new BorderLayout());

	protected JProgressBar bar = new JProgressBar(0, 100);

	protected JLabel nameLabel = new JLabel();

	protected JLabel descriptionLabel = new JLabel();

	protected JLabel unitLabel = new JLabel();

	protected JLabel hintLabel = new JLabel();

	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	/**
	 * Fires every 250 ms on the event thread, and nothing is drawn until open starts it.
	 */
	protected Timer timer = new Timer(250, e -> refresh());

	protected ContentFrame frame;

	protected FileStore entry;

	protected String key;

	public ProgressView(SerializableItem task) {
		try {
			this.task = task;
			entry = new FileStore(task.name);
			JPanel labels = new JPanel(new GridLayout(0, 1));
			labels.add(nameLabel);
			labels.add(descriptionLabel);
			labels.add(unitLabel);
			labels.add(hintLabel);
			panel.add(labels, BorderLayout.NORTH);
			panel.add(bar, BorderLayout.CENTER);
			JPanel buttons = new JPanel();
			buttons.add(cancelButton);
			panel.add(buttons, BorderLayout.SOUTH);
			nameLabel.setText(task.name);
			bar.setStringPainted(true);
			cancelButton.addActionListener(e -> cancel());
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void cancel() {
		try {
			// Marks the task both loaded and cancelled, and disables the button so a second click
			// does nothing more.
			task.loaded = true;
			task.cancelled = true;
			cancelButton.setEnabled(false);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void open() {
		try {
			MainFrame main = MainFrame.getInstance();
			frame = new ContentFrame(panel, task.name);
			frame.pack();
			main.getDesktop().add(frame);
			frame.setVisible(true);
			timer.start();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void close() {
		try {
			timer.stop();
			refresh();
			if (frame != null)
				frame.dispose();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setValue(double v) {
		task.progress = v;
	}

	public void setName(String name) {
		display(nameLabel, name);
	}

	public void setUnit(String unit) {
		display(unitLabel, unit);
	}

	public void setDescription(String desc) {
		display(descriptionLabel, desc);
	}

	public void setHint(String desc) {
		display(hintLabel, desc);
	}

	public void refresh() {
		if (SwingUtilities.isEventDispatchThread()) {
			// Progress is read as a percentage of the 0..100 bar and rounded, so 42.6 shows as 43.
			bar.setValue((int) Math.round(task.progress));
			entry.setProgress(task.progress, unitLabel.getText());
			DataManager.getInstance().put(key, entry);
		}
		else
			SwingUtilities.invokeLater(() -> refresh());
	}

	protected void display(JLabel label, String text) {
		SwingUtilities.invokeLater(() -> label.setText(text));
	}
}
