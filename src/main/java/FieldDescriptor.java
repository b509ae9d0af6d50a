/**
 * Holds public settings for one named, titled field: width, value and default types, and several
 * boolean switches. The constructor takes name and title from a string table decoded once at class
 * load and, when trackCreations is set, increments AppContext.instanceCount.
 */
public class FieldDescriptor {
	public String name = "";
	public String title = "";
	public int width = 73;
	public ColumnType valueType = ColumnType.Int;
	public boolean editable = false;
	public boolean hidden = false;
	public boolean required = false;
	public boolean sortable = false;
	public int index = 0;
	public ColumnType defaultType = ColumnType.Int;
	public boolean readOnly = false;
	public boolean visible = false;

	public static boolean trackCreations = false;
	private static final String[] strings;
	static {
		// Decodes two strings into the table: each pass XORs every char with a key that repeats
		// every five positions and interns the result; the default case fills slot 0 and moves to
		// slot 1, and case 0 fills slot 1 and ends the loop.
		String[] stringHolder = new String[2];
		String[] strings0 = stringHolder;
		int index = 0;
		String string = "";
		int i = -1;
		decode:
		do {
			int code = i;
			
			char[] stingChar = string.toCharArray();
			int len = stingChar.length;
			for (int offset = 0; len > offset; offset++) {
				int key;
				switch (offset % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 4;
				}
				
				char[] chars = stingChar;
				int i0 = offset;
				char c = chars[i0];
				c ^= key;
				chars[i0] = c;
			}
			
			string = new String(stingChar).intern();
			switch (code) {
			case 0:
				strings0[index] = string;
				break decode;
			
			default:
				strings0[index] = string;
				strings0 = stringHolder;
				index = 1;
				string = "";
				i = 0;
			}
		} while (true);
		strings = stringHolder;
	}


	public FieldDescriptor() {
		boolean tracking = trackCreations;
		name = strings[0];
		title = strings[1];
		width = 73;
		valueType = ColumnType.Int;
		editable = false;
		hidden = false;
		required = false;
		sortable = false;
		defaultType = ColumnType.Int;
		readOnly = false;
		visible = false;
		// trackCreations is read once on entry, so only its value at that moment counts.
		if (tracking == true) {
			int count = AppContext.instanceCount;
			count = count + 1;

			AppContext.instanceCount = count;

		}
	}
	
}
