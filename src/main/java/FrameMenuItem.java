/*
 * A check-box menu item whose caption is an internal frame's title; it holds that frame and its
 * WindowHost owner.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

class FrameMenuItem extends JCheckBoxMenuItem
{
    private JInternalFrame frame;

    final WindowHost owner;

    public JInternalFrame getFrame()
    {
        return this.frame;
    }

    public FrameMenuItem(WindowHost mainApp, JInternalFrame f)
    {
        super(f.getTitle());

        boolean flag = DebugFlags.enabled;

        owner = mainApp;

        frame = f;

        if(flag) AppContext.counter ++;
    }

    /**
     * A static accessor that reads the frame field of the given item directly.
     */
    static JInternalFrame getFrame(FrameMenuItem item)
    {
        return item.frame;
    }
}
