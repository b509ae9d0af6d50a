/**
 * For each record, this processing stage adds a scaled start value to an end value and writes the
 * sum both into a shared table and into the stage's store. calcForward uses the context's primary
 * index and table, while calcBackward uses the secondary ones and a different end column;
 * otherwise both run the same steps. The constructor registers the output key in the shared
 * AppContext with 0.0 as both default and value, and each calc pass resets it the same way before
 * writing. Label, title, description and column names come from a static table of eight strings.
 */
public class ProcessingStage extends AppConfig implements Labeled {
	private static final String[] strings;
	// XOR-decoded string table
	static {
		String[] table = new String[8];
		String[] cursor = table;
		int index = 0;
		String chunk = "";
		int next = -1;
		// Passes fill slots 0 through 7 in order, each string XORed with a key chosen by position
		// mod 5, and the table reaches strings only after slot 7 is written.
		while (true) {
			int step = next;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			char[] buf = chars;
			for (int pos = 0; (len = len) > pos; pos++) {
				char[] buf2 = buf;
				int pos2 = pos;
				char ch = buf2[pos2];
				int key;
				switch (pos % 5) {
					case 0:
						key = 94;
						break;
					case 1:
						key = 12;
						break;
					case 2:
						key = 37;
						break;
					case 3:
						key = 29;
						break;
					default:
						key = 56;
						break;
				}
				buf2[pos2] = (char) (ch ^ key);
			}
			String decoded = new String(buf).intern();
			int pos = len;
			switch (step) {
				case 0:
					cursor[index] = decoded;
					cursor = table;
					index = 2;
					chunk = "";
					next = 1;
					continue;
				case 1:
					cursor[index] = decoded;
					cursor = table;
					index = 3;
					chunk = "";
					next = 2;
					continue;
				case 2:
					cursor[index] = decoded;
					cursor = table;
					index = 4;
					chunk = "";
					next = 3;
					continue;
				case 3:
					cursor[index] = decoded;
					cursor = table;
					index = 5;
					chunk = "";
					next = 4;
					continue;
				case 4:
					cursor[index] = decoded;
					cursor = table;
					index = 6;
					chunk = "";
					next = 5;
					continue;
				case 5:
					cursor[index] = decoded;
					cursor = table;
					index = 7;
					chunk = "";
					next = 6;
					continue;
				case 6:
					cursor[index] = decoded;
					strings = table;
					break;
				default:
					cursor[index] = decoded;
					cursor = table;
					index = 1;
					chunk = "";
					next = 0;
					continue;
			}
			break;
		}
	}

	@Override
	public String getLabel() {
		return strings[1];
	}

	@Override
	public String getTitle() {
		return strings[0];
	}

	@Override
	public String getDescription() {
		return strings[7];
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	public ProcessingStage() {
		super(3000);
		try {
			AppContext context = AppContext.getInstance();
			context.putDefault(strings[2], 0.0D);
			context.putValue(strings[2], 0.0D);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	@Override
	public void calcForward() {
		boolean buildFlag = BuildFlags.flag;
		try {
			// With no records the method returns before touching the context, so the reset below
			// does not happen.
			if (this.records.size() < 1) {
				return;
			}
			AppContext context = AppContext.getInstance();
			context.putDefault(strings[2], 0.0D);
			context.putValue(strings[2], 0.0D);
			int startColumn = this.records.getSchema().indexOf(strings[4], strings[3]);
			int endColumn = this.records.getSchema().indexOf(strings[6], strings[2]);
			ColumnIndex columns = context.getPrimaryIndex();
			DataTable2 table = context.getPrimaryTable();
			int tableCol = table.getColumnIndex(strings[2]);
			// The coefficient field gives a percentage that becomes a factor; a field giving 50
			// yields a scale of 0.5.
			double scale = 0.01D * ComponentUtil.parseDoubleField(this.coefficientField, 50.0D, 5.0D, 100.0D);
			int index = 0;
			do {
				if (index >= this.records.size()) {
					return;
				}
				Sample sample = this.records.get(index);
				// rowOf maps the sample id to the table row that setValue writes.
				int col = columns.rowOf(sample.id);
				double startValue = sample.getValues().getDouble(startColumn);
				double endValue = sample.getValues().getDouble(endColumn);
				// If BuildFlags.flag is set, the pass stops at the first record without writing
				// anything.
				if (buildFlag) {
					return;
				}
				// only start values strictly inside (-3000, 3000) are applied
				if (startValue > -3000.0D && startValue < 3000.0D) {
					// Example: endValue 10, startValue 200 and scale 0.5 give 10 + 100 = 110,
					// which is stored in the table cell and in the store under the sample id.
					double result = endValue + startValue * scale;
					table.setValue(col, tableCol, result);
					this.getStore().put(strings[6], strings[2], sample.id, result);
				}

				++index;
			} while (!buildFlag);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	@Override
	public void calcBackward() {
		boolean buildFlag = BuildFlags.flag;
		try {
			if (this.records.size() < 1) {
				return;
			}
			AppContext context = AppContext.getInstance();
			context.putDefault(strings[2], 0.0D);
			context.putValue(strings[2], 0.0D);
			int startColumn = this.records.getSchema().indexOf(strings[4], strings[3]);
			// The steps are the same as in calcForward, but against the secondary index and table,
			// with the end column read from strings[5].
			int endColumn = this.records.getSchema().indexOf(strings[5], strings[2]);
			ColumnIndex columns = context.getSecondaryIndex();
			DataTable2 table = context.getSecondaryTable();
			int tableCol = table.getColumnIndex(strings[2]);
			double scale = 0.01D * ComponentUtil.parseDoubleField(this.coefficientField, 50.0D, 5.0D, 100.0D);
			int index = 0;
			do {
				if (index >= this.records.size()) {
					return;
				}
				Sample sample = this.records.get(index);
				int col = columns.rowOf(sample.id);
				double startValue = sample.getValues().getDouble(startColumn);
				double endValue = sample.getValues().getDouble(endColumn);
				if (buildFlag) {
					return;
				}
				// only start values strictly inside (-3000, 3000) are applied
				if (startValue > -3000.0D && startValue < 3000.0D) {
					double result = endValue + startValue * scale;
					table.setValue(col, tableCol, result);
					this.getStore().put(strings[5], strings[2], sample.id, result);
				}

				++index;
			} while (!buildFlag);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}
}
