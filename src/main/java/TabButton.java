/*
 * A 16-pixel borderless close button drawn as an X that turns red on rollover. A click removes
 * from the owner's tabbed pane the tab whose tab component is the owner. Nothing happens when the
 * pane reference is missing or cleared, or when the owner is no longer a tab component of that
 * pane.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class TabButton extends JButton implements ActionListener {

	final TabHeaderPanel owner;

	public TabButton(TabHeaderPanel owner) {
		this.owner = owner;
		setPreferredSize(new Dimension(16, 16));
		setContentAreaFilled(false);
		setFocusable(false);
		setBorderPainted(false);
		// The shared TabHeaderPanel listener is attached to the button as well.
		addMouseListener(TabHeaderPanel.getSharedListener());
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent event) {
		try {
			JTabbedPane pane = owner.tabbedPaneRef == null ? null : owner.tabbedPaneRef.get();
			if (pane == null)
				return;
			// The index is looked up at click time, because tab positions change as other tabs are
			// added or removed.
			int index = pane.indexOfTabComponent(owner);
			if (index >= 0)
				pane.remove(index);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing uses a copy of Graphics, disposed at the end, so the colour change does not leak
		// into the caller's context.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getModel().isRollover() ? java.awt.Color.red : getForeground());
		int d = 5;
		g2.drawLine(d, d, getWidth() - d - 1, getHeight() - d - 1);
		g2.drawLine(getWidth() - d - 1, d, d, getHeight() - d - 1);
		g2.dispose();
	}
}
