/*
 * Renders table cells by painting the panel itself. Its colors come from the table and from a
 * UIManager color key built at class load.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TableSelectionRenderer extends OptionsPanel implements TableCellRenderer {

    public TableSelectionRenderer() {
        super();
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		int renderFlag = ChartContext.renderFlag;
		// When ChartContext.renderFlag is zero, a selected cell takes the table's selection colors
		// and returns at once, and an unselected cell takes the table's foreground plus the
		// UIManager background. When the flag is nonzero, the foreground is left unchanged and
		// only the background is set.
		if (renderFlag == 0) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
				if (renderFlag == 0) {
					return this;
				}
			}
			setForeground(table.getForeground());
		}
		setBackground(UIManager.getColor(colorKey));

        return this;
    }

    static private final String colorKey;
    static {
        // The key is built by XORing each character with a five-entry key chosen by index modulo
        // 5, then interned.
        String str = "";
        char[] cstr = str.toCharArray();
        for (int i = 0, len = cstr.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 1:
                    key = 0x5a;
                    break;
                case 2:
                    key = 0x3c;
                    break;
                case 3:
                    key = 0x5b;
                    break;
                case 4:
                    key = 0x1d;
                    break;
                default:
                case 0:
                    key = 0x1c;
                    break;
            }
            cstr[i] ^= key;
        }
        str = new String(cstr);
        str = str.intern();
        colorKey = str;
    }
}
