/*
 * Menu item that carries a command name and a command argument, stored exactly as the constructor
 * receives them.
 */
import javax.swing.JMenuItem;

public class NamedMenuItem2 extends JMenuItem
{
	public String commandName;
	public String commandArg;

	public NamedMenuItem2(final String commandName, final String commandArg)
	{
		this.commandName = "";
		this.commandArg = "";
		this.commandName = commandName;
		this.commandArg =  commandArg;
	}
}
