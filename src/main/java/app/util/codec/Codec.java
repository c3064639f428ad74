/*
 * A contract for parsing XML into a JDOM Document and for duplicating and releasing elements, used
 * through CodecRegistry.
 */
package app.util.codec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;


import java.io.IOException;
import java.io.InputStream;

public interface Codec {
    Document parse(SAXBuilder builder, InputStream stream) throws JDOMException, IOException;

    void release(Element element);

    Element duplicate(Element element);
}
