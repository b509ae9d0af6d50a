/*
 * Shows a button's border only while the pointer is over it: entering turns border painting on and
 * leaving turns it off. Any exception is logged and not passed out of the event handler.
 */
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

final class HoverBorderListener extends MouseAdapter
{
    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
        try
        {
            Component component = mouseevent.getComponent();
            // In mode 0, a source that is not an AbstractButton is ignored before the cast.
            if(AppFlags.mode == 0 && !(component instanceof AbstractButton))
                return;
            ((AbstractButton)component).setBorderPainted(true);
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
        try
        {
            Component component = mouseevent.getComponent();
            if(AppFlags.mode == 0 && !(component instanceof AbstractButton))
                return;
            ((AbstractButton)component).setBorderPainted(false);
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }
}
