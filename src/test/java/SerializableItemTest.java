/*
 * Checks that ScoreExporter's save throws DOMException while writing its settings under an XML
 * element. A later load from that element does not bring back the value set for key k, so the
 * lookup falls back to its default.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SerializableItemTest {

	// The settings element is named by a hidden (blank) string, which XML does not allow.
	@Test
	void settingsCannotBeSavedUnderTheBlankElementName() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("task");
		ScoreExporter task = new ScoreExporter();
		// A value set before saving, used to tell whether load restored anything.
		task.hasher.set("k", "v");
		assertThrows(DOMException.class, () -> task.save(root));
		task.load(root);
		// The lookup returns the default "none", so nothing for k was read back.
		assertEquals("none", task.hasher.getValue("k", "none"));
	}
}
