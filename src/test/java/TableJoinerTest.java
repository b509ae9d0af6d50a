/*
 * Tests TableJoiner on two Int key tables and a KeyMap of labels. The first test checks the joined
 * result and the per-key groups. The second checks that a first table without a key column makes
 * the joiner invalid.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableJoinerTest {
	/**
	 * Builds one Int column with one row per key, in the given order; duplicate keys are kept.
	 */
	static ColumnTable table(int... keys) {
		ColumnTable t = new ColumnTable();
		t.addColumn("", ColumnType.Int);
		for (int k : keys)
			t.setValue(t.addRow(), 0, k);
		return t;
	}

	@Test
	void groupsDuplicateKeys() {
		KeyMap<String> labels = new KeyMap<String>();
		labels.put("first", 1);
		TableJoiner joiner = new TableJoiner(table(1, 2, 1), table(1, 2, 3), labels);
		assertTrue(joiner.isValid());
		DataTable2 result = joiner.getResult();
		// Only key 1 has a label, and key 1 gives a single result row although it appears twice in
		// the first table; its label lands in column 3.
		assertEquals(1, result.getRowCount());
		assertEquals(1, result.getInt(0, 0));
		assertEquals("first", result.getText(0, 3));
		JoinGroup group = joiner.getGroups().get(2);
		assertEquals(1, group.rows.size());
		assertEquals(1, group.sourceRow);
		assertTrue(joiner.getGroups().get(3).rows.isEmpty());
	}

	@Test
	void missingKeyColumnIsAnError() {
		// An empty ColumnTable has no column 0, so there is no key column to join on.
		TableJoiner joiner = new TableJoiner(new ColumnTable(), table(1), new KeyMap<String>());
		assertFalse(joiner.isValid());
		assertEquals(0, joiner.getResult().getRowCount());
	}
}
