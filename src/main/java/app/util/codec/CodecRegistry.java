/*
 * A static front for a single Codec, installed as a DefaultCodec when the class initializes; every
 * method delegates to that codec.
 */
package app.util.codec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;


import java.io.IOException;
import java.io.InputStream;

public class CodecRegistry {
    protected static Codec codec;

    protected static void initCodec() {
        codec = new DefaultCodec();
    }

    public static void release(Element element) {
        codec.release(element);
    }

    public static Document parse(SAXBuilder builder, InputStream stream) throws JDOMException, IOException {
        return codec.parse(builder, stream);
    }

    public static Element duplicate(Element element) {
        return codec.duplicate(element);
    }

    static {
        // Runs when the class first initializes, so codec is set before any static call reaches
        // it.
        initCodec();
    }
}
