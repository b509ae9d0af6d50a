/**
 * Merges series rows into a summary table, with at most one table row per id. buildRows gets each
 * row's id in one of two ways: it reads it from a schema column, or it assigns one per distinct id
 * pair. It then finds that id's table row or creates one, copying the first group's columns only
 * on creation, and writes the cluster id back into the series row. Both maps persist across calls,
 * so later calls reuse the same ids and rows.
 */
public class RowBuilder
{	
	public DataTable2 table;
	public int updateCount = 1000;
	
	public int xIndex;
	public int yIndex;
	
	// maps an id to the index of its row in the table
	protected IndexMap<Integer> indexMap = new IndexMap<Integer>();
	
	protected Buffer buffer = new Buffer(1);
	protected ColumnIndex keyPool = new ColumnIndex();
	
	protected boolean enabled;
	
	// maps a pair of ids to an assigned id
	protected IndexMap<Integer> idMap = new IndexMap<Integer>(); 
	/**
	 * The first distinct pair gets 1 and the next gets 2, and a repeat of the first pair gets 1
	 * again.
	 */
	protected int nextId = 1;
	
	/**
	 * These are parallel arrays with one entry per copy slot: the table column to write, the
	 * series column to read, and the column's type.
	 */
	protected int[] sourceIndices = new int[60];
	protected int[] targetIndices = new int[60];
	protected ColumnType[] types = new ColumnType[60];
	
	/**
	 * When false, only rows whose link id is 1 reach the table, or every row if the link column is
	 * absent.
	 */
	public boolean active = false;
	
	public RowBuilder(DataTable2 table, boolean enabled)
	{
		try
		{
			
		this.enabled = enabled;
		
		this.table = table;
		
		// The static initializer has already filled strings; if addColumn throws, the error is
		// only logged and both indices stay 0.
		xIndex = this.table.addColumn(strings[1], ColumnType.Int);
		yIndex = this.table.addColumn(strings[0], ColumnType.Int);
		
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	public void buildRows(DataSet series)
	{		
		try
		{
		
		DataTable2Info specInfo = series.getSchema();
		
		int myProtInfoIndex = -9999;
		int myProtLinkIndex = -9999;
		
		if (enabled)
		{
			// In enabled mode the id column must already exist, or the series is left untouched.
			if (!specInfo.contains(strings[0], strings[0]))
				return;
		}
		else
		{
			myProtInfoIndex = specInfo.indexOf(strings[0], strings[5]);
			myProtLinkIndex = specInfo.indexOf(strings[0], strings[7]);
		}
		
		// get spec linkId index in series
		int displayedSpectrumIdIndex = -9999;
		if (series.getSchema().contains(strings[6], strings[2]))
		{
			displayedSpectrumIdIndex = series.getSchema().indexOf(strings[6], strings[2]);
		}

		int score1Index = specInfo.addColumn(strings[0], strings[0], ColumnType.Int);
		
		int myClusterIndex = specInfo.addColumn(strings[0], strings[1], ColumnType.Int);
		int otherClusterIndex = specInfo.addColumn(strings[6], strings[1], ColumnType.Int);
	
		// Old contents are dropped on regrowth, which is harmless because the loop below refills
		// every slot it uses.
		if (sourceIndices.length < specInfo.getColumnCount())
		{				
			sourceIndices = new int[specInfo.getColumnCount() + 10];
			targetIndices = new int[specInfo.getColumnCount() + 10];
			types = new ColumnType[specInfo.getColumnCount() + 10];
		}		

		int columnCount = 0;	
	
		for (int i = 0; i < specInfo.getColumnCount(); i++)
		{
			ColumnInfo info = specInfo.getColumn(i);
			// Only columns in the first group are copied, and each call asks the table to add a
			// column for each of them.
			boolean valid = info.group.equalsIgnoreCase(strings[0]);
			if (valid)
			{
				targetIndices[columnCount] = info.index;
				types[columnCount] = info.type;
				sourceIndices[columnCount] = table.addColumn(info.name, info.type);
				columnCount++;
			}
		}		
		
		for (int rowIndex = 0; rowIndex < series.size(); rowIndex++)
		{
			Column data = series.get(rowIndex).getValues();		
			
			int myProtInfoId;
	
			if (enabled)		
			{
				myProtInfoId = data.getInt(score1Index);
			}
			else
			{
				int protInfoId = data.getInt(myProtInfoIndex);
				int protLinkId = data.getInt(myProtLinkIndex);
				
				if (idMap.contains(protInfoId, protLinkId))
				{
					myProtInfoId = idMap.get(protInfoId, protLinkId);
				}
				else
				{
					myProtInfoId = nextId;
					
					idMap.put(new Integer(myProtInfoId), protInfoId, protLinkId);
					
					nextId++;
				}
				
				// set myprotinfoid
				data.set(score1Index, myProtInfoId);
			}
			
			int linkId = 1;
			// get spec linkId value if it exists
			if (displayedSpectrumIdIndex >= 0)
			{
				linkId = data.getInt(displayedSpectrumIdIndex);
			}
	
			// Stays -9999 when the row skips the table, and that value is still written into both
			// cluster columns.
			int clusterId = -9999;
	
			if (active || linkId == 1)
			{
				int superRowIndex;
				
				// A repeated id reuses its table row and cluster id, so columns are copied only
				// once per id.
				if (indexMap.contains(myProtInfoId))
				{
					superRowIndex = indexMap.get(myProtInfoId);
					
					clusterId = table.getInt(superRowIndex, xIndex);
					data.set(otherClusterIndex, clusterId);
				}
				else
				{
					clusterId = myProtInfoId;
					
					// value did not exist already
					superRowIndex = table.addRow();
					
					// copy the matching columns into the new table row
					for (int i = 0; i < columnCount; i++)
					{
						// Int and Short go through getInt; every other type is read and stored as
						// a double.
						if (types[i] == ColumnType.Int || types[i] == ColumnType.Short)
						{
							table.setValue(superRowIndex, sourceIndices[i], data.getInt(targetIndices[i]));
							continue;
						}								
					
						table.setValue(superRowIndex, sourceIndices[i], data.getDouble(targetIndices[i]));
					}
					table.setValue(superRowIndex, xIndex, clusterId);
					table.setValue(superRowIndex, yIndex, myProtInfoId);
					
					indexMap.put(new Integer(superRowIndex), myProtInfoId);

					updateCount++;
				}		
			}
	
			// set the otherclusterid of the displayed row with linked id
			data.set(otherClusterIndex, clusterId);
			
			// set the otherClusterId on the row
			data.set(myClusterIndex, clusterId);
		}
		
		}
	
		catch (Exception ex) { ErrorLog.log(ex); }
	}
	
	
	private static final String[] strings;
	// decodes the string table
	static
	{
		
	strings = new String[8];
	String[] encryptedStrings = strings;
	int currentIndex = 0;
	String currentString = "";
	
	// -1 selects the default branch, which stores slot 0. States 0 to 5 each store the next slot,
	// and state 6 stores slot 7 and exits, so all eight slots are written once in order.
	int state = -1;
	
	decode:
	while (true)
	{
		char[] arr = currentString.toCharArray();
		int n = arr.length;
		for (int i = 0; n > i; i++)
		{
			// The key depends on the character's position mod 5; remainder 4 keeps the initial
			// key.
			int key = 53;
			switch (i % 5)
			{
			case 2:
				key = 37;
				break;
			case 0:
				key = 95;
				break;
			case 3:
				key = 114;
				break;
			case 1:
				key = 20;
				break;
			}
			
			arr[i] = (char) (arr[i] ^ key);
		}

		String decryptedValue = new String(arr).intern(); 
		
		switch (state)
		{
		case 0:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 2;
			currentString = "";
			state = 1;
			break;
		case 1:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 3;
			currentString = "";
			state = 2;
			break;
		case 2:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 4;
			currentString = "";
			state = 3;
			break;
		case 3:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 5;
			currentString = "";
			state = 4;
			break;
		case 4:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 6;
			currentString = "";
			state = 5;
			break;
		case 5:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 7;
			currentString = "";
			state = 6;
			break;
		case 6:
			encryptedStrings[currentIndex] = decryptedValue;
			break decode;
		default:
			encryptedStrings[currentIndex] = decryptedValue;
			encryptedStrings = strings;
			currentIndex = 1;
			currentString = "";
			state = 0;
			break;
		}
	}
	}
}
