import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ComponentUtilTest {

	@Test
	void intFieldIsClampedOrDefaulted() {
		JTextField f = new JTextField("250");
		assertEquals(100, ComponentUtil.parseIntField(f, 5, 1, 100));
		assertEquals("100", f.getText());
		f.setText("-3");
		assertEquals(1, ComponentUtil.parseIntField(f, 5, 1, 100));
		assertEquals("1", f.getText());
		f.setText("42");
		assertEquals(42, ComponentUtil.parseIntField(f, 5, 1, 100));
		f.setText("x1");
		assertEquals(5, ComponentUtil.parseIntField(f, 5, 1, 100));
		assertEquals("5", f.getText());
	}

	@Test
	void doubleFieldIsClampedOrDefaulted() {
		JTextField f = new JTextField("0.25");
		assertEquals(0.5, ComponentUtil.parseDoubleField(f, 2.0, 0.5, 10.0));
		assertEquals("0.5", f.getText());
		f.setText("12");
		assertEquals(10.0, ComponentUtil.parseDoubleField(f, 2.0, 0.5, 10.0));
		assertEquals("10.0", f.getText());
		f.setText("abc");
		assertEquals(2.0, ComponentUtil.parseDoubleField(f, 2.0, 0.5, 10.0));
		assertEquals("2.0", f.getText());
	}
}
