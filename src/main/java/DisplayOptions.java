/**
 * Holds three public flags that start visible, unlocked and not dirty.
 */
public class DisplayOptions
{
    public boolean visible = true;
    public boolean locked = false;
    public boolean dirty = false;
}
