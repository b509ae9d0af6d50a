import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A Swing panel that places a vertical FormBuilder in its centre and adds three check boxes to it.
 * Only the first box gets a label text, taken from the labels table that is built at class load.
 * The other two boxes start with empty text.
 */
public class OptionsPanel extends JPanel implements ItemListener
{
	FormBuilder form;
	JCheckBox firstBox;
	JCheckBox secondBox;
	JCheckBox thirdBox;
	private static final String[] labels;
	// Decode the XOR-masked string table
	static 
	{
    	// The table has two slots, filled by the same five-key, position-mod-5 XOR loop used for
    	// the other string tables.
    	String[] decoded = new String[2];
    	String temp = "";
    	char[] tempChars;
    	int i = 0;
		int strNum = -1;
		while (true)
    	{
    		tempChars = temp.toCharArray();
    		for (i = 0; i < tempChars.length; i++)
    		{
    			switch (i % 5)
    			{
    			case 0: tempChars[i] = (char)(tempChars[i] ^ 'y');
    			        break;
	    		case 1: tempChars[i] = (char)(tempChars[i] ^ 'u');
	                    break;
	    		case 2: tempChars[i] = (char)(tempChars[i] ^ 6);
	    		        break;
	    		case 3: tempChars[i] = (char)(tempChars[i] ^ '3');
	    		        break;
	    		default: tempChars[i] = (char)(tempChars[i] ^ '\u0013');
	    		         break;
    			}
    		}
    	    temp = new String(tempChars).intern();
	    	// The first pass, with strNum at -1, fills slot 0. The second pass fills slot 1, and
	    	// the break that follows ends the while loop.
	    	switch (strNum)
	    	{
	    	case 0:
	    		decoded[1] = temp;
	    		break;
	    	default:
	    		decoded[0] = temp;
	    		temp = "";
	    		strNum = 0;
	    		continue;
	    	}
	    	break;
    	}
    	labels = decoded;
	}
	public OptionsPanel()
	{
		// Any failure here is only logged, so the boxes that come after the failing call stay
		// null.
		try
		{
	    	this.setLayout(new BorderLayout());
	    	form = new FormBuilder(Orientation.Vertical, 3, null);
	    	this.add(form, BorderLayout.CENTER);
			firstBox = form.addCheckBox(labels[0], 5, null);
			secondBox = form.addCheckBox("", 5, null);
			thirdBox = form.addCheckBox("", 5, null);
		}
		catch (Exception ex) {ErrorLog.log(ex);}
	}
	@Override
	public void itemStateChanged(ItemEvent arg0) {
	}

}
