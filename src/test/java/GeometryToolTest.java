/*
 * Builds a GeometryTool over a session that holds one two-row table and three page bounds, then
 * checks its four tabs. The import options list the table's three columns and the log panel holds
 * its two rows. The page tree groups a and b under one child and c under another.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeometryToolTest {

	@TempDir
	Path dir;

	@AfterEach
	void after() {
		DatabaseConnectorTest.end();
	}

	@Test
	void showsTheProfileTabsAndPageTree() throws Exception {
		// the profile's name is hidden (blank), so its table in the session is the blank-named one
		DatabaseConnectorTest.session(dir).addTable(DatabaseConnectorTest.table("", 2));
		// The context's page bounds are cleared first, so only these three entries reach the tool.
		IndexMap<Object> pages = AppContext.getInstance().getFirstBounds();
		pages.clear();
		pages.put("a", 1, 4);
		pages.put("b", 1, 6);
		pages.put("c", 2, 1);
		GeometryTool tool = new GeometryTool();
		assertEquals(4, tool.getTabCount());
		assertEquals(3, ((ImportOptionsPanel) tool.getComponentAt(2)).columns.size());
		assertEquals(2, ((LogPanel) tool.getComponentAt(3)).model.getRowCount());
		// The page tree is the second component of the FormBuilder in tab 1, wrapped in a scroll
		// pane.
		JScrollPane scroll = (JScrollPane) ((FormBuilder) tool.getComponentAt(1)).getComponent(1);
		TreeNode root = (TreeNode) ((JTree) scroll.getViewport().getView()).getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals(2, root.getChildAt(0).getChildCount());
	}
}
