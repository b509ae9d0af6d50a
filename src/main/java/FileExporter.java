/*
 * Exports one column of a DataSet to a text file for each folder name, as an element with no
 * settings panel. setPage is the entry point. It reads the chosen column id from Preferences under
 * the key that storeValue writes, and checks that the schema has that column and that
 * Globals.properties holds a folder entry. It reopens the writer when the folder name changes and
 * appends one line per sample. The writer, the current folder name and the output path persist
 * across calls, so pages for the same folder go into one file, and getPage and hasData expose the
 * last data set as page 0.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;

/**
* Writes the values of one column of a data set to a text file,
* one value per line, as integers or as doubles depending on the
* column type.
*/
public class FileExporter extends BaseElement
{
    /**
     * Texts built once in the static block; indices 0 to 2 fill name, category and description, 3
     * and 4 are page titles, 5 is the info text, 6 the preference key, 7 the property key and 8
     * the schema lookup argument.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };

        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }
    
    /**
     * Stays open between setPage calls and is closed only when the folder name changes.
     */
    protected PrintWriter writer;
    protected DataSet dataSet;
    /**
     * Folder name of the file currently open; compared case-insensitively against the folder
     * property on each setPage.
     */
    protected String currentName;
    protected String outputPath;
    
    /**
     * Static, so one counter is shared by every instance; setPage raises it when nesting is on,
     * and hasData reads it.
     */
    public static int depth;
    
    public FileExporter()
    {
        super();
        
        dataSet = null;
        currentName = "";
        outputPath = "";
        
        // If any assignment fails, the exception is logged and construction still completes.
        try
        {
            name = strings[0];
            category = strings[1];
            description = strings[2];
            enabled = true;
            selected = false;
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }    

    @Override
    public String getInfo()
    {
        return strings[5];
    }	 
    
    /**
    * Stores the given value as the output name preference.
    */
    public void storeValue(String value)
    {
        // setPage reads this same preference key, so the value stored here selects the column that
        // later exports write.
        try
        {
            Preferences.put(strings[6], value);
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }	
   
    @Override
    public void reset()
    {
    }
    
    @Override
    public boolean hasSettingsPanel()
    {
        return false;
    }
    
    @Override
    public JComponent createSettingsPanel()  throws Exception 
    {
        return null;
    }    
    
    /**
    * Writes each value on its own line. The file is started over
    * whenever the folder name changes.
    */
    protected void setPage(DataSet source) throws Exception
    {
        int depth2;
        
        // Snapshot of the shared counter at entry; the nesting step at the end sets depth to one
        // more than this value.
        depth2 = depth;
        try
        {
            boolean boolRet;
            String selectedID;
            String folderName;

            dataSet = source;
            selectedID = Preferences.get(strings[6], "");

            boolRet = dataSet.getSchema().contains(strings[8], selectedID);

            // Returning here, or at the property check below, leaves the method at once, so
            // nothing is written and the depth update at the end is skipped.
            if (!boolRet) 
                return;
            
            boolRet = Globals.properties.containsKey(strings[7]);
            if (!boolRet) 
                return;
            
            folderName = (String)Globals.properties.get(strings[7]);
            // Names differing only in case, such as "Data" and "data", count as the same folder
            // and keep appending to the open file.
            boolRet = folderName.equalsIgnoreCase(currentName);
            if (!boolRet)
            {
                // Closing flushes the previous folder's buffered lines before the writer is
                // replaced.
                if (writer != null)
                    writer.close();
                currentName = folderName;
                // The id is appended directly with no separator added, so folder "out/" and id
                // "A1" give the path "out/A1".
                outputPath = (folderName + "") + selectedID;

                // start the file over from the beginning.
                if (FileUtil.exists(outputPath))
                    FileUtil.delete(outputPath);

                {
                    FileWriter fileWriter;
                    
                    fileWriter = new FileWriter(outputPath);
                    writer = new PrintWriter(new BufferedWriter(fileWriter));
                }
            }

            // Column index and type are looked up once per call rather than per sample.
            int column = dataSet.getSchema().indexOf(strings[8], selectedID);

            ColumnType dataType = dataSet.getSchema().getType(strings[8], selectedID);

            // One line per sample; an empty data set writes nothing but still reaches the flush.
            for (int i=0; i<dataSet.size(); i++)
            {
                Sample sample = dataSet.get(i);

                int recordedInt;
                double recordedDouble;

                // depending on the column type, set the 
                // output to int or double type.
                if (dataType == ColumnType.Int || dataType == ColumnType.Short)
                {
                    // Int and Short columns print as whole numbers such as 42, and every other
                    // type goes through getDouble and prints like 42.0.
                    recordedInt = sample.getValues().getInt(column);
                    writer.println(recordedInt);
                }
                else
                {
                    recordedDouble = sample.getValues().getDouble(column);

                    writer.println(recordedDouble);
                }
            }
            // Flushing after each page puts the lines on disk while the writer stays open for
            // later pages of the same folder.
            writer.flush();
        }
        catch (Exception e)
        {
            // Any failure is logged and marks the element invalid with the exception's message;
            // the writer is left as it was.
            ErrorLog.report(e);

            String errorMessage = e.getMessage();
            valid = false;
            this.errorMessage = errorMessage;
        }
        // With nesting on, depth becomes its entry value plus one, for example 0 becomes 1.
        if (Constants.doNesting != 0)
        {
            depth = depth2+1;
        }
    }
    
    public int getPriority()
    {
        return 1;
    }	
    
    /**
     * When depth is nonzero, odd indices report true and even ones false; otherwise only index 0
     * reports data, and only once setPage has stored a data set.
     */
    public boolean hasData(int i)  throws Exception
    {
        if (depth != 0)
            return (i & 1) == 0 ? false : true;

        if (i == 0)
            return dataSet != null ? true : false;

        return false;
    }
    
    /**
     * Index 0 gets one title, and every other index gets the second.
     */
    public String getTitle(int i)  throws Exception
    {
        if (i == 0)
            return strings[4];

        return strings[3];
    }			
    
    @Override
    public DataSet getPage(int i)  throws Exception
    {
        if (i == 0)
            return dataSet;

        return null;
    }    

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5 and interns
     * the result; applying the same keys again restores the input.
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
                    key = 125;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
