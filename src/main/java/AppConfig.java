/*
 * A panel with two text fields, backward and forward arrow buttons and a read-only output area.
 * Either arrow reloads every trace table row into records and then calls calcForward or
 * calcBackward, which do nothing here so a tool supplies them. After that it queues a repaint of
 * all windows. put appends the written values to the output area as tab-separated lines. Failures
 * while building or running are logged, not thrown.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class AppConfig extends JPanel implements ActionListener {

	public static int mode;
	public static int controlFlag;
	public static int flags;

	public int valueCount;
	public int signature;

	/**
	 * Refilled from the trace table on every button press, so a tool reads it inside calcForward
	 * or calcBackward.
	 */
	protected DataSet records = new DataSet();
	protected JTextField coefficientField = new JTextField(6);
	protected JTextField tableField = new JTextField(10);
	protected JButton forwardButton = new BasicArrowButton(SwingConstants.EAST);
	protected JButton backwardButton = new BasicArrowButton(SwingConstants.WEST);
	protected JTextArea output = new JTextArea(12, 40);

	public AppConfig() {
		this(0);
	}

	public AppConfig(int signature) {
		super(new BorderLayout());
		try {
			this.signature = signature;
			JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
			controls.add(coefficientField);
			controls.add(tableField);
			controls.add(backwardButton);
			controls.add(forwardButton);
			forwardButton.addActionListener(this);
			backwardButton.addActionListener(this);
			output.setEditable(false);
			add(controls, BorderLayout.NORTH);
			add(new JScrollPane(output), BorderLayout.CENTER);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// the tool's runs on the primary and the secondary table; each tool gives its own
	public void calcForward() {
	}

	public void calcBackward() {
	}

	// where the tool keeps the values it wrote
	public AppConfig getStore() {
		// Returns the panel itself, so put writes into its own output area.
		return this;
	}

	// lists a value written for a trace
	public void put(String group, String name, int id, double value) {
		output.append(group + "\t" + name + "\t" + id + "\t" + value + "\n");
	}

	// reads every trace of the trace table, then runs the tool in the button's direction
	public void actionPerformed(ActionEvent event) {
		try {
			AppContext context = AppContext.getInstance();
			context.loadTraces(records, 0, (int) context.getProject().getTable().getRowCount(), true);
			// Any source other than the forward button runs backward.
			if (event.getSource() == forwardButton)
				calcForward();
			else
				calcBackward();
			context.refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
