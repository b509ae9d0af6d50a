/*
 * Lets the user drag a line from a data point to the mouse. setRange reads a start point from the
 * first record of a data set, onMouseEvent moves the end point through press, drag and release,
 * and draw paints the segment while a press is active. All three methods share the pressed,
 * rangeSet, dragEnded and consumed flags, so when dispatchMode is 0 setRange must succeed before
 * mouse input has any effect. Listeners are notified on each drag when dragEnabled is set and once
 * on release, and every method reports its exceptions to ErrorLog instead of throwing.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

/**
 * A draggable line.
 */
public class DragLineTool extends EventSource {
    public boolean active = false;
    public Color color = Color.BLUE;
    public Stroke stroke = new BasicStroke(3.0f);
    /**
     * True from an accepted button press until release or reset; draw paints only while it is set.
     */
    public boolean pressed = false;
    /**
     * Set on release so listeners can tell the final notification from drag updates; cleared by
     * setRange and on each idle mouse event.
     */
    public boolean dragEnded = false;
    /**
     * When false, drags still move the end point but only the release notifies listeners.
     */
    public boolean dragEnabled = true;
    /**
     * Only presses with this mouse button start a drag.
     */
    public int button = MouseEvent.BUTTON1;
    /**
     * Start point copied from the first record by setRange; draw maps it and the mouse-driven end
     * point through the same viewport transform.
     */
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    /**
     * Cleared at the start of setRange and set again only after a start point is read, so a failed
     * setRange blocks mouse handling when dispatchMode is 0.
     */
    public boolean rangeSet = true;

    public void setRange(DataSet dataSet, String group) {
        int flow = EventSource.dispatchMode;
        try {
            this.rangeSet = false;
            this.pressed = false;
            this.dragEnded = false;
            // With dispatchMode 0 a null data set ends the call here, leaving rangeSet false.
            if (flow == 0 && dataSet == null) {
                return;
            }

            int count = dataSet.size();
            int x = count;
            // In mode 0 an empty data set aborts and the x column is looked up by name in the
            // schema; otherwise x keeps the record count.
            if (flow == 0) {
                if (count < 1) {
                    return;
                }
                x = dataSet.getSchema().indexOf(group, strings[0]);
            }

            int y = dataSet.getSchema().indexOf(group, strings[1]);

            if (x < 0) {
                return;
            }

            if (flow == 0 && y < 0) {
                return;
            }

            // Only the first record supplies the start point, e.g. with x at column 2 and y at
            // column 5, startX and startY are that record's values in those columns.
            this.startX = dataSet.get(0).getValues().getDouble(x);
            this.startY = dataSet.get(0).getValues().getDouble(y);
            this.rangeSet = true;

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    @Override
    public void onMouseEvent(InputState input) {
        int flow = EventSource.dispatchMode;
        try {
            // In mode 0 the tool first needs a start point and then branches on whether a press is
            // already in progress.
            boolean engaged = this.rangeSet;
            if (flow == 0) {
                if (!this.rangeSet) {
                    return;
                }
                engaged = this.pressed;
            }
            // Idle branch: a matching button press starts the drag and puts the end point at the
            // press position, so the first draw shows a line from the start point to the cursor.
            if (!engaged) {
                this.dragEnded = false;
                this.consumed = false;
                if (flow == 0 && input.state != EventType.MousePressed) {
                    return;
                }

                if (input.mouseEvent.getButton() != button) {
                    return;
                }

                this.endX = input.pressX;
                this.endY = input.pressY;
                this.pressed = true;
                return;
            }

            // In mode 0 a drag updates the end point and marks the event consumed, and a release
            // ends the drag; in other modes only the event type held in released closes it.
            EventType released = EventType.MouseDragged;
            if (flow == 0) {
                if (input.state == EventType.MouseDragged) {
                    this.consumed = true;
                    this.endX = input.pressX;
                    this.endY = input.pressY;
                    if (this.dragEnabled) {
                        this.notifyListeners(this, null);
                    }

                    return;
                }
                released = EventType.MouseReleased;
            }

            // Release clears pressed, so draw stops painting, and notifies listeners whatever
            // dragEnabled says.
            if (input.state == released) {
                this.dragEnded = true;
                this.consumed = false;
                this.pressed = false;
                this.endX = input.pressX;
                this.endY = input.pressY;
                this.notifyListeners(this, null);
                return;
            } else {
                return;
            }
        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    @Override
    public void draw(LinePainter painter) {
        try {
            if (!this.pressed) {
                return;
            }

            // Both ends use the same linear transform, e.g. scaleX 2, offsetX 10 and startX 3.7
            // give 17.4, which the int cast truncates to pixel 17.
            double scaleX = painter.viewport.getScaleX();
            double offsetX = painter.viewport.getOffsetX();
            double scaleY = painter.viewport.getScaleY();
            double offsetY = painter.viewport.getOffsetY();
            Graphics2D g = painter.graphics;
            g.setColor(this.color);
            g.setStroke(stroke);
            g.drawLine((int) (scaleX * startX + offsetX), (int) (scaleY * startY + offsetY),
                    (int) (scaleX * endX + offsetX), (int) (scaleY * endY + offsetY));

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    @Override
    public void reset() {
        try {
            // Leaves rangeSet, dragEnded and both points untouched, so a new press can start
            // another drag from the same start point.
            this.pressed = false;
            this.consumed = false;

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }

    }

    private static final String[] strings = new String[2];
    // Builds the string table by xor-decoding each entry.
    static {
        // Fills the table in index order, index 0 on the first pass (key -1) and index 1 on the
        // last; each character is xor-ed with a mask chosen by its position modulo 5.
        int index = 0;
        String chunk = "";
        int key = -1;
        while (true) {
            char[] chars = chunk.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 105;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            String decoded = new String(chars).intern();

            switch (key) {
            case 0:
                strings[index] = decoded;
                break;
            default:
                strings[index] = decoded;
                index = 1;
                chunk = "";
                key = 0;
                continue;
            }
            break;
        }

    }
}
