package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class implements an ASN.1 BIT STRING value.
 */
public class Asn1Xer__ABSTRACT_SYNTAX_property_default_Type extends Asn1BitString {
   static public final int handles_invalid_encodings = 0;


   private transient Asn1XerSaxHandler saxHandler = null;

private static final long serialVersionUID = 55L;
   /**
    * Constructor.  Creates an empty BitString.
    */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type() {
      // Every constructor sets trimZeroBits to true, so the flag holds whichever way the value was
      // built.
      trimZeroBits = true;
   }

  /**
   * Constructor.  Decodes a BitString value from a string of 1's and 0's.
   *
   * @param value a String of the form "10100101011101"
   */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(String value) {
      super (value);
      trimZeroBits = true;
   }

  /**
   * Constructor.  Decodes a BitString value from an array of bytes.
   * The bitsToUse value defaults to bits.length*8.
   *
   * @param bits the array of bytes representation of the value
   */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(byte[] bits) {
      // Uses every bit of the array, e.g. 2 bytes give 16 bits; a null array throws
      // NullPointerException. Delegating keeps trimZeroBits set.
      this(bits.length*8,bits);
   }

  /**
   * Constructor.  Decodes a BitString value from an array of bytes and
   * a bit size.
   *
   * @param bitsToUse number of bits in the bits array to use
   * @param bits the array of bytes representation of the value
   */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(int bitsToUse, byte[] bits) {
      super (bitsToUse, bits);
      trimZeroBits = true;
   }

  /**
   * Constructor.  Decodes a BitString value from a BitSet object.
   *
   * @param bits the <CODE>BitSet</CODE> representation of the BIT STRING.
   */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(BitSet bits) {
      super (bits);
      trimZeroBits = true;
   }

  /**
   * Constructor.  Decodes a BitString value from a boolean array of
   * bits.
   *
   * @param bits the array of <CODE>boolean</CODE> representation of
   * the BIT STRING.
   */
public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(boolean[] bits) {
      super (bits);
      trimZeroBits = true;
   }

/**
 * The parser must be an XMLReader. The reused handler receives both content and error events, and
 * a SAXException is rethrown as Asn1Exception with only its text.
 */
private void parseXml (Object parser, InputSource is) throws IOException {
 // The following statement assumes that parser != null
XMLReader xr = (XMLReader)parser;
try {
Asn1XerSaxHandler h = getSaxHandler();
h.setXMLElemName(null);
xr.setContentHandler(h);
xr.setErrorHandler(h);
xr.parse(is);
}
catch (SAXException ee) {
throw new Asn1Exception (ee.toString());
   }
    }

    public void decode (Object input, InputStream is) throws IOException {
        parseXml (input, new InputSource (is));
    }
 
    public void encode (Asn1XerEncoder out,String name) {
      // A null name falls back to "BIT_STRING".
      super.encode ( out, (name == null) ? "BIT_STRING" : name);
 
    } // end encode
 
    public Asn1XerSaxHandler getSaxHandler () {
        // Built once and reused; because the field is transient, it is rebuilt after
        // deserialization. init(0) resets it for each parse.
        if (saxHandler == null) {
            saxHandler = new Asn1XmlSaxSimpleType (this);
        }
 
        saxHandler.init (0);
 
        return (saxHandler);
    } // end of getSaxHandler
 
    public void decode (Object input, String systemId) throws IOException {
        parseXml (input, new InputSource (systemId));
    }
 
public int encode (Asn1BerEncodeBuffer buf, boolean explicit) {
return (super.encode (buf, explicit));
} // end encode
 

public void decode (Asn1BerDecodeBuffer buf, boolean explicit,
                       int len) {
super.decode (buf, explicit, len);
        return;
} // end decode
 

}
