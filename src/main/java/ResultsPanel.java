/*
 * Builds a horizontal form with a column of titled groups next to a ProfileChartPanel: flags with
 * a source combo, two radio buttons, four statistics labels, and a button with a text field. The
 * radio buttons and the button notify the caller's listener, and the panel does not react to them
 * itself. showPageStats splits the chart series' counts at a page index into the total up to and
 * including that page and the total after it. It writes both counts, the page number and the share
 * before the split into the labels.
 */
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
* Shows a profile chart together with the counts and the percentage
* of values up to and after a selected page.
*/
public class ResultsPanel extends FormBuilder
{
    /**
     * Texts built once in the static block; index 0 is the cleared label text, 1 to 4 are label
     * prefixes, 5 and 6 caption the button group, 7 seeds the text field, 8 and 9 caption the
     * radio buttons, and 10 to 12 title groups.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };

        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    public JComboBox<String> sourceCombo;
    
    public ButtonGroup buttonGroup;
    public JRadioButton radioFirst;
    public JRadioButton radioSecond;
    
    public JButton button;
    public JTextField textField;

    public JLabel pageLabel;
    public JLabel beforeLabel;
    public JLabel afterLabel;
    public JLabel percentLabel;
    
    /**
     * The chart whose series counts feed showPageStats.
     */
    public ProfileChartPanel model;
    
    public AppFlags settings;
    
    final ChartFrame owner;
       
    public ResultsPanel(ChartFrame owner, Color background, ActionListener pListener)
    {
        super(Orientation.Horizontal, 0, null);
        
        this.owner = owner;
        
        model = new ProfileChartPanel(owner);       
        
        settings = new AppFlags();
        
        sourceCombo = new JComboBox<>();
        
        buttonGroup = new ButtonGroup();
        radioFirst = new JRadioButton(strings[9]);
        radioSecond = new JRadioButton(strings[8]);           

        textField = new JTextField(strings[7]);
        
        pageLabel = new JLabel(" ");
        beforeLabel = new JLabel(" ");
        afterLabel = new JLabel(" ");
        percentLabel = new JLabel(" ");
        
        try
        {
           FormBuilder panelTemp;
           FormBuilder panelTemp2;
           
           panelTemp = this.addGroup(0, null, 0);
           {
               {
                    panelTemp2 = panelTemp.addGroup(0, strings[12], 0);
                    panelTemp2.addItem(settings, 0);
                    panelTemp2.addItem(sourceCombo, 0);
                }
                {
                    panelTemp2 = panelTemp.addGroup(0, strings[10], 0);
                    panelTemp2.addItem(radioFirst, 0);
                    panelTemp2.addItem(radioSecond, 0);
                    
                    // The group makes the two radio buttons mutually exclusive, and selecting
                    // radioSecond in code does not send an action event to pListener.
                    buttonGroup.add(radioFirst);
                    buttonGroup.add(radioSecond);
                    radioSecond.setSelected(true);
                    
                    radioFirst.addActionListener(pListener);
                    radioSecond.addActionListener(pListener);
                }
                
                // the statistics labels
                {
                    panelTemp2 = panelTemp.addGroup(0, strings[11], 0);
                    panelTemp2.addItem(pageLabel, 0);
                    panelTemp2.addItem(beforeLabel, 0);
                    panelTemp2.addItem(afterLabel, 0);
                    panelTemp2.addItem(percentLabel, 0);
                }
                   
                {
                    panelTemp2 = panelTemp.addGroup(0, strings[5], 0);
                    
                    button = panelTemp2.addButton(strings[5], pListener, 0);    
                    panelTemp2.addItem(new JLabel(strings[6]), 0);                                 
                    panelTemp2.addItem(textField, 0);                       
                }
            }
            // Spacing separates the controls column from the chart added next.
            panelTemp.addSpacing(10);
            
            this.addItem(model, 10);
            model.background = background;
        }
        catch (Exception ex)
        {
            // If layout fails partway, the exception is logged and the panel keeps the components
            // added so far.
            ErrorLog.report(ex);
        }
    }
     
    public void showPageStats(int page)
    {
        try
        {
            double before;
            double after;
            int beforeInt;
            int afterInt;
            int totalValues;
            String percentStr;
            
            // Labels are cleared first, so when no series exists they are left showing the cleared
            // text.
            this.clearLabels();
            // no results?
            if (model.series == null)
                return;
            
            // Clamps page into 0 to length-1, so with 5 counts -3 becomes 0 and 9 becomes 4; with
            // an empty counts array page becomes -1, both sums stay 0 and the page label shows 0.
            page = Math.max(page,0);
            page = Math.min(page, model.series.counts.length-1);
            
            
            beforeInt = 0;
            afterInt = 0;
            // The running total includes the selected page itself, and the following loop sums
            // every later page.
            for (int i=0; i<=page; i++)
                beforeInt += model.series.counts[i];
            
            for (int i=page+1; i<model.series.counts.length; i++)
                afterInt += model.series.counts[i];
            totalValues = afterInt+beforeInt;

            // Adding 0.001 to the denominator keeps an all-zero total from dividing by zero and
            // gives 0; for counts {2,3,5} at page 1, before is 500/10.001, about 49.995.
            before = (100.0 * beforeInt) / (0.001 + totalValues);
            after  = (100.0 * afterInt) / (0.001 + totalValues);
            percentStr = NumberFormatter.format(before, 3);

            // The page is shown 1-based, so index 0 displays as 1.
            pageLabel.setText(strings[3] + Integer.toString(page+1));
           
            beforeLabel.setText(strings[2] + Integer.toString(beforeInt));
            afterLabel.setText(strings[1] + Integer.toString(afterInt));
          
            percentLabel.setText(strings[4] + percentStr);
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }
    
    /**
     * Sets all four statistics labels to the same cleared text.
     */
    public void clearLabels()
    {
        pageLabel.setText(strings[0]);
        beforeLabel.setText(strings[0]);
        afterLabel.setText(strings[0]);
        percentLabel.setText(strings[0]);
    }  

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5 and interns
     * the result.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int n = 0; n < chars.length; n++)
        {
            int key;

            switch (n % 5)
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
