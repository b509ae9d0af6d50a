/*
 * Returns the first direct child element with the name. When there is none it returns null, or
 * throws with the name as the message if required.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	public static Element findChild(Element parent, String name, boolean required) throws Exception {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		if (required)
			throw new Exception(name);
		return null;
	}
}
