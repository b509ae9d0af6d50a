/*
 * Shows a strip of tabs above a CardLayout panel, with one card per tab registered under the tab's
 * caption. The tabs list, selectedIndex and hoverIndex are shared by all methods. Mouse movement
 * over the strip sets hoverIndex from each tab's horizontal span, a press selects the hovered tab,
 * and the tooltip follows. The first tab added becomes the shown card, and removing any tab falls
 * back to the first one.
 */
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TabbedCardPanel extends FormBuilder implements MouseMotionListener, MouseListener {
    /**
     * List order defines the indices; mouseMoved reads each entry's startX and endX, which this
     * class never assigns.
     */
    public ArrayList<TabEntry> tabs = new ArrayList<>();
    protected int tabHeight = 24;
    protected int selectedIndex = -1;
    protected int hoverIndex = -1;
    protected JPanel cardHolder = new JPanel();
    protected CardLayout cardLayout = new CardLayout();
    protected TabStrip tabStrip = new TabStrip(this);

    public TabbedCardPanel() {
        super(Orientation.Vertical, 3, null); try {
            cardHolder.setLayout(cardLayout);
            tabStrip.setMinimumSize(new Dimension(24,26));
            tabStrip.setPreferredSize(new Dimension(24,26));
            addComponent(tabStrip,0); addComponent(cardHolder,10);
            tabStrip.addMouseListener(this);
            tabStrip.addMouseMotionListener(this);
        } catch(Exception ef) { ErrorLog.report(ef); } }

    /**
     * Matches by identity from the end. On a hit the selection always resets to index 0 and the
     * first card, even when another tab was selected. If the list becomes empty, updateToolTip
     * returns early.
     */
    public void removeTab(JComponent comp) { iu1: try {
        for(int i=tabs.size()-1;;i--) { if(!(i>=0)) break iu1; TabEntry tab = tabs.get(i);
            if(tab.component == comp) {
                tabs.remove(i);
                cardHolder.remove(comp);
                selectedIndex = 0; cardLayout.first(cardHolder);
                hoverIndex = -1;
                tabStrip.repaint();
                updateToolTip();
                break iu1;
            }
        }
    } catch(Exception ei) { ErrorLog.report(ei); } }

    /**
     * Only the first tab added changes the view, showing its card and selecting index 0; later
     * tabs join without moving the selection.
     */
    public void addTab(IconType type, JComponent component, String caption) { try {
        TabEntry tabEntry = new TabEntry(this);
        tabEntry.component = component;
        tabEntry.icon = IconLoader.load(type.Bitmap);
        tabEntry.caption = caption;
        tabEntry.type = type;
        tabs.add(tabEntry);
        cardHolder.add(component, caption);
        if(tabs.size() > 1) {
        } else { cardLayout.show(cardHolder, caption);
            selectedIndex = 0;
            hoverIndex = -1;
            updateToolTip(); }
        tabStrip.repaint();
    } catch(Exception ei) { ErrorLog.report(ei); } }

    /**
     * Searching from the end means a component added twice selects its last index; an unknown
     * component changes nothing.
     */
    public void selectTab(JComponent component) { iu1: try {
        for(int i=tabs.size()-1;;i--) { if(!(i>=0)) break iu1; TabEntry tab = tabs.get(i);
            if(tab.component == component) {
                selectedIndex = i;
                hoverIndex = -1;
                tabStrip.repaint();
                cardLayout.show(cardHolder, tab.caption);
                updateToolTip();
                break iu1;
            }
        }
    } catch(Exception ei) { ErrorLog.report(ei); } }

    /**
     * The early return keeps tabs.get from throwing on an empty list. A hovered tab other than the
     * selected one wins, e.g. selected 0 and hover 2 shows tab 2's caption, while hover -1 shows
     * tab 0's.
     */
    protected void updateToolTip() { iu1: try {
        if(tabs.size() < 1) break iu1;
        TabEntry tabEntry = tabs.get(selectedIndex);
        if(hoverIndex >= 0 && hoverIndex != selectedIndex) {
            tabEntry = tabs.get(hoverIndex);
        }
        tabStrip.setToolTipText(tabEntry.caption);
    } catch(Exception ei) { ErrorLog.report(ei); } }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) { try {
        requestFocus();
    } catch(Exception ef) { ErrorLog.report(ef); } }

    @Override
    public void mouseExited(MouseEvent mouseEvent) { try {
        // Clearing the hover makes the tooltip revert to the selected tab.
        hoverIndex = -1;
        updateToolTip();
    } catch(Exception ef) { ErrorLog.report(ef); } }

    @Override
    public void mousePressed(MouseEvent mouseEvent) { iu1: try {
        // Selection uses the hoverIndex left by the last mouseMoved, so a press outside every
        // tab's span does nothing.
        if(hoverIndex < 0) break iu1;
        selectedIndex = hoverIndex;
        updateToolTip();
        tabStrip.repaint();
        cardLayout.show(cardHolder, tabs.get(selectedIndex).caption);
    } catch(Exception ef) { ErrorLog.report(ef); } }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) { }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
    }

    @Override
    public void mouseMoved(MouseEvent mouseEvent) { try {
        // Only x is tested, with both ends inclusive; the loop keeps the last match, so with spans
        // 0-50 and 50-100, x = 50 hovers tab 1.
        int x = mouseEvent.getX();
        hoverIndex = -1;
        for(int i=0;i<tabs.size();i++) { TabEntry tabEntry = tabs.get(i);
            if (x >= tabEntry.startX && x <= tabEntry.endX) {
                hoverIndex = i;
            }
        }
        updateToolTip();
    } catch(Exception ef) { ErrorLog.report(ef); } }
}
