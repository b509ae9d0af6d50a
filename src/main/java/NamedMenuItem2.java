import javax.swing.JMenuItem;

public class NamedMenuItem2 extends JMenuItem
{
	public String commandName;
	public String commandArg;

	public NamedMenuItem2(final String commandName, final String selectedMenuItem)
	{
		this.commandName = "";
		this.commandArg = "";
		this.commandName = commandName;
		this.commandArg =  selectedMenuItem;
	}
}
