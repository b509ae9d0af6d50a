/*
 * Edits a Color table cell through a borderless button painted in that colour. A click opens a
 * JColorChooser seeded with the current colour: a choice replaces it, a cancel (null) keeps it,
 * and the edit stops either way so the table reads the colour back from getCellEditorValue.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	protected JButton button = new JButton();
	protected Color color;

	public ColorEditor() {
		button.setBorderPainted(false);
		button.addActionListener(this);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A value that is not a Color leaves no colour, so null becomes the edited value.
		color = value instanceof Color ? (Color) value : null;
		button.setBackground(color);
		return button;
	}

	public Object getCellEditorValue() {
		return color;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			Color chosen = JColorChooser.showDialog(button, null, color);
			if (chosen != null)
				color = chosen;
			fireEditingStopped();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
