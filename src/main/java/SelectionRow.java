/*
 * Builds a horizontal row holding a value label, a combo box listing every OptionType and a
 * button, with their texts taken from a string table filled once at class load. selectValue labels
 * the row with an entry's 1-based number and selects the combo item that is the very object the
 * entry holds. The document, item and action handlers are empty, so edits, selections and clicks
 * change nothing here.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectionRow extends FormBuilder implements DocumentListener, ItemListener, ActionListener {

   protected JLabel  valueLabel;
   protected JComboBox choices;
   protected JButton button;

   /**
    * Four texts: index 0 for the label, 1 for the button, 2 for the combo box and 3 as the label
    * prefix in selectValue.
    */
   private static final String[] strings;

   static {
      String[] result = new String[4];
      String[] target = result;
      int index = 0;
      String encoded = "";
      int state = -1;

      // Each pass XORs every character with a key picked by its position modulo 5, interns the
      // result and stores it; state steps from -1 through 0, 1 and 2, filling indices 0, 1, 2 and
      // 3 in turn, and the third step exits the loop.
      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 23;
               break;
            case 1:
               key = 109;
               break;
            case 2:
               key = 94;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 55;
            }

            char current = chars[pos];
            chars[pos] = (char)(current ^ key);
         }

         String decoded = (new String(chars)).intern();
         switch(state) {
         case 0:
            target[index] = decoded;
            index = 2;
            target = result;
            encoded = "";
            state = 1;
            break;
         case 1:
            target[index] = decoded;
            index = 3;
            target = result;
            encoded = "";
            state = 2;
            break;
         case 2:
            target[index] = decoded;
            break decode;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            encoded = "";
            state = 0;
         }
      }

      strings = result;
   }

   public SelectionRow() {
      super(Orientation.Horizontal, 3, null);
      int guard = ChartContext.guardFlag;
      // Placeholder, replaced by createLabel inside the try.
      this.valueLabel = new JLabel("");

      try {
         this.valueLabel = this.createLabel(strings[0], SwingConstants.CENTER, 10);
         this.choices = this.createComboBox(strings[2], this);
         this.button = this.createButton(strings[1], this, 10);
         // Caps the label and combo box at 300 by 25 so the row does not stretch them.
         Dimension size = new Dimension();
         size.height = 25;
         size.width = 300;
         this.valueLabel.setMaximumSize(size);
         this.choices.setMaximumSize(size);
         OptionType[] values = OptionType.values();
         int i = 0;

         // Options are added in OptionType declaration order.
         while(i < values.length) {
            this.choices.addItem(values[i]);
            ++i;
            if (guard != 0) {
               return;
            }
         }

         this.addSpacer(10);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   /**
    * There is no try block here, so a null entry throws to the caller.
    */
   public void selectValue(Notifiable entry) {
      int guard = ChartContext.guardFlag;
      int index = entry.getIndex();
      // Example: index 0 gives strings[3] followed by "1".
      String number = Integer.toString(index + 1);
      String text = strings[3] + number;
      this.valueLabel.setText(text);
      int count = this.choices.getItemCount();
      int selected = -1;

      for(int i = 0; i < count; ++i) {
         Object item = this.choices.getItemAt(i);
         if (guard != 0) {
            break;
         }

         // Matches by identity with ==, not equals; the last match wins, and with no match the
         // current selection is left as it was.
         if (item == entry.getValue()) {
            selected = i;
         }

         if (guard != 0) {
            break;
         }
      }

      if (selected >= 0) {
         this.choices.setSelectedIndex(selected);
      }

   }

   @Override
   public void insertUpdate(DocumentEvent evt) {}

   @Override
   public void removeUpdate(DocumentEvent evt) {}

   @Override
   public void changedUpdate(DocumentEvent evt) {}

   @Override
   public void itemStateChanged(ItemEvent evt) {}

   public String getValueText() {
      return this.valueLabel.getText();
   }

   public void setValueText(String txt) {
      this.valueLabel.setText(txt);
   }

   @Override
   public void actionPerformed(ActionEvent evt) {}

}
