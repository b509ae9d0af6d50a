/**
 * Holds an enabled flag (initially true) and a label (initially empty) for an IoControl.
 */
public class ToolOption
{
    protected ToolOption(final IoControl iocontrol)
    {
        this.owner = iocontrol;
        this.enabled = true;
        this.label = "";
    }

    public boolean enabled;
    public String label;

    final IoControl owner;
}
