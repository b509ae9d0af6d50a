/*
 * Holds the latest mouse, wheel and key input as public fields: pointer position, press point,
 * drag, scroll and key flags, the last event of each kind, the hovered Viewport and the component
 * involved.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;

public class InputState 
{
    public EventType state;
    public int x;
    public int y;
    public double pressX;
    public double pressY;
    public boolean dragging;
    public boolean scrolling;
    public boolean keyDown;
    public MouseEvent mouseEvent;
    public MouseWheelEvent wheelEvent;
    public KeyEvent keyEvent;
    public Viewport hoverTarget;
    public JComponent component;
    //////////////////////////////////////////////////////////////////////////////
    public InputState()
    {
        // Starts as NotValid with no events, no hover target and every flag false; x, y, the press
        // point and component keep the Java defaults of zero and null.
        this.state = EventType.NotValid;
        this.dragging = false;
        this.scrolling = false;
        this.keyDown = false;
        this.mouseEvent = null;
        this.wheelEvent = null;
        this.keyEvent = null;
        this.hoverTarget = null;
    }
    //////////////////////////////////////////////////////////////////////////////
}
