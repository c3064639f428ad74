/*
 * Implements Codec with plain JDOM: it parses through the given builder, duplicates an element
 * with a deep clone, and releases an element by detaching it from its parent.
 */
package app.util.codec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;


import java.io.IOException;
import java.io.InputStream;

public class DefaultCodec implements Codec {
    public Document parse(SAXBuilder builder, InputStream stream) throws JDOMException, IOException {
        return builder.build(stream);
    }

    public Element duplicate(Element element) {
        return element.clone();
    }

    public void release(Element element) {
        element.detach();
    }
}
