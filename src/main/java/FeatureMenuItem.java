/*
 * Menu item that shows a BaseElement's name as its text and keeps the element in a public field.
 */
import javax.swing.JMenuItem;

public class FeatureMenuItem extends JMenuItem {

    public BaseElement entry;

    public FeatureMenuItem(BaseElement entry) {
        super();
        boolean flag = Marker.active;

        setText(entry.getName());
        this.entry = entry;
        // AppContext.counter goes up once for each item built while Marker.active is set.
        if (flag) {
            AppContext.counter++;
        }
    }
}
