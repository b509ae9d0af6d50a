import java.util.ArrayList;

import javax.swing.JRadioButton;

/**
 * Gathers JRadioButtons under a group name and numeric id for a FormOwner; addButton ignores null
 * and keeps the order in which buttons are added.
 */
public class RadioGroup
{
    public RadioGroup(FormOwner formOwner, String groupName0, int groupId0)
    {
        owner = formOwner;
        buttons = new ArrayList<JRadioButton>();
        groupName = groupName0;
        groupId = groupId0;
    }
    
    public void addButton(JRadioButton button)
    {
        if(button != null)
            buttons.add(button);
    }
    
    final FormOwner owner;
    public ArrayList<JRadioButton> buttons;
    public String groupName;
    public int groupId;
}
