/*
 * A group of radio buttons, one per option, laid out by the FormBuilder base class; the first
 * option starts selected, and each click tells the listeners the new selection index.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ModeSelector extends FormBuilder implements ActionListener {

	protected ArrayList<JRadioButton> buttons = new ArrayList<JRadioButton>();
	protected ButtonGroup group = new ButtonGroup();
	protected Editor events = new Editor();

	public ModeSelector(Orientation orientation, String title, String... options) {
		this(orientation, 3, title, options);
	}

	protected ModeSelector(Orientation orientation, int gap, String title, String... options) {
		super(orientation, gap, title);
		try {
			for (String option : options) {
				// Only the first button starts selected, so a selection exists from the start.
				JRadioButton button = new JRadioButton(option, buttons.isEmpty());
				button.addActionListener(this);
				// The button group keeps at most one button selected.
				group.add(button);
				buttons.add(button);
				addComponent(button, 0);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// The index of the chosen option, -1 when there is none.
	public int getSelection() {
		for (int i = 0; i < buttons.size(); i++)
			if (buttons.get(i).isSelected())
				return i;
		return -1;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			// The index passed is that of the first selected button, counted from 0 in the order
			// of the options.
			events.fireChanged(this, getSelection());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
