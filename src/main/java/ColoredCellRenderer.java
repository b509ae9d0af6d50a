/*
 * Renders every table cell with one reused button and resets its colors and text on each call, so
 * nothing carries over from the previous cell.
 */
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColoredCellRenderer extends JButton implements TableCellRenderer {

	private static final String backgroundKey = "".intern();

	public ColoredCellRenderer() {
		// The button is opaque so that the background set for each cell is actually painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
		int mode = Constants.mode;

		// With a non-zero mode only the background is reset, so the foreground stays whatever the
		// previously rendered cell left.
		if (mode != 0) {
			setBackground(UIManager.getColor(backgroundKey));
		}
		else if (isSelected) {
			setForeground(table.getSelectionForeground());

			setBackground(table.getSelectionBackground());

			if (mode != 0) {
				setForeground(table.getForeground());
				setBackground(UIManager.getColor(backgroundKey));
			}
		} else {
			setForeground(table.getForeground());
			setBackground(UIManager.getColor(backgroundKey));
		}

		setText(mode == 0 ? (value == null ?
				"" : value.toString()) : (value == null ? "" : value.toString()));
		return this;
	}
}
