/*
 * Writes one text line per record to a BufferedWriter, built from a float field of the values
 * table. The line holds either four integer labels and the value, or a key and time pair and the
 * value. The constructor resolves the field column once. The key and time columns are resolved on
 * the first writeRecord that needs them and then cached. Format strings and column names come from
 * formats, which is filled at class load.
 */
import java.io.BufferedWriter;

public class TextRecordWriter extends Action
{
    
    protected BufferedWriter writer;
    /**
     * -9999 marks an unresolved column, and any negative value triggers a lookup in writeRecord.
     */
    protected int keyIndex = -9999;
    protected boolean headerPending,
                      writeLabels,
                      writeTimes;
    protected int fieldIndex,
                  valueIndex = -9999;
    private static final String[] formats;
    // Decode the XOR-masked string table
    static
    {
    	// Four slots: the key column name, the times format, the labels format and the time column
    	// name.
    	String[] decoded = new String[4];
    	String temp = "";
    	char[] tempChars;
    	int i = 0;
		int strNum = -1;
		while (true)
    	{
    		tempChars = temp.toCharArray();
    		for (i = 0; i < tempChars.length; i++)
    		{
    			switch (i % 5)
    			{
    			case 0: tempChars[i] = (char)(tempChars[i] ^ 'm');
    			        break;
	    		case 1: tempChars[i] = (char)(tempChars[i] ^ '\u0018');
	                    break;
	    		case 2: tempChars[i] = (char)(tempChars[i] ^ 'R');
	    		        break;
	    		case 3: tempChars[i] = (char)(tempChars[i] ^ ',');
	    		        break;
	    		default: tempChars[i] = (char)(tempChars[i] ^ 'P');
	    		         break;
    			}
    		}
    	    temp = new String(tempChars).intern();
	    	switch (strNum)
	    	{
	    	case 0:
	    		decoded[1] = temp;
	    		temp = "";
	    		strNum = 1;
	    		continue;
	    	case 1:
	    		decoded[2] = temp;
	    		temp = "";
	    		strNum = 2;
	    		continue;
	    	case 2:
	    		decoded[3] = temp;
	    		break;
	    	default:
	    		decoded[0] = temp;
	    		temp = "";
	    		strNum = 0;
	    		continue;
	    	}
	    	break;
    	}
    	formats = decoded;
	}
                
    @Override
    public void prepare() throws Exception {}

    @Override
    public void writeRecord() throws Exception
    {
      try
      {
        float value = values.getFloat(row, fieldIndex);

        // The value becomes -9999 only while headerPending is set and the record is invalid or
        // excluded.
        if ((invalid || excluded) && headerPending)
          value = -9999;

        String line = "";
  
        // The four labels are cast to int before formatting.
        if (writeLabels) line = String.format(formats[2], (int)firstLabel, (int)secondLabel, (int)thirdLabel, (int)fourthLabel, value);
    
        // When both flags are set, the times line replaces the labels line. When neither is set,
        // an empty line is written.
        if (writeTimes)
        {
          if (keyIndex < 0) keyIndex = index.getColumnIndex(formats[0]);
          if (valueIndex < 0) valueIndex = values.getColumnIndex(formats[3]);
    
          int k = index.getInt(rowKey, keyIndex),
              t = values.getInt(row, valueIndex);
    
          line = String.format(formats[1], k, t, value);
        }
        writer.write(line);
        writer.newLine();
      }
      catch (Exception e) { ErrorLog.log(e); throw e; }
    }
    

    public TextRecordWriter(DataSet processing_set,
                            DataTable3 sample_index,
                            BufferedWriter writer,
                            String field_name,
                            boolean write_header,
                            boolean write_labels,
                            boolean write_times)
    {
      try
      {
        writeLabels = write_labels;
        writeTimes = write_times;
        headerPending = write_header;
    
        dataset = processing_set;
        values = sample_index;
        this.writer = writer;
    
        // A lookup failure here is only logged, which leaves fieldIndex at its default of 0.
        fieldIndex = sample_index.getColumnIndex(field_name);
      }
      catch (Exception e) { ErrorLog.log(e); }
    }

}
