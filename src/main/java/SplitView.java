/*
 * Builds a horizontal split pane with a tabbed control page on the left and a captioned
 * interactive Marker on the right. The Marker's DataFilter is passed to the left-hand View, so
 * both sides work on the same filter object. The label texts come from a static table filled once
 * at class load.
 */
import java.awt.Color;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

// Controls on the left; the marker view with its label on the right.

public class SplitView extends JSplitPane
{
	public SplitView(Controller controller0)
	{
		super(HORIZONTAL_SPLIT);
		
		try
		{
	    	   controller = controller0;
	    	   // The marker is created first so that its filter exists before the View that needs
	    	   // it is built.
	    	   drawingArea = new Marker(labels[0], Mode3.Interactive);
	    	   dataSession = drawingArea.getFilter();
	    	   // The View gets the controller and the marker's own filter, so changes made through
	    	   // the View reach the object the marker displays.
	    	   leftPane.addPage(labels[2], new View(controller, dataSession));

	    	   FormBuilder ruleComponent = FormBuilder.create(3, null);
	    	   ruleComponent.addLabel(labels[1], SwingConstants.CENTER, 0).setForeground(Color.blue);
	    	   ruleComponent.addComponent(drawingArea, 10);	
	    	   setRightComponent(ruleComponent);
	    	  
	    	   setLeftComponent(leftPane);
	    	   // A resize weight of 1 gives all extra width to the left component, so the right
	    	   // side keeps its size.
	    	   setResizeWeight(1);
	      }
	      catch(Exception e)
	      {
	    	  // A failure here is reported, and the pane may be left without one or both
	    	  // components.
	    	  ErrorLog.report(e);
	      }
	}

	protected Pane leftPane = new Pane();
	protected Marker drawingArea;
	protected Controller controller;
	protected DataFilter dataSession;
	public static int splitCount = 0;
	
	private static final String[] labels;

	// Unmasks the label strings.
	static
	{
		String[] encoded = new String[]{
			"", "", "",
		};
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++)
			{
				int key;
				// Each character is XORed with a key chosen by its position modulo 5, as in the
				// other label tables.
				switch (m % 5)
				{
					case 0:
						key = 109;
						break;
					case 1:
						key = 119;
						break;
					case 2:
						key = 99;
						break;
					case 3:
						key = 9;
						break;
					default:
						key = 45;
						break;
				}
				chars[m] = (char) (chars[m] ^ key);
			}
			labels[n] = new String(chars).intern();
		}
	}
}
