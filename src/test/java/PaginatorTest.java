import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PaginatorTest {
	/**
	 * Builds a data set with one Int column "v" in group "g", holding one sample per value.
	 */
	static DataSet data(int... values) {
		DataSet data = new DataSet();
		int column = data.getSchema().indexOf("g", "v", ColumnType.Int);
		for (int v : values)
			data.addSample().getValues().set(column, v);
		return data;
	}

	@Test
	void splitsBySizeWithinLimits() throws Exception {
		Paginator paginator = new Paginator();
		paginator.setSource(data(new int[25]));
		paginator.splitBySize(3);
		// The 25 samples make 3 pages: 10 in the first, 5 in the last, so 10 in the middle.
		assertEquals(3, paginator.pages.size());
		assertEquals(10, paginator.pages.get(0).source.size());
		assertEquals(5, paginator.pages.get(2).source.size());
	}

	@Test
	void splitsByValue() throws Exception {
		Paginator paginator = new Paginator();
		paginator.setSource(data(3, 1, 3, 2));
		paginator.splitByRange("v", "g");
		assertEquals(3, paginator.pages.size());
		assertEquals(1, paginator.pages.get(0).index);
		// Only the value 3 occurs twice. The third page holding 2 samples therefore shows the
		// pages follow ascending value, not the order of first appearance.
		assertEquals(2, paginator.pages.get(2).source.size());
	}

	@Test
	void missingColumnFails() {
		Paginator paginator = new Paginator();
		paginator.setSource(data(1));
		// Naming a column the schema lacks throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> paginator.splitByRange("x", "g"));
	}
}
