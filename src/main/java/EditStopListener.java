/*
 * Ends editing in the CheckBoxCellEditor given at construction whenever an action event, such as a
 * button press, reaches it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditStopListener implements ActionListener 
{
    final CheckBoxCellEditor editor;

    EditStopListener(CheckBoxCellEditor editor) 
    {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent ae) 
    {
        // Tell the editor to stop
        editor.fireEditingStopped();
    }
}
