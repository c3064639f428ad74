package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.OcspConfigTags;

/**
 * One element of the OCSP responder configuration: tagged values under a root tag, written into
 * an XML document.
 */
public interface IOcspConfigElement {

	void addElement(OcspConfigTags tag, String value);

	String getElementValueByTagName(OcspConfigTags tag);

	/** @return the tag the element's values stand under */
	OcspConfigTags getRootTag();

	/** @return whether the document may hold this element more than once */
	boolean isMultiple();

	Element constructElement(Document document);
}
