/*
 * Keeps string settings in insertion order together with named child stores, forming a tree that
 * write and read map onto XML "value" and "child" elements keyed by a "key" attribute. Every value
 * is stored as its String.valueOf text, and the typed getters parse it back. They return the
 * default when the key is missing and, for int and double, also when the text does not parse.
 * getChild creates a missing child on first access, so walking a path of children never yields
 * null. Only set and put bump the version; read, clear and new children do not.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Key/value store of settings and task parameters, with child stores; saved to and loaded from XML. */
public class Hasher {
	protected LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, Hasher> children = new LinkedHashMap<String, Hasher>();

	public void set(String key, Object value) {
		values.put(key, String.valueOf(value));
		version++;
	}

	public String getValue(String key, String defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : value;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = values.get(key);
		// parseBoolean yields true only for "true" in any letter case; a stored "yes" or "1" gives
		// false, not the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public int getInt(String key, int defaultValue) {
		try {
			String value = values.get(key);
			// Surrounding blanks are trimmed, so "12 " gives 12, while "1.5" fails to parse and
			// returns the default.
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public double getDouble(String key, double defaultValue) {
		try {
			String value = values.get(key);
			return value == null ? defaultValue : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	protected int version;

	// Counts the values set, so a reader can tell the store changed.
	public int getVersion() {
		return version;
	}

	public Hasher getChild(String name) {
		Hasher child = children.get(name);
		if (child == null) {
			child = new Hasher();
			children.put(name, child);
		}
		return child;
	}

	public boolean isEnabled() {
		// A child created by getChild counts even when it is empty, so touching a child this way
		// enables the store.
		return !values.isEmpty() || !children.isEmpty();
	}

	public void clear() {
		// The version is not reset, so readers still see a later count than before.
		values.clear();
		children.clear();
	}

	public void write(Element node, boolean skipEmpty, boolean sorted) {
		Document doc = node.getOwnerDocument();
		ArrayList<String> keys = new ArrayList<String>(values.keySet());
		// Sorting orders only the values; children are always written in insertion order.
		if (sorted)
			Collections.sort(keys);
		for (String key : keys) {
			String value = values.get(key);
			// skipEmpty drops empty values but still writes every child element, including empty
			// ones.
			if (skipEmpty && value.isEmpty())
				continue;
			Element item = doc.createElement("value");
			item.setAttribute("key", key);
			item.setTextContent(value);
			node.appendChild(item);
		}
		for (String key : children.keySet()) {
			Element item = doc.createElement("child");
			item.setAttribute("key", key);
			children.get(key).write(item, skipEmpty, sorted);
			node.appendChild(item);
		}
	}

	public void read(Element node) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text and comment nodes are skipped and unknown element names are ignored. read
			// merges into the existing content, overwriting keys that are already present.
			if (!(n instanceof Element))
				continue;
			Element item = (Element) n;
			if (item.getNodeName().equals("value"))
				values.put(item.getAttribute("key"), item.getTextContent());
			else if (item.getNodeName().equals("child"))
				getChild(item.getAttribute("key")).read(item);
		}
	}

	public void put(String key, Object value) {
		set(key, value);
	}

	// Writes the store as an XML file.
	public void save(String path) throws Exception {
		Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("values");
		doc.appendChild(root);
		write(root, false, false);
		javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new javax.xml.transform.dom.DOMSource(doc),
				new javax.xml.transform.stream.StreamResult(new java.io.File(path)));
	}

	public ArrayList<String> getKeys() {
		// Returns a new list, so changing it does not alter the store.
		return new ArrayList<String>(values.keySet());
	}
}
