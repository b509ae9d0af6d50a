/*
 * Builds a tabbed Swing view for one import profile: the constructor keeps the session, name and
 * mode, builds general, options and log panels, and adds them as tabs. When the name matches one
 * of two label entries and the mode is Geometry, a tree tab from createTreePanel is added after
 * the general tab; it lists page groups and their items from one of two bounds maps in the shared
 * application context. Exceptions in either method go to ErrorLog.report.
 */
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ProfileTabs extends JTabbedPane{

	protected GeneralPanel generalPanel;
	protected ImportOptionsPanel optionsPanel;
	protected DbAccess session;
	protected LogPanel logPanel;

	protected ImportMode mode;
	public String name;
	protected boolean advanced = false;

	private static final String[] labels = new String [] {
	    decode(""), decode(""), decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode(""), decode(""), decode(""),
	};
	public static int flags;

	// XOR with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// The key cycles with position, so index 7 uses the case for 7 % 5 = 2; the result is
		// interned.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 109;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public ProfileTabs(DbAccess session, String name, ImportMode mode){
		super();
		try {
			this.session = session;
			this.name = name;
			// The match ignores case; a null name throws here, and the catch reports it with no
			// tabs added.
			this.advanced = name.equalsIgnoreCase(labels[1]) || name.equalsIgnoreCase(labels[9]);

			this.generalPanel = new GeneralPanel(this.session, this.name, mode);
			this.optionsPanel = new ImportOptionsPanel(this.session, this.name, mode);
			this.logPanel = new LogPanel(this.session, this.name, mode);

			// Tab order is general, then the optional tree, then options, then log.
			this.addTab(labels[8], this.generalPanel);
			if (this.advanced) {
				if (ImportMode.Geometry == mode)
					this.addTab(labels[6], this.createTreePanel(name));
			}
			this.addTab(labels[7], this.optionsPanel);
			this.addTab(labels[5], this.logPanel);

		} catch (Exception e) {
			// A failure partway keeps the tabs already added.
			ErrorLog.report(e);
		}
	}

	protected JComponent createTreePanel(String name) {
		try {
			FormBuilder panel = new FormBuilder(Orientation.Vertical, 3, null);
			// Only labels[1] selects the first bounds; every other name, labels[9] included, gets
			// the second.
			IndexMap bounds3 = name.equalsIgnoreCase(labels[1]) ? AppContext.getInstance().getFirstBounds() : AppContext.getInstance().getSecondBounds();
			int pages = bounds3.getCount();
			if (pages < 1)
				panel.addComponent(new JLabel(labels[0]), 0);
			else 
				panel.addComponent(new JLabel(String.format(labels[4], pages)), 0);

			JTree tree = new JTree();
			panel.addComponent(new JScrollPane(tree), 10);
			//top
			DefaultMutableTreeNode top = new DefaultMutableTreeNode("");
			DefaultTreeModel model = new DefaultTreeModel(top);

			// With no pages the tree shows only its visible empty root.
			if (pages < 1) {
				tree.setModel(model);
				return panel;
			}
			//groups
			ArrayList<PageGroup> groups = bounds3.getGroups();
			// Hiding the root makes each group a top-level row.
			tree.setRootVisible(false);
			for (PageGroup group : groups) {
				String label = String.format(labels[3], group.id, group.start, group.end, group.size);
				DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(label);
				top.add(groupNode);
				//items
				ArrayList<PageItem> items = group.items;
				for (PageItem item : items) {
					label = String.format(labels[2], item.label, (float)item.value);
					DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(label);
					groupNode.add(leaf);
				}
			}
			tree.setModel(model);

			return panel;
		} catch (Exception e) {
			ErrorLog.report(e);
		}
		// Returns an empty label on failure so addTab still receives a component.
		return new JLabel();
	}

}
