/*
 * A panel that lays components out in a single line with GridBagLayout. A vertical form stacks
 * them in column 0, a horizontal one places them side by side in row 0, and count is the next free
 * cell. Every add method ends in addComponent; the many add and create variants are aliases for a
 * handful of real builders, and nested forms come from addPanel and addGrid.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormBuilder extends JPanel {

	protected GridBagLayout layout = new GridBagLayout();
	protected Orientation orientation = Orientation.Vertical;
	protected int gap;
	protected int count;

	public FormBuilder(Orientation orientation, int gap, String title) {
		try {
			// A null orientation keeps the vertical default, and a negative gap becomes 0.
			if (orientation != null)
				this.orientation = orientation;
			this.gap = Math.max(0, gap);
			setLayout(layout);
			if (title != null)
				setBorder(BorderFactory.createTitledBorder(title));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static FormBuilder create(int gap, String title) {
		// create always builds a vertical form.
		return new FormBuilder(Orientation.Vertical, gap, title);
	}

	// The weight is the share of the spare room along the direction that the component takes.
	public void addComponent(Component component, int weight) {
		try {
			boolean vertical = orientation == Orientation.Vertical;
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = vertical ? 0 : count;
			c.gridy = vertical ? count : 0;
			// Across the line the weight is always 1; along it, a weight of 0 gets no spare room.
			// Weights 1 and 3 split the spare room roughly one quarter to three quarters.
			c.weightx = vertical ? 1 : Math.max(0, weight);
			c.weighty = vertical ? Math.max(0, weight) : 1;
			// Weighted components stretch both ways, while unweighted ones stretch only across the
			// line.
			c.fill = weight > 0 ? GridBagConstraints.BOTH
					: vertical ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL;
			// Half the gap, rounded up, goes on every side, so neighbours end up gap apart when
			// gap is even: gap 4 gives 2 + 2 = 4, and gap 5 gives 3 + 3 = 6.
			int inset = (gap + 1) / 2;
			c.insets = new Insets(inset, inset, inset, inset);
			layout.setConstraints(component, c);
			add(component);
			count++;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void addItem(Component component, int weight) {
		addComponent(component, weight);
	}

	public void addField(Component component, int weight) {
		addComponent(component, weight);
	}

	public void addRow(Component component, int weight) {
		addComponent(component, weight);
	}

	public void addSection(Component component, int weight) {
		addComponent(component, weight);
	}

	// A fixed empty space of the given size along the direction.
	public void addGap(int size) {
		Dimension d = orientation == Orientation.Vertical ? new Dimension(0, size) : new Dimension(size, 0);
		// The rigid area still gets the usual insets, so addGap(10) in a form with gap 4 takes 14
		// along the line.
		addComponent(Box.createRigidArea(d), 0);
	}

	public void addSpace(int size) {
		addGap(size);
	}

	public void addSpacer(int size) {
		addGap(size);
	}

	public void addSpacing(int size) {
		addGap(size);
	}

	public void addGlue(int size) {
		addGap(size);
	}

	public void addPadding(int size) {
		addGap(size);
	}

	public void addVerticalGap(int size) {
		addGap(size);
	}

	public void addFiller(int size) {
		addGap(size);
	}

	public void setMargin(int size) {
		try {
			// The empty margin wraps the current border, which may be the title border, so each
			// call adds another layer.
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(size, size, size, size), getBorder()));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public JLabel addLabel(String text, int alignment, int weight) {
		JLabel label = new JLabel(text, alignment);
		addComponent(label, weight);
		return label;
	}

	public JLabel createLabel(String text, int alignment, int weight) {
		return addLabel(text, alignment, weight);
	}

	public JButton addButton(String text, ActionListener listener, int weight) {
		JButton button = new JButton(text);
		// A null listener is skipped, so the button does nothing until a listener is added.
		if (listener != null)
			button.addActionListener(listener);
		addComponent(button, weight);
		return button;
	}

	public JButton createButton(String text, ActionListener listener, int weight) {
		return addButton(text, listener, weight);
	}

	public JCheckBox addCheckBox(String text, int weight, ItemListener listener) {
		JCheckBox box = new JCheckBox(text);
		if (listener != null)
			box.addItemListener(listener);
		addComponent(box, weight);
		return box;
	}

	public JTextField addTextField(String label, String text, ActionListener listener) {
		JTextField field = new JTextField(text);
		// A JTextField's action listener fires when Enter is pressed in the field.
		if (listener != null)
			field.addActionListener(listener);
		addLabeled(label, field);
		return field;
	}

	public JComboBox<String> addComboBox(String label, ItemListener listener) {
		JComboBox<String> combo = new JComboBox<String>();
		if (listener != null)
			combo.addItemListener(listener);
		addLabeled(label, combo);
		return combo;
	}

	public JComboBox<String> createComboBox(String label, ItemListener listener) {
		return addComboBox(label, listener);
	}

	// A caption with its control: side by side in one row of a vertical form, one after the other in a horizontal one.
	protected void addLabeled(String label, JComponent control) {
		// Both cells get weight 0, so they keep their preferred width along the line.
		if (orientation == Orientation.Horizontal) {
			addComponent(new JLabel(label), 0);
			addComponent(control, 0);
			return;
		}
		// The BorderLayout gap is at least 4 pixels, and the control in CENTER takes the row's
		// width beyond the caption.
		JPanel row = new JPanel(new BorderLayout(Math.max(4, gap), 0));
		row.add(new JLabel(label), BorderLayout.WEST);
		row.add(control, BorderLayout.CENTER);
		addComponent(row, 0);
	}

	public GridFormPanel addGrid(int padding, String title, int weight) {
		GridFormPanel grid = new GridFormPanel(padding, title);
		addComponent(grid, weight);
		return grid;
	}

	public GridFormPanel addGrid(int padding, int weight) {
		GridFormPanel grid = new GridFormPanel(padding);
		addComponent(grid, weight);
		return grid;
	}

	public GridFormPanel createGrid(int padding, int weight) {
		return addGrid(padding, weight);
	}

	public FormBuilder addPanel(Orientation orientation, int gap, String title, int weight) {
		FormBuilder panel = new FormBuilder(orientation, gap, title);
		addComponent(panel, weight);
		return panel;
	}

	// A nested form running across this one.
	public FormBuilder addPanel(int gap, String title, int weight) {
		// The nested form runs the other way, so a vertical form gets a horizontal row of items.
		Orientation across = orientation == Orientation.Vertical ? Orientation.Horizontal : Orientation.Vertical;
		return addPanel(across, gap, title, weight);
	}

	public FormBuilder addGroup(int gap, String title, int weight) {
		return addPanel(gap, title, weight);
	}
}
