/*
 * Paints a Color cell as a solid swatch, or in the table background for any other value; setOpaque
 * is needed for a JLabel to paint its background at all.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorRenderer extends JLabel implements TableCellRenderer {

	protected boolean bordered;

	public ColorRenderer(boolean bordered) {
		this.bordered = bordered;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			setBackground(value instanceof Color ? (Color) value : table.getBackground());
			// The optional border is 2 pixels at the top and bottom and 5 at the sides, drawn in
			// the selection or plain background, so it insets the swatch.
			if (bordered)
				setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return this;
	}
}
