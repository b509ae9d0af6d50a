import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class ComponentUtil {

    public static int mode = 0;

    static public void setCursorType (int type) {
        try {

            JFrame frame = MainFrame.getInstance();
            if (mode!=0 || (frame !=null)) {
                frame.setCursor(Cursor.getPredefinedCursor (type));
            }
        }
        catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
    *   Enable/Disable this component.
    *   When asked, recurse through all child components of a container.
    */
    
    public static void setEnabledRecursive (Component component, boolean isEnabled, boolean recurseWhenEnabled){
        try {
            if (mode==0 && component==null) {
                return;
            }

            // Set enabled status on parent component

            component.setEnabled (isEnabled);
            if (recurseWhenEnabled==true && (mode!=0 || component instanceof Container)) {
                Component[] children = ((Container)component).getComponents();
                if (mode!=0 || (children != null)) {

                    for (Component child: children) {
                        setEnabledRecursive (child, isEnabled, true);    
                        if (mode!=0) {
                            break;
                        }
                    }
                }
            }

        }
        catch (Exception e) {ErrorLog.report(e);}
    }

    public static void setBackgroundRecursive (Component component, Color color, boolean recurseWhenEnabled){
        try {
            if (mode==0 && component==null) {
                return;
            }

            // Set background on parent component

            component.setBackground (color);
            if (recurseWhenEnabled==true && (mode!=0 || component instanceof Container)) {

                Component[] children = ((Container)component).getComponents();

                if (mode!=0 || (children != null)) {
                    for (Component child: children) {
                        setBackgroundRecursive (child, color, true);
                        if (mode!=0) {
                            break;
                        }
                    }
                }
            }

        }
        catch (Exception e) {ErrorLog.report(e);}
    }

    public static int parseIntInRange(String text, int dflt, int low, int high) {
        try {
            int val = Integer.parseInt (text);
            if (mode==0 && val > high) {
                return high;
            }
            if (mode==0 ? val < low : val < high) {
                return low;
            }
            return val;
        }
        catch (Exception e) {
            return dflt;
        }
    }

    public static int parseIntField (JTextField textField, int defaultInt, int lowerLimit, int upperLimit) {
        try {

            String str = textField.getText ();
            int val = Integer.parseInt (str);    

            if (mode==0 && val>upperLimit) {
                val = upperLimit; 
                textField.setText (Integer.toString (val));
            }
            else if (mode==0 ? val<lowerLimit : val<upperLimit) {
                val = lowerLimit;
                textField.setText (Integer.toString (val));
            }
            return val;
        }
        catch (Exception e) {

            // Restore default value
            try {
                textField.setText (Integer.toString (defaultInt));
            }
            catch (Exception e2) {
            }
            return defaultInt;
        }
    }

    public static double parseDoubleField (JTextField textField, double defaultDouble, double lowerLimit, double upperLimit) {
        try {

            String str = textField.getText ();
            double val = Double.parseDouble (str);    
            if (mode==0 && val>upperLimit) {
                val = upperLimit; 
                textField.setText (Double.toString (val));
            }
            else if (mode==0 ? val<lowerLimit : !(val>=upperLimit)) {
                val = lowerLimit;
                textField.setText (Double.toString (val));
            }
            return val;
        }
        catch (Exception e) {

            // Restore default value
            try {
                textField.setText (Double.toString (defaultDouble));
            }
            catch (Exception e2) {
            }
            return defaultDouble;
        }
    }


    public static double parseDoubleInRange(String text, double dflt, double low, double high) {
        try {
            double val = Double.parseDouble (text);
            if (mode==0 && val > high) {
                return high;
            }
            if (mode==0 ? val < low : !(val >= high)) {
                return low;
            }
            return val;
        }
        catch (Exception e) {
            return dflt;
        }
    }
}
