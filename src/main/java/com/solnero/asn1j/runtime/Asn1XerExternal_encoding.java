package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class implements the Choice type encoding.
 */
public class Asn1XerExternal_encoding extends Asn1Choice {

   // Tag index constants.
   public static final byte _SINGLE_ASN1_TYPE = 1;
public static final byte _OCTET_ALIGNED = 2;
public static final byte _ARBITRARY = 3;


   private transient Asn1XerSaxHandler saxHandler = null;


private static final long serialVersionUID = 55L;

  /**
   * Constructor.
   */
public Asn1XerExternal_encoding() {
   }

/**
 * Shared by both XML decode entry points. The parser argument must be an XMLReader, or the cast
 * throws ClassCastException. One handler receives both content and error events, and a
 * SAXException is rethrown as Asn1Exception carrying only its text.
 */
private void parseXml (Object parser, InputSource is) throws IOException {
 // The following statement assumes that parser != null
XMLReader xr = (XMLReader)parser;
try {
Asn1XerSaxHandler h = getSaxHandler();
// Clears any element name left from an earlier parse, since the handler object is reused across
// calls.
h.setXMLElemName(null);
xr.setContentHandler(h);
xr.setErrorHandler(h);
xr.parse(is);
}
catch (SAXException ee) {
throw new Asn1Exception (ee.toString());
   }
    }

  /**
   * Constructor.  <I>elemId</I> selects the Choice option and
   * <I>elem</I> is its value.
   *
   * @param elemId the index of the selected option
   * @param elem the value to be assigned to the selected option
   */
public Asn1XerExternal_encoding(byte elemId, Asn1Type elem) {
      setElement (elemId, elem);
   }

  /**
   * Encodes the choice type using the Packed Encoding Rules into a bit-level
   * encode buffer.
   *
   * @param pe_buf the PerEncodeBuffer to be used.
   * @exception Asn1Exception may be thrown if an error is encountered
   */
   public void encode(Asn1PerEncodeBuffer pe_buf) {

      // PER writes the option as a zero-based index in the range 0..2, so choiceID 3 (arbitrary)
      // goes out as 2. This must stay in step with the +1 in the PER decode.
      pe_buf.encodeConsWholeNumber (choiceID-1, 3, "index");
    pe_buf.getContext ().eventDispatcher.startElement (getElemName (), -1);
      switch (choiceID) {

         // Choice option: single_ASN1_type
case _SINGLE_ASN1_TYPE: {
((Asn1OpenType)element).encode (pe_buf);
            break;
            }

         // Choice option: octet_aligned
case _OCTET_ALIGNED: {
((Asn1OctetString)element).encode (pe_buf);
            break;
            }

         // Choice option: arbitrary
case _ARBITRARY: {
((Asn1BitString)element).encode (pe_buf);
            break;
            }

         // An unset or out-of-range choiceID throws here, after the index and the start event have
         // already been emitted.
         default:
            throw new Asn1InvalidChoiceOptionException();
      }
    pe_buf.getContext ().eventDispatcher.endElement (getElemName (), -1);
   }

  /**
   * Decodes the Choice type using the Packed Encoding Rules from a
   * bit-level decode buffer.
   *
   * @param  pe_buf the PerDecodeBuffer that contains the encoded
   * Choice value.
   * @exception Asn1Exception may be thrown if an error is encountered
   */
   public void decode (Asn1PerDecodeBuffer pe_buf) {

      int optionIndex =
            (int)pe_buf.decodeConsWholeNumber(3, "index");
      // Converts the zero-based wire index back to the tag index constants; any result outside
      // 1..3 reaches the default branch and throws.
      choiceID = optionIndex+1;
      switch (choiceID) {

         // Choice option: single_ASN1_type
case _SINGLE_ASN1_TYPE: {
Asn1OpenType single_ASN1_type = new Asn1OpenType();
single_ASN1_type.decode (pe_buf);
element = single_ASN1_type;
            break;
            }

         // Choice option: octet_aligned
case _OCTET_ALIGNED: {
Asn1OctetString octet_aligned = new Asn1OctetString();
octet_aligned.decode (pe_buf);
element = octet_aligned;
            break;
            }

         // Choice option: arbitrary
case _ARBITRARY: {
Asn1BitString arbitrary = new Asn1BitString();
arbitrary.decode (pe_buf);
element = arbitrary;
            break;
            }

         default:
            throw new Asn1InvalidChoiceOptionException (pe_buf, optionIndex);
      }
   }

  /**
   * This method prints an ASCII representation of a Choice type value
   * to the <I>out</I> output stream.  The <I>title</I> parameter
   * specifies a string to be printed above the ASCII representation
   * of the Choice value.
   *
   * @param out  the output print stream to write to
   * @param title title string
   * @param level the (zero based) level to indent
   */
public void print (PrintStream out, String title, int level) {
      indent (out, level);
      out.println(title+" {");
      // With no option set, only the title and empty braces are printed.
      if (element != null)
        element.print(out, getElemName (), level+1);
      indent (out, level);
      out.println("}");
   }

  /**
   * Returns the name of the currently set option of the Choice value.
   */
public String getElemName () {
switch (choiceID) {
   case _SINGLE_ASN1_TYPE:
     return "single_ASN1_type";
case _OCTET_ALIGNED:
     return "octet_aligned";
case _ARBITRARY:
     return "arbitrary";
   default:
     // Returned for any choiceID other than 1..3, including one that was never set.
     return "UNDEFINED";
	} // end switch
}

  /**
   * Encodes the choice type using the Basic Encoding Rules into an
   * output stream.
   *
   * @param out the Asn1BerOutputStream to encode to.
   * @exception java.io.IOException may be thrown if an error is encountered
   *   writing to the stream
   */
   public void encode (Asn1BerOutputStream out, boolean explicit)
      throws IOException {
       
      switch (choiceID) {

         // Choice option: single_ASN1_type
case _SINGLE_ASN1_TYPE: {
Asn1OpenType single_ASN1_type = (Asn1OpenType) getElement();
out.getContext ().
          eventDispatcher.startElement ("single_ASN1_type", -1);
// Option 0 is a constructed context tag [0] with indefinite length; the open type is written
// inside it with its own tag, and the EOC below closes it.
out.encodeTagAndIndefLen
                    ((short)0x80, (short)0x20, 0);
single_ASN1_type.encode (out, true);
out.encodeEOC ();
out.getContext ().
          eventDispatcher.endElement ("single_ASN1_type", -1);
            break;
            }

         // Choice option: octet_aligned
case _OCTET_ALIGNED: {
Asn1OctetString octet_aligned = (Asn1OctetString) getElement();
out.getContext ().
          eventDispatcher.startElement ("octet_aligned", -1);
// Options 1 and 2 use primitive context tags [1] and [2], which replace the universal tag, so the
// value is encoded with explicit false.
out.encodeTag ((short)0x80, (short)0x00, 1);
octet_aligned.encode (out, false);
out.getContext ().
          eventDispatcher.endElement ("octet_aligned", -1);
            break;
            }

         // Choice option: arbitrary
case _ARBITRARY: {
Asn1BitString arbitrary = (Asn1BitString) getElement();
out.getContext ().
          eventDispatcher.startElement ("arbitrary", -1);
out.encodeTag ((short)0x80, (short)0x00, 2);
arbitrary.encode (out, false);
out.getContext ().
          eventDispatcher.endElement ("arbitrary", -1);
            break;
            }

         default:
            throw new Asn1InvalidChoiceOptionException();
      }
   }

  /**
   * Encodes the choice type using the Basic Encoding Rules into a byte
   * buffer.
   *
   * @param buf the byte buffer to be encoded to.
   * @exception Asn1Exception may be thrown if an error is encountered
   */
   public int encode (Asn1BerEncodeBuffer buf, boolean explicit) {

      int size = 0;

      switch (choiceID) {

         // Choice option: single_ASN1_type
case _SINGLE_ASN1_TYPE: {
Asn1OpenType single_ASN1_type = (Asn1OpenType) getElement();
buf.getContext ().
          eventDispatcher.startElement ("single_ASN1_type", -1);
// The contents are encoded first because the tag and length written after them need savedSize as
// the length. The returned size counts both, e.g. 5 content bytes plus a 1-byte tag and 1-byte
// length give 7.
int savedSize = single_ASN1_type.encode (buf, true);
size += savedSize;
size += buf.encodeTagAndLength
                    ((short)0x80, (short)0x20, 0,savedSize);
buf.getContext ().
          eventDispatcher.endElement ("single_ASN1_type", -1);
            break;
            }

         // Choice option: octet_aligned
case _OCTET_ALIGNED: {
Asn1OctetString octet_aligned = (Asn1OctetString) getElement();
buf.getContext ().
          eventDispatcher.startElement ("octet_aligned", -1);
int savedSize = octet_aligned.encode (buf, false);
size += savedSize;
size += buf.encodeTagAndLength ((short)0x80, (short)0x00, 1,savedSize);
buf.getContext ().
          eventDispatcher.endElement ("octet_aligned", -1);
            break;
            }

         // Choice option: arbitrary
case _ARBITRARY: {
Asn1BitString arbitrary = (Asn1BitString) getElement();
buf.getContext ().
          eventDispatcher.startElement ("arbitrary", -1);
int savedSize = arbitrary.encode (buf, false);
size += savedSize;
size += buf.encodeTagAndLength ((short)0x80, (short)0x00, 2,savedSize);
buf.getContext ().
          eventDispatcher.endElement ("arbitrary", -1);
            break;
            }

         default:
            throw new Asn1InvalidChoiceOptionException();
         }
         return size;
   }

  /**
   * Decodes the Choice type using the Basic Encoding Rules from a
   * decode buffer.
   *
   * @param  buf the BerDecodeBuffer that contains the encoded
   * Choice value.
   * @exception Asn1Exception may be thrown if an error is encountered
   */
   public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int explen)
      {
      Asn1Tag tag = new Asn1Tag();

      buf.mark (8);

      // The outer tag selects the option; components_len is the declared content length, or -9999
      // when the length is indefinite.
      int components_len = buf.decodeTagAndLength (tag);
// Byte count taken after the header, used below to measure how much the option consumed.
int savedLen = buf.getByteCount ();

      // Choice option: single_ASN1_type
if (tag.equals ((short)0x80,(short)0x20,0)) {
buf.getContext (). eventDispatcher.startElement ("single_ASN1_type", -1);
Asn1OpenType single_ASN1_type = new Asn1OpenType ();
single_ASN1_type.decode
               (buf, true, components_len);
buf.getContext ().eventDispatcher.endElement ("single_ASN1_type", -1);
         setElement (_SINGLE_ASN1_TYPE, single_ASN1_type);
         // -9999 marks an indefinite length
         if (components_len == -9999)
            Asn1Type.matchTag (buf, Asn1Tag.EOC);
         }

      // Choice option: octet_aligned
      else if (tag.equals ((short)0x80,(short)0x00,1)) {
buf.getContext (). eventDispatcher.startElement ("octet_aligned", -1);
Asn1OctetString octet_aligned = new Asn1OctetString ();
octet_aligned.decode
               (buf, false, components_len);
buf.getContext ().eventDispatcher.endElement ("octet_aligned", -1);
      
         setElement (_OCTET_ALIGNED, octet_aligned);
         }

      // Choice option: arbitrary
      else if (tag.equals ((short)0x80,(short)0x00,2)) {
buf.getContext (). eventDispatcher.startElement ("arbitrary", -1);
Asn1BitString arbitrary = new Asn1BitString ();
arbitrary.decode
               (buf, false, components_len);
buf.getContext ().eventDispatcher.endElement ("arbitrary", -1);
      
         setElement (_ARBITRARY, arbitrary);
         }

      else
         throw new Asn1InvalidChoiceOptionException (buf, tag);

      // For a definite length, the bytes consumed by the option must equal the declared length
      // exactly; an indefinite length skips this check.
      int len = buf.getByteCount () - savedLen;
      if (components_len != -9999 &&
          components_len != len)
         throw new Asn1InvalidLengthException ();
   }

public void set_single_ASN1_type (Asn1OpenType val) {
  setElement (_SINGLE_ASN1_TYPE,val);
  }

public void set_octet_aligned (Asn1OctetString val) {
  setElement (_OCTET_ALIGNED,val);
  }

public void set_arbitrary (Asn1BitString val) {
  setElement (_ARBITRARY,val);
  }
 
    public void decode (Object input, InputStream is) throws IOException {
        parseXml (input, new InputSource (is));
    }
 
    public void decode (Object input, String systemId) throws IOException {
        parseXml (input, new InputSource (systemId));
    }
 
    public void encode (Asn1XerEncoder out, String name) throws IOException {
        // A null name falls back to "CHOICE"; an empty name writes no wrapper element and leaves
        // the indent level unchanged.
        if (name == null) name = "CHOICE";
 
        if (name.length() > 0) {
           out.encodeStartElement (name);
           out.incrLevel ();
        }
      
 
        switch (choiceID) {
           case _SINGLE_ASN1_TYPE:
              Asn1OpenType elem_0 = (Asn1OpenType) getElement();
      out.getContext ().eventDispatcher.startElement
                ("single_ASN1_type", -1);
      // XML element names use hyphens while the event names use underscores.
      elem_0.encode (out, "single-ASN1-type");
      out.getContext ().eventDispatcher.endElement
                ("single_ASN1_type", -1);
              break;
 
           case _OCTET_ALIGNED:
              Asn1OctetString elem_1 = (Asn1OctetString) getElement();
      out.getContext ().eventDispatcher.startElement
                ("octet_aligned", -1);
      elem_1.encode (out, "octet-aligned");
      out.getContext ().eventDispatcher.endElement
                ("octet_aligned", -1);
              break;
 
           case _ARBITRARY:
              Asn1BitString elem_2 = (Asn1BitString) getElement();
      out.getContext ().eventDispatcher.startElement
                ("arbitrary", -1);
      elem_2.encode (out, "arbitrary");
      out.getContext ().eventDispatcher.endElement
                ("arbitrary", -1);
              break;
 
           default:
              throw new Asn1InvalidChoiceOptionException();
 
        } // end switch
 
      
 
        // Mirrors the opening condition so the start and end elements, and the level changes,
        // always pair up.
        if (name.length() > 0) {
           out.decrLevel ();
           out.encodeEndElement (name);
        }
    } // end of encode (XER)

    public Asn1XerSaxHandler getSaxHandler () {
        // The handler is built once and reused; because the field is transient, it is rebuilt here
        // after deserialization.
        if (saxHandler == null) {
            saxHandler = new cb (this);
        }
 
        // Reset on every call so a reused handler starts each parse from a clean state.
        saxHandler.init (0);
 
        return (saxHandler);
    } // end of getSaxHandler
 



}
