/*
 * Holds two required components, an integer presentation context id and an object identifier
 * transfer syntax, and converts them to and from PER, BER and XML. Both BER paths treat the value
 * as an ordered pair whose components carry context tag numbers 0 then 1, wrapped in TAG only when
 * explicit tagging is requested. The buffer encoder writes the components last to first, while the
 * decoder and the stream encoder go first to last. The encoders and the BER decoder report each
 * component to the context's event dispatcher by start and end element name. XML decoding passes a
 * SAX reader a per-instance handler that is built on first use.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The literal tag numbers 0 and 1 used below belong to the two components; TAG, with number 3, is
 * added only when a caller asks for explicit tagging.
 */
public class Asn1XmlCHARACTER_STRING_identification_context_negotiation
extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
  * Tag for the identification_context_negotiation choice in syntax notation.
  */
  public static final Asn1Tag TAG =
    new Asn1Tag ((short)128,
                 (short)32,
                 3);

  /**
   * Created lazily by getSaxHandler and reused across parses; because it is transient, it is null
   * again after deserialization and is rebuilt on next use.
   */
  private transient Asn1XerSaxHandler saxHandler = null;

  /**
  * This element represents the presentation context identifier.
  */
  public Asn1Integer presentation_context_id;

  /**
  * This element represents the value of the transfer syntax name associated
  * with the given presentation context.
  */
  public Asn1ObjectIdentifier transfer_syntax;

  /**
   * Leaves both components null, so the checking encoders throw until both are set.
   */
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation(){
    init();
  }

  /**
   * Stores the given objects as they are; null is accepted here but rejected later by the checking
   * encoders.
   */
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation(
    Asn1Integer presentation_context_id,
    Asn1ObjectIdentifier transfer_syntax)
  {
    this.presentation_context_id = presentation_context_id;
    this.transfer_syntax = transfer_syntax;
  }

  /**
   * Wraps a plain long and an arc array in new component objects.
   */
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation (long value1, int[] value2) {
  presentation_context_id = new Asn1Integer (value1);
  transfer_syntax = new Asn1ObjectIdentifier (value2);
  }

  /**
   * Reads the two components back to back in fixed order; unlike the PER encoder, it sends no
   * events to the dispatcher.
   */
  public void decode(Asn1PerDecodeBuffer buf)
  {
    init();

    presentation_context_id = new Asn1Integer();
    presentation_context_id.decode(buf);

    transfer_syntax = new Asn1ObjectIdentifier();
    transfer_syntax.decode(buf);
  }

  /**
   * Both components are required: a null one throws Asn1MissingRequiredException, after any
   * earlier component has already been written.
   */
  public void encode(Asn1PerEncodeBuffer buf)
  {

    if (presentation_context_id != null) {

      buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);


      presentation_context_id.encode(buf);

      buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);

    }
    else {
      throw new Asn1MissingRequiredException("presentation_context_id");
    }

    if (transfer_syntax != null) {

      buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);


      transfer_syntax.encode(buf);

      buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

    }
    else {
      throw new Asn1MissingRequiredException("transfer_syntax");
    }
  }

  /**
   * len is the content length when the caller has already read the tag, and is replaced by the
   * length that follows TAG when explicit is true.
   */
  public void decode(Asn1BerDecodeBuffer buf,
                     boolean explicit,
                     int len)

  {
    int elemLen;
    IntHolder implicitLenHolder = new IntHolder();

    if (explicit)
      len = Asn1Type.matchTag(buf, TAG);

    // Clears values left from an earlier call before any component is read.
    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(buf, len);

    // Component 0 must come first; matchElemTag fills implicitLenHolder with its length.
    if (context.matchElemTag((short)128,
                             (short)0,
                             0,
                             implicitLenHolder,
                             true))
    {

      // The byte count is sampled before and after the inner decode to check that it consumed
      // exactly the announced length: a length of 3 with 4 bytes read throws
      // Asn1InvalidLengthException. The check is skipped when the length is -9999, the same value
      // for which an end-of-contents tag is matched at the end.
      int implLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);

      presentation_context_id = new Asn1Integer();

      presentation_context_id.decode(buf, false, implicitLenHolder.value);
      buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);

      elemLen = (buf.getByteCount() - implLen);
      if ((elemLen != implicitLenHolder.value) &&
          (implicitLenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException();
      }
    }
    else {
      throw new Asn1MissingRequiredException(buf, "presentation_context_id");
    }

    // Reuses the same holder, which now receives component 1's length.
    if (context.matchElemTag((short)128,
                             (short)0,
                             1,
                             implicitLenHolder,
                             true))
    {

      int implLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);

      transfer_syntax = new Asn1ObjectIdentifier();

      transfer_syntax.decode(buf, false, implicitLenHolder.value);
      buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

      elemLen = (buf.getByteCount() - implLen);
      if ((elemLen != implicitLenHolder.value) &&
          (implicitLenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException();
      }
    }
    else {
      throw new Asn1MissingRequiredException(buf, "transfer_syntax");
    }

    // If content remains and the next tag is 0 or 1 again, the components are repeated or out of
    // order; any other trailing tag is not rejected here.
    if (!context.expired())
    {
      Asn1Tag nextTag = buf.peekTag();
      if (nextTag.equals((short)128,
                         (short)0,
                         0) ||
          nextTag.equals((short)128,
                         (short)0,
                         1))
      {
        throw new Asn1SeqOrderException();
      }
    } 
    // With explicit tagging and length -9999, the content is closed by an end-of-contents tag,
    // which is consumed here.
    if (explicit && len == -9999) {
      Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }
  }

  /**
   * Returns the number of bytes written, including the TAG header when explicit is true.
   */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
  {
    int implicitLen0 = 0, implLen = 0;

    // The second component is encoded before the first, and each content before its own tag and
    // length, the reverse of the decode order; every call returns the bytes it added.
    if (transfer_syntax != null) {

      buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);


      implicitLen0 += transfer_syntax.encode(buf, false);

      // implicitLen0 still holds only transfer_syntax's content length here, so it serves as that
      // element's length; for example, 5 content bytes plus a 2-byte header give 7.
      implicitLen0 += buf.encodeTagAndLength(
                             (short)128,
                             (short)0,
                             (int)1,
                             implicitLen0);


      buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

    }
    else {
      throw new Asn1MissingRequiredException("transfer_syntax");
    }

    if (presentation_context_id != null) {

      buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);


      implLen = presentation_context_id.encode(buf, false);

      // implLen keeps the first component apart so that its header covers only its own bytes;
      // continuing the example, 3 content bytes plus 2 give 5, for a total of 12.
      implLen += buf.encodeTagAndLength(
                             (short)128,
                             (short)0,
                             (int)0,
                             implLen);

      implicitLen0 += implLen;

      buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);

    }
    else {
      throw new Asn1MissingRequiredException("presentation_context_id");
    }

    // Wraps the whole content length in TAG's header and adds the header's size to the result.
    if (explicit) {

      int theLen = implicitLen0;
      implicitLen0 += buf.encodeTagAndLength(TAG,
                                             theLen);
    }

    return implicitLen0;
  }

  /**
   * Writes forward to the stream; the explicit form uses an indefinite length closed by encodeEOC,
   * so no length needs computing. Neither component is checked for null here, so both must be set.
   */
  public void encode(Asn1BerOutputStream out, boolean explicit)
    throws IOException
  {
    if (explicit)
      out.encodeTagAndIndefLen(TAG);

    out.getContext().eventDispatcher.startElement("presentation_context_id", -1);

    out.encodeTag((short)128, (short)0, 0);
    presentation_context_id.encode(out, false);

    out.getContext().eventDispatcher.endElement("presentation_context_id", -1);

    out.getContext().eventDispatcher.startElement("transfer_syntax", -1);

    out.encodeTag((short)128, (short)0, 1);
    transfer_syntax.encode(out, false);

    out.getContext().eventDispatcher.endElement("transfer_syntax", -1);

    if (explicit)
      out.encodeEOC();
  }

  /**
   * Prints a brace block at the given indent level, nests components one level deeper and skips
   * null ones.
   */
  public void print(PrintStream ps,
                    String name,
                    int level)
  {
    indent (ps, level);
    ps.println(name + " {");

    if (presentation_context_id != null)
      presentation_context_id.print(ps,
                                    "presentation_context_id",
                                    level+1);

    if (transfer_syntax != null)
      transfer_syntax.print(ps,
                            "transfer_syntax",
                            level+1);
    indent(ps, level);
    ps.println ("}");
  }

  /**
   * Resets both components to null; called by the no-argument constructor and at the start of each
   * BER and PER decode.
   */
  public void init() {
    presentation_context_id = null;

    transfer_syntax = null;

  }

  /**
   * A null component leaves result unchanged instead of multiplying it: both null gives 1, and
   * only transfer_syntax set with hash h gives 31 + h.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = (presentation_context_id != null ? prime*result+presentation_context_id.hashCode() : result) ;
    result = (transfer_syntax != null ? prime*result+transfer_syntax.hashCode() : result) ;
    return result;
  }

  /**
   * Compares field by field, with two nulls counting as equal; the instanceof test lets subclass
   * instances compare equal too.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Asn1XmlCHARACTER_STRING_identification_context_negotiation))
      return false;
    Asn1XmlCHARACTER_STRING_identification_context_negotiation other = (Asn1XmlCHARACTER_STRING_identification_context_negotiation)obj;
    if (presentation_context_id == null) {
      if (other.presentation_context_id != null)
        return false;
    } else if (!presentation_context_id.equals(other.presentation_context_id))
      return false;
    if (transfer_syntax == null) {
      if (other.transfer_syntax != null)
        return false;
    } else if (!transfer_syntax.equals(other.transfer_syntax))
      return false;
    return true;
  }

  /**
   * Writes an element named Name, or the default name when Name is null, with children under
   * hyphenated names while dispatcher events keep the underscore names. Both components must be
   * non-null.
   */
  public void encode(Asn1XmlEncoder xmlenc,
                     String Name,
                     String ns)
  {
    if (Name == null) {
      Name = "cHARACTER_STRING_identification_context_negotiation";
    }
    xmlenc.encodeStartElement(Name, ns, true);
    xmlenc.incrLevel();

    xmlenc.getContext().eventDispatcher.startElement("presentation_context_id", -1);


    presentation_context_id.encode(xmlenc,
                                   "presentation-context-id",
                                   ns);

    xmlenc.getContext().eventDispatcher.endElement("presentation_context_id", -1);

    xmlenc.getContext().eventDispatcher.startElement("transfer_syntax", -1);


    transfer_syntax.encode(xmlenc,
                           "transfer-syntax",
                           ns);

    xmlenc.getContext().eventDispatcher.endElement("transfer_syntax", -1);

    xmlenc.decrLevel();
    xmlenc.encodeEndElement(Name, ns);
  }

  /**
   * reader must be an XMLReader, or the cast throws ClassCastException. One handler receives both
   * content and error callbacks; a SAXException comes out as an Asn1Exception carrying its text,
   * and an IOException passes through.
   */
  private void parseSource (Object reader, InputSource ins)
    throws IOException
  {
    XMLReader aReader = (XMLReader) reader;
    try {
      Asn1XerSaxHandler shander = getSaxHandler();
      shander.setXMLElemName (null);
      aReader.setContentHandler (shander);
      aReader.setErrorHandler (shander);
      aReader.parse (ins);
    }
    catch (SAXException ex) {
      throw new Asn1Exception (ex.toString());
    }
  }

  @Override
  public void decode (Object reader, String fname)
    throws IOException
  {
    InputSource ins = new InputSource(fname);
    parseSource (reader, ins);
  }

  @Override
  public void decode (Object reader, InputStream strm)
    throws IOException
  {
    InputSource ins = new InputSource(strm);
    parseSource (reader, ins);
  }

  /**
   * Each call runs init(0) on the handler, including a reused one, before returning it.
   */
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (saxHandler == null)
      saxHandler = new ContextSaxHandler(this);
    saxHandler.init(0);
    return saxHandler;
  }

  /**
   * Lets package code install an owner's handler; later getSaxHandler calls reuse it after init(0)
   * instead of creating a default one.
   */
  static Asn1XerSaxHandler setSaxHandler (
    Asn1XmlCHARACTER_STRING_identification_context_negotiation owner,
    Asn1XerSaxHandler handler)
  {
    owner.saxHandler = handler;
    return handler;
  }
}
