/*
 * Holds the state of one tree node: node type, expanded flag, view component, controller, title,
 * text and tooltip, plus the TreeOwner that created it. toString returns text, so any tree or list
 * that renders nodes through toString shows that text.
 */
import javax.swing.JComponent;

public class ViewState 
{
	public NodeType node;
	public boolean expanded;
	public JComponent view;
	public Controller info;
	public String title;
	public String text;
	public String tooltip;
	final TreeOwner owner;
	//////////////////////////////////////////////////////////////
	protected ViewState(final TreeOwner builder)
	{
		// A new node starts as a collapsed Root with no view, an empty title and tooltip, and text
		// set to the decoded label; info stays null. label is a static final, so class loading has
		// set it before this runs.
		this.owner = builder;
		this.node = NodeType.Root;
		this.expanded = false;
		this.view = null;
		this.title = "";
		this.text = ViewState.label;
		this.tooltip = "";
	}
	//////////////////////////////////////////////////////////////
	@Override
	public String toString()
	{
		return this.text;
	}
	//////////////////////////////////////////////////////////////

	private final static String label = decode("");

	// Reverses the XOR encoding of stored string constants
	private static String decode(String s)
	{
		// Uses the same position-based XOR as SettingsPanel2, but with its own five keys, so a
		// string encoded for one class does not decode correctly in the other.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 119;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
