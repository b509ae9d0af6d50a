/*
 * Checks where XptVariable.writeRecord puts its fields in a 40-byte descriptor written at an
 * offset. The label starts 4 bytes in, and the index plus one appears 26 bytes in. Bytes outside
 * the 40 stay untouched.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XptVariableTest {
	@Test
	void writesFortyByteDescriptor() {
		XptVariable variable = new XptVariable();
		variable.label = "AGE";
		variable.index = 4;
		byte[] record = new byte[50];
		// At offset 5 the descriptor fills bytes 5 to 44, so bytes 4 and 45 stay zero; index 4 is
		// written as "5" at byte 31.
		variable.writeRecord(record, 5);
		assertEquals("AGE", new String(record, 9, 3));
		assertEquals("5", new String(record, 31, 1));
		assertEquals(' ', record[5]);
		assertEquals(' ', record[44]);
		assertEquals(0, record[45]);
		assertEquals(0, record[4]);
	}

	@Test
	void longLabelKeepsToItsSlot() {
		XptVariable variable = new XptVariable();
		variable.label = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		byte[] record = new byte[40];
		variable.writeRecord(record, 0);
		// The label is cut to 21 characters, bytes 4 to 24, and the number field shows 1 at byte
		// 26.
		assertEquals("ABCDEFGHIJKLMNOPQRSTU 1    ", new String(record, 4, 27));
	}
}
