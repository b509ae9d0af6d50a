/*
 * Exercises the tab containers and menu items. The navigator opens a query file in a tab whose
 * header button closes it. TabbedCardPanel shows one card at a time and moves the selection on
 * removal. The other panels, menu items and the split view are wired to the parts and names they
 * are given.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TabbedSplitPaneTest {

	@org.junit.jupiter.api.BeforeEach
	void useFolder(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) {
		// Each test gets its own temporary directory as the working folder.
		TaskRunSupport.useDirectory(dir);
	}


	@Test
	void navigatorOpensATabAndItsHeaderClosesIt() throws Exception {
		// A query file is written into the data directory and deleted in finally, so it cannot
		// linger for later navigators.
		File query = new File(MainFrame.dataDirectory(), "forms_test_q1." + ColumnNames.QUERY);
		Files.write(query.toPath(), "select 1".getBytes("UTF-8"));
		try {
			TabbedSplitPane p = new TabbedSplitPane();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) p.navigator.getModel().getRoot();
			// The query file is looked for under the root's first folder.
			DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getChildAt(0);
			DefaultMutableTreeNode leaf = null;
			for (int i = 0; i < folder.getChildCount(); i++)
				if (query.getName().equals(((DefaultMutableTreeNode) folder.getChildAt(i)).getUserObject()))
					leaf = (DefaultMutableTreeNode) folder.getChildAt(i);
			// Selecting the file's node opens one tab showing the file's text.
			p.navigator.setSelectionPath(new TreePath(leaf.getPath()));
			assertEquals(1, p.tabs.getTabCount());
			assertEquals("select 1", ((QueryTab) p.tabs.getComponentAt(0)).text.getText());
			TabHeaderPanel header = (TabHeaderPanel) p.tabs.getTabComponentAt(0);
			((TabButton) header.getComponent(1)).doClick();
			assertEquals(0, p.tabs.getTabCount());
		} finally {
			query.delete();
		}
	}

	@Test
	void tabbedCardPanelSwitchesCards() {
		TabbedCardPanel p = new TabbedCardPanel();
		JLabel a = new JLabel(), b = new JLabel(), c = new JLabel();
		p.addTab(new IconType(""), a, "a");
		p.addTab(new IconType(""), b, "b");
		p.addTab(new IconType(""), c, "c");
		// The first tab added is the one shown.
		assertTrue(a.isVisible() && !b.isVisible());
		p.selectTab(c);
		assertTrue(c.isVisible() && !a.isVisible());
		// The press uses hoverIndex, not the event, so passing null is enough to select b.
		p.hoverIndex = 1;
		p.mousePressed(null);
		assertTrue(b.isVisible());
		p.selectTab(c);
		// Removing b while c is selected leaves index 0 selected and shows a.
		p.removeTab(b);
		assertEquals(0, p.selectedIndex);
		assertTrue(a.isVisible() && !c.isVisible());
	}

	@Test
	void panelsShowTheirPartsAndMenuItemsCarryNames() {
		TabbedPanel t = new TabbedPanel();
		assertEquals(2, t.getTabCount());
		// The two tabs share one schema object.
		assertSame(((PrimaryTab) t.getComponentAt(0)).schema, ((SecondaryTab) t.getComponentAt(1)).schema);
		MainTabs m = new MainTabs();
		assertEquals(4, m.getTabCount());
		assertTrue(m.isAvailable());
		JInternalFrame f = new JInternalFrame("w1");
		// The menu item takes the frame's title as its text and maps back to the frame.
		FrameMenuItem item = new FrameMenuItem(new WindowHost(), f);
		assertEquals("w1", item.getText());
		assertSame(f, FrameMenuItem.getFrame(item));
		assertEquals("d", new NamedMenuItem("n", "d").description);
		assertEquals("a", new NamedMenuItem2("c", "a").commandArg);
		BaseElement stage = new BaseElement();
		stage.name = "s1";
		assertEquals("s1", new FeatureMenuItem(stage).getText());
		SplitView v = new SplitView(new Controller());
		// The left pane's first component is a View. The drawing area sits in the right component,
		// and its filter is the view's dataSession.
		assertTrue(((Pane) v.getLeftComponent()).getComponentAt(0) instanceof View);
		assertSame(v.drawingArea.getParent(), v.getRightComponent());
		assertSame(v.drawingArea.getFilter(), v.dataSession);
	}
}
