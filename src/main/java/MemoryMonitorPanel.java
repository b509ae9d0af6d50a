/*
 * Horizontal row of bevelled labels where a Swing Timer updates the first label with the JVM's
 * free memory every 5000 ms. The timer starts in the constructor and again whenever the panel
 * joins a displayed hierarchy, and it stops when the panel is removed, so a detached panel does
 * not keep polling. Swing timers fire on the event dispatch thread, so actionPerformed can set
 * label text directly.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
* Row of labels, the first of which shows the free memory.
*/
public class MemoryMonitorPanel extends FormBuilder
    implements ActionListener
{
    /**
     * Format string given a single long argument, the free memory in megabytes.
     */
    private static final String memoryFormat = decode("");
    
    protected Timer timer;
    
    // [0] = memory indicator
    protected ArrayList <JLabel> labels;
    
    public MemoryMonitorPanel(int numLabels)
    {
        super(Orientation.Horizontal, 0, null);

        // Fires actionPerformed on this panel every 5 seconds.
        timer = new Timer(5000, this);
        labels = new ArrayList<>();
        
        try
        {
            // The timer updates only the first label, so with numLabels of 0 each tick's get(0)
            // throws and the exception is logged.
            for (int i=0; i<numLabels; i++)
            {
                JLabel label;
                
                label = new JLabel();
                label.setBorder(BorderFactory.createRaisedBevelBorder());
                this.addItem(label, 8);
                
                labels.add(label);
            }
            
            timer.start();
        }
        catch (Exception ee)
        {
            ErrorLog.report(ee);
        }
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        // Restarts polling when the panel is shown again after a removeNotify stopped it.
        timer.start();
    }

    @Override
    public void removeNotify()
    {
        // Stopped before removal so the timer does not keep firing for a panel that is no longer
        // displayed.
        timer.stop();
        super.removeNotify();
    }
 
    /**
    * Called when the timer goes off. Runs the garbage collector and
    * shows the free memory in megabytes, in red when it is below 50.
    */
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        try
        {
            // Only events from this panel's own timer update the label.
            if (ev.getSource() == timer)
            {
                long free;
                String output;
                
                System.currentTimeMillis();
                // Collection is requested before freeMemory is read, so the figure reflects memory
                // after any collection the JVM performs.
                System.gc();
                System.currentTimeMillis();
                
                free = Runtime.getRuntime().freeMemory();
                // Integer division by one million truncates, so 49,999,999 free bytes show as 49,
                // which is below the threshold and turns the label red.
                free /= 1000000L;
                output = String.format(memoryFormat, free);
                labels.get(0).setText(output);
                if (free <50)
                    labels.get(0).setForeground(Color.red);
                else
                    labels.get(0).setForeground(Color.blue);
            }
        }
        catch (Exception ee) 
        {
            ErrorLog.report(ee);
        }
            
    }

    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int n = 0; n < chars.length; n++)
        {
            int key;

            switch (n % 5)
            {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
