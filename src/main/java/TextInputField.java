import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextInputField extends GridFormPanel implements DocumentListener {

   protected Editor listeners = new Editor();

   private static final String[] strings;
   public ResultKind mode;
   protected JTextField input = new JTextField("");
   protected JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
   protected JLabel previewLabel = new JLabel("", SwingConstants.LEFT);
   protected boolean valid;

   static {
      String[] result = new String[14];
      String[] target = result;
      int index = 0;
      String encoded = "";
      int state = -1;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            int key;
            switch(pos % 5) {
            case 0:
               key = '\u000e';
               break;
            case 1:
               key = '}';
               break;
            case 2:
               key = 'A';
               break;
            case 3:
               key = ',';
               break;
            default:
               key = 'I';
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
            continue;
         case 1:
            target[index] = decoded;
            index = 3;
            target = result;
            encoded = "";
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            index = 4;
            target = result;
            encoded = "";
            state = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            target = result;
            encoded = "";
            state = 4;
            continue;
         case 4:
            target[index] = decoded;
            index = 6;
            target = result;
            encoded = "";
            state = 5;
            continue;
         case 5:
            target[index] = decoded;
            index = 7;
            target = result;
            encoded = "";
            state = 6;
            continue;
         case 6:
            target[index] = decoded;
            index = 8;
            target = result;
            encoded = "";
            state = 7;
            continue;
         case 7:
            target[index] = decoded;
            index = 9;
            target = result;
            encoded = "";
            state = 8;
            continue;
         case 8:
            target[index] = decoded;
            index = 10;
            target = result;
            encoded = "";
            state = 9;
            continue;
         case 9:
            target[index] = decoded;
            index = 11;
            target = result;
            encoded = "";
            state = 10;
            continue;
         case 10:
            target[index] = decoded;
            index = 12;
            target = result;
            encoded = "";
            state = 11;
            continue;
         case 11:
            target[index] = decoded;
            index = 13;
            target = result;
            encoded = "";
            state = 12;
            continue;
         case 12:
            target[index] = decoded;
            break decode;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            encoded = "";
            state = 0;
            continue;
         }
      }

      strings = result;
   }

   public TextInputField(int padding, ResultKind state) {
      super(padding, strings[10]);

      try {
         int y = 0;
         this.mode = state;
         this.input.getDocument().addDocumentListener(this);
         this.addCell(new JLabel(strings[9]), y, 1, 0.0D, 10.0D);
         ++y;
         this.addCell(new JLabel(strings[11]), y, 0, 0.0D, 0.0D);
         this.addCell(this.input, y, 1, 0.0D, 10.0D);
         ++y;
         this.addComponent(new JLabel(strings[13]), y, 0);
         this.addCell(this.statusLabel, y, 1, 1.0D, 10.0D);
         ++y;
         this.addCell(new JLabel(strings[12]), y, 0, 0.0D, 0.0D);
         this.addCell(this.previewLabel, y, 1, 1.0D, 10.0D);
         FontUtil.adjustSize(this.previewLabel, -2);
         ++y;
         this.valid = this.checkInput();
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   public Editor getListeners() {
      return this.listeners;
   }

   public String getInput() {
      return this.input.getText();
   }

   public void setInput(String text) {
      try {
         this.input.setText(text);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   public boolean checkInput() {
      boolean debug = ResultKind.flag;

      try {
         String text = this.input.getText();

         this.statusLabel.setText("");
         boolean valid = false;
         if (!debug) {
            if (text.length() < 3) {
               this.statusLabel.setForeground(Color.red);
               this.statusLabel.setText(strings[8]);
               return false;
            }

            valid = NumberFormatter.isValidNumber(text, true, true, true);
         }

         if (!debug && !valid) {
            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(strings[2]);
            return false;
         }

         if (!debug) {
            valid = NumberFormatter.isPlainInteger(text);
         } else {
            valid = text.length() != 0;
         }

         if (!valid) {
            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(strings[5]);
            return false;
         }

         String prefix = "";
         if (!debug) {
            if (this.mode == ResultKind.Statics) {
               prefix = MainFrame.staticsPrefix();
            } else if (this.mode == ResultKind.AVO) {
               prefix = MainFrame.avoPrefix();
            } else if (this.mode == ResultKind.Velocity) {
               prefix = MainFrame.velocityPrefix();
            } else if (this.mode == ResultKind.Geometry) {
               prefix = MainFrame.geometryPrefix();
            } else if (this.mode == ResultKind.Residual) {
               prefix = MainFrame.residualPrefix();
            }
         } else if (this.mode == ResultKind.Statics) {
            prefix = MainFrame.residualPrefix();
         }

         String path = prefix + "" + text;
         String fullPath = path;
         if (!debug) {
            if (this.mode == ResultKind.Statics) {
               fullPath = path + strings[3];
            } else if (this.mode == ResultKind.Residual) {
               fullPath = path + strings[4];
            }
         } else if (this.mode == ResultKind.Statics) {
            fullPath = path + strings[4];
         }

         this.previewLabel.setText(fullPath);
         valid = FileUtil.isValidPath(prefix);
         if (debug) {
            return valid;
         }

         if (!valid) {
            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(strings[6]);
            return false;
         }

         // the combined paths are rejected when the check succeeds for them
         valid = FileUtil.isValidPath(path);
         if (valid) {
            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(strings[1]);
            return false;
         }

         valid = FileUtil.isValidPath(fullPath);
         if (valid) {
            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(strings[1]);
            return false;
         }

         this.statusLabel.setForeground(Color.blue);
         this.statusLabel.setText(strings[0]);
         return true;
      } catch (Exception e) {
         ErrorLog.logError(e);
         this.statusLabel.setText(strings[7]);
         if (AppContext.debugLevel != 0) {
            ResultKind.flag = !debug;
         }

         return false;
      }
   }

   @Override
   public void insertUpdate(DocumentEvent event) {
      try {
         this.valid = this.checkInput();
         this.listeners.fireChanged(this, null);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      try {
         this.valid = this.checkInput();
         this.listeners.fireChanged(this, null);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      try {
         this.valid = this.checkInput();
         this.listeners.fireChanged(this, null);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   public void disableInput() {
      try {
         this.input.setEnabled(false);
         this.setEnabled(false);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   public void enableInput() {
      try {
         this.input.setEnabled(true);
         this.setEnabled(true);
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   public boolean isInputValid() {
      return this.valid;
   }
}
