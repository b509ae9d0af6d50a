import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner for picking numbers from a range.
 */
public class RangeSpinner extends JSpinner {
    /**
     * Constructor.
     */
    public RangeSpinner(int defValue, int minValue, int maxValue, int step) {
        try {
            this.setModel(new SpinnerNumberModel(defValue, minValue, maxValue, step));

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    /**
     * Sets the value of the spinner.
     */
    public void setIntValue(int value) {
        try {
            ((SpinnerNumberModel) getModel()).setValue(value);

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    /**
     * Gets the value of the spinner.
     */
    public int getIntValue() {
        try {
            return ((SpinnerNumberModel) getModel()).getNumber().intValue();

        } catch (Exception err1) {
            ErrorLog.report(err1);
            return 0;
        }

    }
}
