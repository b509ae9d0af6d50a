import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders list entries through the default label, showing String.valueOf text only for a
 * Notifiable value and a blank otherwise; with ChartContext.flowState nonzero every entry is
 * blank.
 */
public class TextListRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		int flowState = ChartContext.flowState;
		
		JLabel newElement = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Object testValue = value;
		if (flowState == 0) {
			if (testValue instanceof Notifiable == false) {
				newElement.setText("");
				return newElement;
			}	
			testValue = value;
		}
		newElement.setText(String.valueOf(testValue));	
		
		if (flowState != 0) {
			newElement.setText(""); 
		}
		return newElement;
	}
}
