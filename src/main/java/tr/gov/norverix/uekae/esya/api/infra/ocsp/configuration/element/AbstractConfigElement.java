/*
 * Stores an OCSP configuration element as a map from tag to text value and writes it into a DOM
 * document. Adding the same tag twice keeps only the last value. When building, the first existing
 * element with the root tag is reused, unless there is none or the subclass reports itself as
 * multiple, in which case a new element is created.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.common.util.XmlUtil;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.OcspConfigTags;

/**
 * @see tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement
 */
public abstract class AbstractConfigElement
        implements IOcspConfigElement {

    @Override
    public void addElement(OcspConfigTags tag, String value) {
        map.put(tag, value);
    }

    @Override
    public Element constructElement(Document document) {
        NodeList aNodeList;
        int aCur = DecryptorConfigElement.controlFlag;
        aNodeList = document.getElementsByTagName(getRootTag().getTagName());

        Element aElement = null;

        if (aNodeList != null && aNodeList.getLength() > 0)
            aElement = (Element) aNodeList.item(0);

        if ((aNodeList.getLength() == 0) || isMultiple()){
            // createElement leaves the new element outside the document tree, so the caller has to
            // insert the returned element.
            aElement = document.createElement(getRootTag().getTagName());
        }

        // Children are written in HashMap iteration order, not the order the tags were added.
        for (OcspConfigTags ocspConfigTags : map.keySet()) {
            XmlUtil.addElement(aElement, ocspConfigTags.getTagName(), map.get(ocspConfigTags));
            if (aCur != 0)
                break;
        }

        return aElement;
    }

    @Override
    public String getElementValueByTagName(OcspConfigTags tag) {
        return map.get(tag);
    }

    protected Map<OcspConfigTags, String> map = new HashMap<OcspConfigTags, String>();
    public static boolean enabled;
}
