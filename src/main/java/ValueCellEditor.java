/*
 * Table cell editor that displays an OptionsPanel and records the cell's value as text when
 * editing begins. getCellEditorValue returns a new String built from that text and clears the
 * editing flag. stopCellEditing also clears the flag before delegating to DefaultCellEditor.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class ValueCellEditor extends DefaultCellEditor {
	protected OptionsPanel component = new OptionsPanel();
	private String text;
	private Object editValue;
	private boolean editing;

	public ValueCellEditor(JCheckBox box) {
		super(box);
		component.setOpaque(true);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String display;
		int mode = ChartContext.mode;
		// With ChartContext.mode 0, the panel takes the table's selection colours for a selected
		// cell and the normal colours otherwise; any other mode sets only the background.
		if (mode == 0) {
			if (isSelected) {
				component.setForeground(table.getSelectionForeground());
				component.setBackground(table.getSelectionBackground());
				if (mode != 0) {
					component.setForeground(table.getForeground());
					component.setBackground(table.getBackground());
				}
			} else {
				component.setForeground(table.getForeground());
				component.setBackground(table.getBackground());
			}
		} else {
			component.setBackground(table.getBackground());
		}

		Object current = value;
		if (mode == 0) {
			if (current == null) {
				display = "";
			} else {
				current = value;
				display = current.toString();
			}
		} else {
			display = current == null ? "" : current.toString();
		}

		// A null cell value is stored as an empty string, so the value handed back after editing
		// is an empty string rather than null.
		text = display;
		editing = true;
		editValue = value;
		return component;
	}

	public Object getCellEditorValue() {
		if (editing) {
		}

		editing = false;
		return new String(text);
	}

	public boolean stopCellEditing() {
		editing = false;
		return super.stopCellEditing();
	}

	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}
}
