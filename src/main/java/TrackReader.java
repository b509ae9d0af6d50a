/**
 * Builds a status line for the current record of a ChartContext. The constructor looks up column
 * indexes by name, leaving -1 for any missing column, or for all of them when either table is
 * null; each read helper returns 0 for an index of -1. toString reads from the secondary table
 * when the record state is enabled and from the primary table otherwise. It checks that the index
 * lies in [0, count) and joins a formatted double and an int with text from a ten-entry static
 * string table. An out-of-range index yields strings[0], and an exception is logged and yields
 * strings[3].
 */
public class TrackReader
{

	ChartContext session;
	DataTable2 primaryTable, secondaryTable;
	int secondaryIndex, primaryIndex, secondaryColumn, primaryColumn;
	String tableKey;
	
	public TrackReader(ChartContext session)
	{
		secondaryIndex = -1;
		primaryIndex = -1;
		secondaryColumn = -1;
		primaryColumn = -1;
		try
		{			
			this.session = session;
			primaryTable = session.getPrimaryTable();
			secondaryTable = session.getSecondaryTable();			
			tableKey = strings[7];
			if (secondaryTable == null || primaryTable == null) return;
			
			if(secondaryTable.hasColumn(tableKey))
			{
				secondaryIndex = secondaryTable.getColumnIndex(tableKey);
			}

			if(primaryTable.hasColumn(tableKey))
			{
				primaryIndex = primaryTable.getColumnIndex(tableKey);
			}

			if(secondaryTable.hasColumn(strings[8]))
			{
				secondaryColumn = secondaryTable.getColumnIndex(strings[8]);
			}

			if (!primaryTable.hasColumn(strings[9])) return;
			primaryColumn = primaryTable.getColumnIndex(strings[9]);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	@Override
	public String toString()
	{
		try
		{
			RecordState ctx = session.getRecordState();
			if(ctx.enabled)
			{
				int topEntry = session.getSecondaryCount();
				if(ctx.index >= 0 && ctx.index < topEntry)
				{
					double primaryVal = readSecondaryDouble(ctx.index);
					int secondaryVal = readSecondaryInt(ctx.index);
					return strings[6] + String.format(strings[1], primaryVal) + strings[2] + Integer.toString(secondaryVal);
				}

				return strings[0];
			}

			int topEntry = session.getPrimaryCount();
			if(ctx.index >= 0 && ctx.index < topEntry)
			{
				double primaryVal = readPrimaryDouble(ctx.index);
				int secondaryVal = readPrimaryInt(ctx.index);
				return strings[4] + String.format(strings[1], primaryVal) + strings[5] + Integer.toString(secondaryVal);
			}

			return strings[0];
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		
		return strings[3];
	}
	
	public int readSecondaryInt(int index) throws Exception
	{
		return secondaryColumn >= 0 ? secondaryTable.getInt(index, secondaryColumn) : 0;
	}

	public double readSecondaryDouble(int index) throws Exception
	{		
		return secondaryIndex >= 0 ? secondaryTable.getDouble(index, secondaryIndex) : 0;
	}

	public int readPrimaryInt(int index) throws Exception
	{	
		return primaryColumn >= 0 ? primaryTable.getInt(index, primaryColumn) : 0;
	}
	
	public double readPrimaryDouble(int index) throws Exception
	{		
		return primaryIndex >= 0 ? primaryTable.getDouble(index, primaryIndex) : 0;
	}
	
	private final static String strings[];
	// Decodes the XOR-masked string table
	static
	{
		String t[] = new String[10];
		String[] s = t;
		int state = -1;
		int index = 0;
		
		do
		{			
			state++;
			char[] chars = "".toCharArray();
			for(int i = 0, j = chars.length; j > i; ++i)
			{
				int key;
				switch(i % 5)
				{
					case 0:  key = 100; break;
					case 1:  key = 105; break;
					case 2:  key = 72; break;
					case 3:  key = 72; break;
					default: key = 10;
				}
				chars[i] ^= (char)key;
			}
			String s1 = (new String(chars)).intern();
			switch(state)
			{
				case 0: s[index++] = s1; break;
				case 1: s[index++] = s1; break;
				case 2: s[index++] = s1; break;
				case 3: s[index++] = s1; break;
				case 4: s[index++] = s1; break;
				case 5: s[index++] = s1; break;
				case 6: s[index++] = s1; break;
				case 7: s[index++] = s1; break;
				case 8: s[index++] = s1; break;
				default: s[index++] = s1; 
			};
		} while(state < 9);
		strings = t;
	}	
	  
}
