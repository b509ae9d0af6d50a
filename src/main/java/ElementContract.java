/*
 * Implementers build and return the Swing component for an element; creating it may throw.
 */
import javax.swing.JComponent;

public interface ElementContract {

	JComponent createComponent() throws Exception;
}
