/*
 * Shows a vertical form holding one text field and a status label, which are checked on every
 * edit. `validateInput` applies two rules, a minimum length of 3 and a valid name, and shows red
 * text on failure or blue on success. As a `Configurable`, it reports validity through
 * `isInputValid`, returns no editor, and leaves the apply, reload, action and item callbacks
 * empty.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ValidatedFieldPanel extends FormBuilder implements ItemListener, ActionListener, Configurable, DocumentListener
{
    /**
     * The constructor replaces this field with the one from `addTextField`, and the document
     * listener is attached to that replacement.
     */
    protected JTextField     input   = new JTextField(names[3]);
    protected JLabel         status  = new JLabel("");
    protected Color          warnColor   =                    new Color(150, 150, 0);
    private static final String names[];

    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        names = new String[encoded.length];
        for( int n = 0; n < encoded.length; n ++ )
        {
            char[] chars = encoded[n].toCharArray();
            for( int k = 0; k < chars.length; k ++ )
                chars[k] = (char)(chars[k] ^ mask(k));
            names[n] = new String(chars).intern();
        }
    }

    // XOR mask applied to the stored strings, repeating every five characters
    private static int mask( int position )
    {
        switch( position % 5 )
        {
            case 0:  return 57;
            case 1:  return 72;
            case 2:  return 26;
            case 3:  return 99;
            default: return 47;
        }
    }
    
    public ValidatedFieldPanel()
    {
        // Calls `validateInput` once so that the status label reflects the field's initial text.
        super(Orientation.Vertical, 3, null);

        try
        {
            input = addTextField(names[4], names[5], null);
            input.getDocument().addDocumentListener(this);
            addGap(10);
            validateInput();
        }
        catch( Exception e )
        {
            ErrorLog.log( e );
        }

    }

    @Override
    public Editor getEditor()
    {
        return null;
    }


    @Override
    public boolean isInputValid()
    {
        // Revalidates on each call and updates the status label as a side effect, instead of
        // returning a cached result.
        return validateInput();
    }


    @Override
    public void onDataChanged()
    {
        try
        {
            validateInput();
        }
        catch( Exception e )
        {
            ErrorLog.log( e );
        }
    }


    @Override
    public void actionPerformed( ActionEvent e )
    {

    }


    @Override
    public void applyValues()
    {

    }


    @Override
    public void reload()
    {

    }



    @Override
    public void itemStateChanged( ItemEvent e )
    {

    }


    public boolean validateInput()
    {
        try
        {
            String name     = input.getText();
            
            status.setText("");
            // Names of 1 or 2 characters fail here and never reach the name check.
            if( name.length() < 3 )
            {
                status.setForeground(Color.red);
                status.setText(names[2]);
                return false;
            }


            if( !NumberFormatter.isValidName(name, true, false) ) 
            {
               status.setForeground(Color.red);
               status.setText(names[1]);
               return false;
            }

            else
            {
               status.setForeground(Color.blue);
               // `String.format` with no arguments still parses format specifiers, so a literal
               // percent sign in this entry has to be written as %%.
               status.setText(String.format(names[0]));
               return true;
            }
        }        
        catch( Exception ex )
        {
            // After a logged exception the status text has already been cleared, and false is
            // returned.
            ErrorLog.log(ex);
        }
        
        return false;
    }
    
    
    //------------------------------------------------------------------------
    //                              DocumentListener implementation

    
    public void insertUpdate(DocumentEvent e)
    {
        // Edits only refresh the status label; no model is notified, since `getEditor` returns
        // null.
        try
        {
            validateInput();
        }
        catch( Exception ex )
        {
            ErrorLog.log(ex);
        }
    }
    
    
    public void removeUpdate(DocumentEvent e)
    {
        try
        {
            validateInput();
        }
        catch( Exception ex )
        {
            ErrorLog.log(ex);
        }
    }
    
    
    public void changedUpdate(DocumentEvent e)
    {
        try
        {
            validateInput();
        }
        catch( Exception ex )
        {
            ErrorLog.log(ex);
        }
    }



}
