/*
 * A menu item whose title and description are set by its constructor and kept as public fields.
 */
import javax.swing.JMenuItem;

public class NamedMenuItem extends JMenuItem
{
    public String title = "";
    public String description = "";

    public NamedMenuItem(String name, String desc)
    {
        super();

        title = name;
        description = desc;
    }
}
