import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Shows a modal settings dialog that loads its checkbox and field values from the AppContext
 * singleton, shows a filter preview, and writes the values back only when OK is pressed. The
 * constructor builds two grids plus the preview, starts a one-second timer and then calls
 * setVisible(true), which blocks because the dialog is application-modal. actionPerformed
 * validates the fields, stores them and disposes the dialog. The dispose override stops the timer.
 * Angle and rate are held in radians but shown and typed in degrees.
 */
public class SettingsDialog extends JDialog implements ActionListener
{
    public SettingsDialog()
    {
        try
        {
            AppContext userOptions = AppContext.getInstance();
            FormBuilder form = FormBuilder.create(5, null);
            getContentPane().setLayout(new BorderLayout());

            // Create the graph.
            DataFilter filter = AppContext.getInstance().getFilter();
            // The filter is prepared before the preview panel is built from it, and its index is
            // set to 0 only after the panel exists.
            filter.prepare();
            previewPanel = new PreviewPanel(filter);
            filter.setIndex(0);
            
            // Loading the stored values here means the dialog opens showing the current settings,
            // not the field defaults.
            enableCheckBox.setSelected(userOptions.getEnabled());
            form.addComponent(enableCheckBox, 0);
            
            // Create the first part of the form.
            GridFormPanel grid = form.addGrid(0, labels[3], 0);
            
            grid.addRow(0, new JLabel(""), autoCheckBox);
            grid.addRow(1, new JLabel(labels[5]), firstField);
            grid.addRow(2, new JLabel(labels[0]), secondField);
            
            autoCheckBox.setSelected(userOptions.getAuto());
            firstField.setText(Double.toString(userOptions.getMinimum()));
            secondField.setText(Double.toString(userOptions.getMaximum()));
            
            GridFormPanel grid2 = form.addGrid(0, labels[9], 0);
            grid2.addRow(0, new JLabel(""), angleCheckBox);
            grid2.addRow(1, new JLabel(labels[6]), angleField);
            grid2.addRow(2, new JLabel(labels[4]), rateField);
    
            this.angleCheckBox.setSelected(userOptions.getAngleEnabled());
            // The stored radians are shown as degrees: a stored angle of PI/4 appears as 45.0.
            angleField.setText(Double.toString(180.0 * userOptions.getAngle() / Math.PI));
            rateField.setText(Double.toString(180.0 * userOptions.getRate() / Math.PI));

            form.addComponent(previewPanel, 10);
            previewPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            getContentPane().add(form, BorderLayout.CENTER);
          
            // Create the second part of the form.
            FormBuilder form2 = new FormBuilder(Orientation.Horizontal, 3, null);
            form2.addSpace(10);
            okButton = form2.addButton(labels[8], this, 0);
            form2.addSpace(10);        
            getContentPane().add(form2, BorderLayout.SOUTH);
                                
            // Finish the form.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // pack sets the preferred size first, and the next step enlarges it by 190 by 500
            // pixels.
            pack();
            
            // Set size.
            setSize(getSize().width + 190, getSize().height + 500);
            setTitle(labels[7]);

            setLocationRelativeTo(null);
            // The timer has to be started before setVisible, because for this modal dialog
            // setVisible(true) does not return until the dialog is closed.
            refreshTimer.start();
            setVisible(true);
            requestFocus();
        }
        catch(Exception e)
        {
            // If construction fails partway, the error is reported and the dialog may be left
            // partly built or never shown.
            ErrorLog.report(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    	try
    	{
            AppContext userOptions = AppContext.getInstance();

    		// Settings are written only from the OK button; closing the window disposes the dialog
    		// without saving.
    		if (e.getSource() == this.okButton)
            {
                userOptions.setEnabled(this.enableCheckBox.isSelected());
                // refresh runs right after the enabled flag is set, before the remaining values
                // are written.
                userOptions.refresh();
            	
                userOptions.setAuto(this.autoCheckBox.isSelected());
                
                double minimumValueMilliseconds = ComponentUtil.parseDoubleField(
                		this.firstField,0, 0.0, 30000.0);
                
                // The parsed minimum plus 100 is passed as both the default and the lower bound
                // here, so a minimum of 250 gives bounds of 350 and 30000 for the maximum.
                double maximumValueMilliseconds = ComponentUtil.parseDoubleField(
                		this.secondField, minimumValueMilliseconds + 100.0, 
                		minimumValueMilliseconds + 100.0, 30000.0);
                
                userOptions.setMinimum(minimumValueMilliseconds);
                userOptions.setMaximum(maximumValueMilliseconds);

                // Angle and rate.
                
                double defaultAngle = Math.PI * 
                		ComponentUtil.parseDoubleField(this.angleField, 0.0, -360.0, 360.0) 
                        / 180.0;
                
                // The rate is parsed with 45.0, 2.0 and 90.0 and converted in the same way, so 45
                // is stored as PI/4.
                double defaultRate = Math.PI * 
                		ComponentUtil.parseDoubleField(this.rateField, 45.0, 2.0, 90.0) / 180.0;
                
                userOptions.setAngleEnabled(this.angleCheckBox.isSelected());
                userOptions.setAngle(defaultAngle);
                userOptions.setRate(defaultRate);
            
                // This calls the dispose override below, which also stops the refresh timer.
                dispose();
            }
    		
    		// The timer fires every second with this dialog as its listener, and those events are
    		// ignored.
    		if(e.getSource() == this.refreshTimer)
            {
    			// Timer ticks need no handling.
            }  
    	}
    	catch(Exception e2)
        {
    		ErrorLog.report(e2);
    	}
    }

    @Override
    public void dispose()
    {
        // Stopping the timer before disposing keeps it from delivering more events to this dialog.
        refreshTimer.stop();
        super.dispose();
    }
    
    protected PreviewPanel previewPanel;
    /**
     * These initializers can read labels even though it is declared below, because the static
     * block runs at class load, before any instance exists.
     */
    protected JCheckBox autoCheckBox = new JCheckBox(labels[15]);
    protected JTextField firstField = new JTextField("");
    protected JTextField secondField = new JTextField(labels[1]);
    protected JCheckBox angleCheckBox = new JCheckBox(labels[10]);
    protected JTextField angleField = new JTextField(labels[13]);
    protected JTextField rateField = new JTextField(labels[11]);
    protected JCheckBox enableCheckBox = new JCheckBox(labels[14]);
    protected JButton okButton;
    protected Timer refreshTimer = new Timer(1000, this);
	/**
	 * Holds the headings, row captions, button text, title and the initial texts of the fields and
	 * checkboxes, each picked by a fixed index.
	 */
	private static final String[] labels;

	// Unmasks the label strings.
	static
	{
		String[] encoded = new String[]{
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
		};
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++)
			{
				int key;
				// The same five-key XOR runs by position modulo 5, with this class's own key
				// values.
				switch (m % 5)
				{
					case 0:
						key = 35;
						break;
					case 1:
						key = 113;
						break;
					case 2:
						key = 29;
						break;
					case 3:
						key = 26;
						break;
					default:
						key = 10;
						break;
				}
				chars[m] = (char) (chars[m] ^ key);
			}
			labels[n] = new String(chars).intern();
		}
	}
}
