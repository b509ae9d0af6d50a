/*
 * Shows a grid form with a name field, a red or blue status line and a preview of the resulting
 * path. Every edit reruns `checkInput` and then notifies the `Editor` model. `checkInput` stops at
 * the first failing rule: fewer than 3 characters, an invalid name, a reserved name, or a file
 * that already exists under the data directory. Success shows blue text and returns true.
 */
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextInputPanel extends GridFormPanel implements DocumentListener
{   
    protected Editor model      = new Editor();    
    protected JTextField input  = new JTextField("");
    protected JLabel     status    = new JLabel("", SwingConstants.LEFT);
    protected JLabel     preview   = new JLabel("", SwingConstants.LEFT);
    
    public static boolean checkFlag;
    private static final String names[];

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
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
            case 0:  return 126;
            case 1:  return 43;
            case 2:  return 52;
            case 3:  return 54;
            default: return 89;
        }
    }
    
    public TextInputPanel( int padding)
    {
        super(padding, names[8]);
        
        try
        {
            input.getDocument().addDocumentListener(this);
            // `nextLine` is incremented only on the second cell of each row, so the label and its
            // value share rows 0, 1 and 2.
            int nextLine = 0;
            addCell( new JLabel(names[7]), nextLine, 0, 0.0, 0.0 );
            addCell( input, nextLine++, 1, 0.0, 10.0 );
            addComponent( new JLabel(names[6]), nextLine, 0 );
            addCell( status, nextLine++, 1, 1.0, 10.0 );
            addCell( new JLabel(names[9]), nextLine, 0, 0.0, 0.0 );
            addCell( preview, nextLine++, 1, 1.0, 10.0 );

            FontUtil.adjustSize(preview, -2 );
            // Run once here so that the status and preview show a verdict before the first edit.
            checkInput();
        }
        catch( Exception ex )
        {
            ErrorLog.log( ex );
        }
    }
    
    
    public Editor getModel(){ return model; }
    public String getInputText(){ return input.getText(); }
    
    
    public boolean checkInput()
    {     
        try
        {
            String path     = input.getText();
            
            status.setText("");
            // "ab" fails here, while "abc" goes on to the name checks.
            if( path.length() < 3 )
            {
                status.setForeground(Color.red);
                status.setText(names[5]);
                return false;
            }

            if( !NumberFormatter.isValidName(path, true, false) )
            {
                status.setForeground(Color.red);
                status.setText(names[4]);
                return false;
            }

            if( NumberFormatter.isReserved(path) )
            {
                status.setForeground(Color.red);
                status.setText(names[2]);
                return false;
            }
            
            // The preview is only updated when the earlier checks pass; otherwise it keeps its
            // last value.
            String dir = AppSettings.getInstance().getDataPath();
            
            String fullPath = dir + "" + path;
            preview.setText(fullPath);
            
            boolean fileExists = FileUtil.exists(fullPath);
            if( fileExists ) 
            {
               status.setForeground(Color.red);
               status.setText(names[1]);
               return false;
            }

            else
            {
               status.setForeground(Color.blue);
               status.setText(names[3]);
               return true;
            }
        }        
        catch( Exception ex )
        {
            ErrorLog.log(ex);
            // On an exception the status text changes but keeps its previous colour, and the
            // method falls through to return false.
            status.setText(names[0]);
        }
        
        return false;
    }
    
    
    //------------------------------------------------------------------------
    //                              DocumentListener implementation

    
    public void insertUpdate( DocumentEvent e )
    {
        try
        {
            checkInput();
            // The model is notified on every edit, whether or not the check passed and with a null
            // second argument, so listeners must read `getInputText` themselves.
            model.fireChanged(this,null);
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
            checkInput();
            model.fireChanged(this,null);
        }
        catch( Exception ex )
        {
            ErrorLog.log(ex);
        }
    }
    
    
    public void changedUpdate( DocumentEvent e )
    {
        try
        {
            checkInput();
            model.fireChanged(this, null);
        }
        catch( Exception ex )
        {
            ErrorLog.log(ex);
        }
    }

}
