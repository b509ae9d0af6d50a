/**
 * Provides an always-available calculation whose title, label and description come from a static
 * text table filled once when the class loads. calcForward and calcBackward run the same
 * per-sample pass. Each pass looks up a master and a slave force column in the record schema,
 * turns a percentage field into a coefficient and, for each sample with a usable master value,
 * writes max(slave + coefficient × master, 0) into a table cell and into getStore(). calcForward
 * uses the primary index and table with one store key. calcBackward uses the secondary pair and a
 * different store key for the slave column and the store entry.
 */
public class CalculationPanel extends AppConfig implements Labeled
{
	/**
	 * Fixed indices into this array serve as the UI texts, the schema lookup keys, the store keys
	 * and the printf pattern, so reordering entries changes all of them.
	 */
	private static final String[] labels;

	// Unmasks the label strings.
	static
	{
		String[] encoded = new String[]{
			"", "", "", "", "", "", "", "", "", "",
		};
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++)
			{
				int key;
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so positions 2, 7 and 12 share one key, and an empty entry stays empty.
				switch (m % 5)
				{
					case 0:
						key = 101;
						break;
					case 1:
						key = 43;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 107;
						break;
					default:
						key = 67;
						break;
				}
				chars[m] = (char) (chars[m] ^ key);
			}
			// Interning lets equal label texts share one String instance.
			labels[n] = new String(chars).intern();
		}
	}

	@Override
	public String getTitle()
	{
		return CalculationPanel.labels[2];
	}

	@Override
	public String getLabel()
	{
		return CalculationPanel.labels[0];
	}

	@Override
	public String getDescription()
	{
		return CalculationPanel.labels[1];
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	public CalculationPanel()
	{
		super(1000);
	}

	@Override
	public void calcForward() {
		try
		{
			// An empty record list returns before any lookup, so neither the table nor the store
			// is touched.
			if (this.records.size() < 1)
				return;

			AppContext context = AppContext.getInstance();
			String columnName = ColumnNames.nameFrom(tableField);

			this.records.getSchema().indexOf(CalculationPanel.labels[7],
					CalculationPanel.labels[3]);
			
			int masterForce = this.records.getSchema().indexOf(CalculationPanel.labels[5],
					CalculationPanel.labels[8]);
			
			int slaveForce = this.records.getSchema().indexOf(CalculationPanel.labels[7],
					CalculationPanel.labels[6]);

			// This forward pass reads rows through the primary index and writes to the primary
			// table; calcBackward does the same with the secondary pair.
			ColumnIndex dataFile = context.getPrimaryIndex();
			DataTable2 forceFile = context.getPrimaryTable();
			
			// The field holds a percentage; scale it to a fraction.
			
			double coefficientValue = 0.01 * ComponentUtil.parseDoubleField(
			        coefficientField, 50.0, 10.0, 100.0);
			
			// The target column is resolved once from the column name derived from tableField and
			// reused for every sample.
			int columnNumber = forceFile
					.getColumnIndex(columnName);
			
			for (int index = 0; index < this.records.size(); index++) {
				Sample sample = this.records
						.get(index);
				// The sample id selects which table row receives this sample's result.
				int row = dataFile.rowOf(sample.id);
				double masterValue = sample.getValues().getDouble(masterForce);
				double slaveValue = sample.getValues().getDouble(slaveForce);
				
				// Both bounds are exclusive, so a master value of exactly 300 or -300, or anything
				// beyond, leaves both the cell and the store entry unchanged.
				if (masterValue > -300.0 && masterValue < 300.0)
				{
                    // Worked case: a field value of 50 gives a coefficient of 0.5, so slave 10 and
                    // master -40 give max(10 - 20, 0) = 0, while master 40 gives 30.
                    double resultValue = Math.max(slaveValue + coefficientValue * masterValue, 0.0);
                    System.out.println(String.format(CalculationPanel.labels[4], sample.id,
                            slaveValue, masterValue, resultValue));
					forceFile.setValue(row,
							columnNumber, resultValue);
					// The same result is stored under the forward key, the column name and the
					// sample id, so the store and the table stay in step.
					getStore()
							.put(CalculationPanel.labels[7], columnName,
									sample.id, resultValue);
				}
			}
		} catch (Exception e) {
		    // An exception stops the remaining samples, and values already written for earlier
		    // samples are kept.
		    ErrorLog.report(e);
		}
	}
	
	@Override
	public void calcBackward()
	{
		try
		{
			if (this.records.size() < 1)
				return;

			AppContext context = AppContext.getInstance();
			String columnName = ColumnNames.nameFrom(tableField);

			this.records.getSchema().indexOf(CalculationPanel.labels[9],
					CalculationPanel.labels[3]);
			
			int masterForce = this.records.getSchema().indexOf(CalculationPanel.labels[5],
					CalculationPanel.labels[8]);
			
			// The backward direction reads the slave column under labels[9], but the master column
			// uses the same keys as the forward pass.
			int slaveForce = this.records.getSchema().indexOf(CalculationPanel.labels[9],
					CalculationPanel.labels[6]);
			
			// The field holds a percentage; scale it to a fraction.
			
			double coefficientValue = 0.01 * ComponentUtil.parseDoubleField(
			        coefficientField, 50.0, 10.0, 100.0);
			
			// The backward pass writes through the secondary index and table, so it never changes
			// the primary table.
			ColumnIndex dataFile = context.getSecondaryIndex();
			DataTable2 forceFile = context.getSecondaryTable();
			
			
			int columnNumber = forceFile
					.getColumnIndex(columnName);
			
			for (int index = 0; index < this.records
					.size(); index++) {
				double masterValue;
				double slaveValue;				
				
				Sample sample = this.records
						.get(index);
				
				int row = dataFile.rowOf(sample.id);
				masterValue = sample.getValues().getDouble(masterForce);
				slaveValue = sample.getValues().getDouble(slaveForce);
				
				if (masterValue > -300.0 && masterValue < 300.0)
				{
                    double resultValue = Math.max(slaveValue + coefficientValue * masterValue, 0.0);
                    System.out.println(String.format(CalculationPanel.labels[4], sample.id,
                            slaveValue, masterValue, resultValue));
					forceFile.setValue(row,
							columnNumber, resultValue);
					// Stored under labels[9], so backward results are kept apart from the forward
					// ones in the store.
					getStore()
							.put(CalculationPanel.labels[9], columnName,
									sample.id, resultValue);
				}
			}
		} catch (Exception e) {
		    // As in the forward pass, a failure partway leaves the earlier rows updated.
		    ErrorLog.report(e);
		}
	}
}
