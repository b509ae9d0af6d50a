/*
 * Holds one ActionView host's per-panel state: a selection flag, text, a model, a button, a
 * centered label and an in-memory table, all set fresh by the constructor.
 */
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ActionPanel
{
   final ActionView owner;
   
   public boolean selected;
   public String text;
   public ActionModel model;
   public JButton button;
   public JLabel label;
   public DataTable3 table;
      
   protected ActionPanel(ActionView host)
   {
      owner = host;
      
      selected = false;
      text = "";
      model = new ActionModel();
      button = new JButton(buttonText);
      label = new JLabel("", SwingConstants.CENTER);
      table = new MemoryTable();
   }

   /**
    * Set once at class load by XOR-ing each char with the repeating five-value key, which happens
    * before any constructor reads it.
    */
   private static final String buttonText;
   static
   {
       int key[] = {13, 74, 64, 61, 95};
       char[] chars = "".toCharArray();
       for (int i = 0; i < chars.length; i++)
           chars[i] ^= key[i % key.length];
       buttonText = (new String(chars)).intern();
   }
}
