package tr.gov.norverix.uekae.esya.api.common.util;

import org.w3c.dom.Element;

/**
 * DOM helpers.
 */
public class XmlUtil {

	/**
	 * Appends a child element with the given text to aParent.
	 *
	 * @return the new child
	 */
	public static Element addElement(Element aParent, String aTagName, String aText) {
		Element child = aParent.getOwnerDocument().createElement(aTagName);
		child.setTextContent(aText);
		aParent.appendChild(child);
		return child;
	}
}
