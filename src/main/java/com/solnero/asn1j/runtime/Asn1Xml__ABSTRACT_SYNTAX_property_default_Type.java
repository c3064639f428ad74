/*
 * Models a BIT STRING whose one named bit, handles-invalid-encodings, is bit 0, and adds XML input
 * and output to it. Resource names and streams both go through parseSource to one SAX handler tied
 * to this object, and decodeXML turns the named-bit text into bits. Each constructor sets
 * trimZeroBits.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1Xml__ABSTRACT_SYNTAX_property_default_Type extends Asn1BitString {
    /**
     * Kept in step with attrValues by index, since both go to the superclass encoder together as
     * the names and positions of the named bits.
     */
    static final String attrNames[] =
    {
        "handles-invalid-encodings"
    };
    static final int attrValues[] =
    {
        0
    };
    public static final int handles_invalid_encodings = 0;

    private static  final long  serialVersionUID  = 55L;

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(boolean bits[])
    {
        super(bits);
        super.trimZeroBits = true;
    }

    /**
     * The same handler serves as both content and error handler, so parse errors reach it too. Any
     * SAXException is rethrown as an Asn1Exception carrying its text.
     */
    private void parseSource(Object reader, InputSource source)
        throws IOException
    {
        XMLReader xmlReader = (XMLReader) reader;

        try
        {
            Asn1XerSaxHandler helper = getSaxHandler();
            helper.setXMLElemName(null);
            xmlReader.setContentHandler(helper);
            xmlReader.setErrorHandler(helper);

            xmlReader.parse(source);
        }
        catch (SAXException sex)
        {
            throw new Asn1Exception(sex.toString());
        }
    }

    public void decode(Object reader, String resName)
        throws IOException
    {
        parseSource(reader, new InputSource(resName));
    }

    public void decodeXML(String xmlValue, String valName)
    {
        if (isNamedBitStr(xmlValue))
        {
            // Splits on runs of whitespace after trimming. "handles-invalid-encodings
            // handles-invalid-encodings" sets bit 0 twice without error, while any other token
            // stops decoding with an exception.
            String vals[] = xmlValue.trim().split("\\s+");
            for(int i = 0; i < vals.length ; i++) 
            {
                if(vals[i].equals ("handles-invalid-encodings")) 
                {
                    set(handles_invalid_encodings, true);
                } 
                else 
                {
                    throw new Asn1Exception ("Invalid identifier in named BIT STRING: " + vals[i]);
                }
            }
        }
        else super.decodeXML(xmlValue, valName);
    }

    public void encode(Asn1XmlEncoder pencode, String puri, String pname)
    {      
        // A null puri falls back to the type name as the element name.
        if (puri == null)
        {
            puri = "__ABSTRACT_SYNTAX_property_default_Type";
        }

    super.encode(pencode, puri, pname, attrNames, attrValues);
    }

    // SAX helper stuff
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * The handler is created once and kept, but because it is transient it is rebuilt after
     * deserialization. init(0) runs on every call, so each parse starts from a reset handler.
     */
    public Asn1XerSaxHandler getSaxHandler()
    {
        if (saxHandler == null) {
            saxHandler = new Asn1XmlSaxSimpleType(this);
        }

        saxHandler.init(0);

        return saxHandler;
    }

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(byte[] bytes)
    {
        // Uses every bit of the array, so 3 bytes give a 24-bit string.
        this(8 * bytes.length, bytes);
    }

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(BitSet bitSet)
    {
        super(bitSet);
        super.trimZeroBits = true;
    }

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type()
    {
        super.trimZeroBits = true;
    }

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(int bitLen, byte[] val)
    {
        super(bitLen, val);
        super.trimZeroBits = true;
    }

    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(String bitStr)
    {
        super(bitStr);
        super.trimZeroBits = true;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explTag, int explLen)
    {
        super.decode(buffer, explTag, explLen);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explTag)
    {
        return super.encode(buffer, explTag);
    }

    public void decode(Object reader, InputStream istream)
        throws IOException
    {
        parseSource(reader, new InputSource(istream));
    }

    public void encode(Asn1XmlEncodeBuffer mbuf)
    {
        // An open type is written as a bare element, with no document start or end and no
        // namespace registration.
        if (isOpenType())
        {
            encode(mbuf,"__ABSTRACT_SYNTAX_property_default_Type", null);
            return;
        }

        // Two namespaces are registered on the helper before the document starts. The element is
        // then written between start and end document, with "RtClass" as its last argument.
        Asn1XmlNamespace defNs = new Asn1XmlNamespace("", "");
        mbuf.getHelper().encodeNamespace(defNs);
        defNs = new Asn1XmlNamespace("RtClass", "");
        mbuf.getHelper().encodeNamespace(defNs);
        String GlobalNS = new String("RtClass");

      
     mbuf.encodeStartDocument();
     encode(mbuf,"__ABSTRACT_SYNTAX_property_default_Type", GlobalNS);
     mbuf.encodeEndDocument();
    }
}
