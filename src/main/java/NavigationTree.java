/*
 * Shows the query and script files of the data directory as a two-level tree, one folder per kind,
 * and reports the chosen file to its owner. reload() rebuilds the model from a directory listing.
 * valueChanged accepts only file leaves and passes the previous and new names to the owner.
 */
import java.io.File;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class NavigationTree extends JTree implements TreeSelectionListener {

	final TabbedSplitPane owner;
	public String selectedName;
	public String selectedType;

	public NavigationTree(TabbedSplitPane owner) {
		this.owner = owner;
		try {
			reload();
			addTreeSelectionListener(this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void reload() {
		try {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			// listFiles returns null when the directory cannot be listed, which leaves every
			// folder empty.
			File[] files = new File(MainFrame.dataDirectory()).listFiles();
			for (String type : new String[] { ColumnNames.QUERY, ColumnNames.SCRIPT }) {
				DefaultMutableTreeNode folder = new DefaultMutableTreeNode(type);
				for (File file : files == null ? new File[0] : files)
					if (file.isFile() && file.getName().toLowerCase().endsWith("." + type))
						folder.add(new DefaultMutableTreeNode(file.getName()));
				root.add(folder);
			}
			setModel(new DefaultTreeModel(root));
			setRootVisible(false);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void valueChanged(TreeSelectionEvent event) {
		try {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			// A file sits at level 2 under its folder; an empty folder is also a leaf, but at
			// level 1, so it is skipped.
			if (node == null || !node.isLeaf() || node.getLevel() < 2)
				return;
			String old = selectedName;
			selectedName = (String) node.getUserObject();
			selectedType = (String) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
			// old is null on the first pick.
			owner.onChanged(old, selectedName);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
