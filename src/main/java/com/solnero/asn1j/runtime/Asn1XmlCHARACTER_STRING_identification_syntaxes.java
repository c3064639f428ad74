/*
 * Holds two required object identifiers, an abstract syntax and a transfer syntax, and converts
 * them to and from PER, BER and XML. On both BER paths the components carry context tag numbers 0
 * then 1, wrapped in TAG only when explicit tagging is requested. The buffer encoder writes the
 * components last to first, while the decoder and the stream encoder go first to last. The
 * encoders and the BER decoder report each component to the context's event dispatcher under the
 * names abstract_ and transfer. XML decoding passes a SAX reader a per-instance handler that is
 * built on first use.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The literal tag numbers 0 and 1 used below belong to the two components; TAG, with number 0, is
 * added only when explicit tagging is requested.
 */
public class Asn1XmlCHARACTER_STRING_identification_syntaxes
extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
  * Tag for the identification_syntaxes choice in syntax notation.
  */
  public static final Asn1Tag TAG =
    new Asn1Tag ((short)128,
                 (short)32,
                 0);

  /**
   * Created lazily by getSaxHandler and reused across parses; because it is transient, it is null
   * again after deserialization.
   */
  private transient Asn1XerSaxHandler saxHandler = null;

  /**
  * This element represents the OBJECT IDENTIFIER value of the abstract syntax.
  */
  public Asn1ObjectIdentifier abstract_;

  /**
  * This element represents an OBJECT IDENTIFIER value, representing a transfer
  * syntax that is to be used.
  */
  public Asn1ObjectIdentifier transfer;

  /**
   * Leaves both components null, so the checking encoders throw until both are set.
   */
  public Asn1XmlCHARACTER_STRING_identification_syntaxes(){
    init();
  }

  /**
   * Stores the given objects as they are; null is only rejected later, by the checking encoders.
   */
  public Asn1XmlCHARACTER_STRING_identification_syntaxes(
    Asn1ObjectIdentifier abstract_,
    Asn1ObjectIdentifier transfer)
  {
    this.abstract_ = abstract_;
    this.transfer = transfer;
  }

  /**
   * Wraps two arc arrays in new object identifiers.
   */
  public Asn1XmlCHARACTER_STRING_identification_syntaxes (int[] value1, int[] value2) {
  abstract_ = new Asn1ObjectIdentifier (value1);
  transfer = new Asn1ObjectIdentifier (value2);
  }

  /**
   * Reads both identifiers back to back in fixed order, without dispatcher events.
   */
  public void decode(Asn1PerDecodeBuffer buf)
  {
    init();

    abstract_ = new Asn1ObjectIdentifier();
    abstract_.decode(buf);

    transfer = new Asn1ObjectIdentifier();
    transfer.decode(buf);
  }

  /**
   * Both components are required; a null transfer throws only after abstract_ has already been
   * written.
   */
  public void encode(Asn1PerEncodeBuffer buf)
  {

    if (abstract_ != null) {

      buf.getContext().eventDispatcher.startElement("abstract_", -1);


      abstract_.encode(buf);

      buf.getContext().eventDispatcher.endElement("abstract_", -1);

    }
    else {
      throw new Asn1MissingRequiredException("abstract_");
    }

    if (transfer != null) {

      buf.getContext().eventDispatcher.startElement("transfer", -1);


      transfer.encode(buf);

      buf.getContext().eventDispatcher.endElement("transfer", -1);

    }
    else {
      throw new Asn1MissingRequiredException("transfer");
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

    // abstract_ must come first under tag 0; matchElemTag stores its length in implicitLenHolder.
    if (context.matchElemTag((short)128,
                             (short)0,
                             0,
                             implicitLenHolder,
                             true))
    {

      // Compares the bytes consumed with the announced length: a length of 6 with 6 bytes read
      // passes, and any other count throws Asn1InvalidLengthException. The check is skipped when
      // the length is -9999.
      int implLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("abstract_", -1);

      abstract_ = new Asn1ObjectIdentifier();

      abstract_.decode(buf, false, implicitLenHolder.value);
      buf.getContext().eventDispatcher.endElement("abstract_", -1);

      elemLen = (buf.getByteCount() - implLen);
      if ((elemLen != implicitLenHolder.value) &&
          (implicitLenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException();
      }
    }
    else {
      throw new Asn1MissingRequiredException(buf, "abstract_");
    }

    // The same holder is reused for transfer's length under tag 1.
    if (context.matchElemTag((short)128,
                             (short)0,
                             1,
                             implicitLenHolder,
                             true))
    {

      int implLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("transfer", -1);

      transfer = new Asn1ObjectIdentifier();

      transfer.decode(buf, false, implicitLenHolder.value);
      buf.getContext().eventDispatcher.endElement("transfer", -1);

      elemLen = (buf.getByteCount() - implLen);
      if ((elemLen != implicitLenHolder.value) &&
          (implicitLenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException();
      }
    }
    else {
      throw new Asn1MissingRequiredException(buf, "transfer");
    }

    // A remaining tag 0 or 1 means a repeated or misplaced component; any other trailing tag is
    // not rejected here.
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
    // Consumes the end-of-contents tag that closes the content when the explicit length was -9999.
    if (explicit && len == -9999) {
      Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }
  }

  /**
   * Returns the number of bytes written, the TAG header included when explicit is true.
   */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
  {
    int implicitLen0 = 0, implLen = 0;

    if (transfer != null) {

      buf.getContext().eventDispatcher.startElement("transfer", -1);


      implicitLen0 += transfer.encode(buf, false);

      // Only transfer has been written so far, so implicitLen0 equals its content length; for
      // example, 4 content bytes plus a 2-byte header give 6.
      implicitLen0 += buf.encodeTagAndLength(
                             (short)128,
                             (short)0,
                             (int)1,
                             implicitLen0);


      buf.getContext().eventDispatcher.endElement("transfer", -1);

    }
    else {
      throw new Asn1MissingRequiredException("transfer");
    }

    if (abstract_ != null) {

      buf.getContext().eventDispatcher.startElement("abstract_", -1);


      implLen = abstract_.encode(buf, false);

      // abstract_'s header covers only implLen; continuing the example, 6 content bytes plus 2
      // give 8, for a total of 14.
      implLen += buf.encodeTagAndLength(
                             (short)128,
                             (short)0,
                             (int)0,
                             implLen);

      implicitLen0 += implLen;

      buf.getContext().eventDispatcher.endElement("abstract_", -1);

    }
    else {
      throw new Asn1MissingRequiredException("abstract_");
    }

    // Adds the size of TAG's header around the whole content length.
    if (explicit) {

      int theLen = implicitLen0;
      implicitLen0 += buf.encodeTagAndLength(TAG,
                                             theLen);
    }

    return implicitLen0;
  }

  /**
   * Writes forward with an indefinite length closed by encodeEOC when explicit is true. No null
   * checks are made, so both components must be set.
   */
  public void encode(Asn1BerOutputStream out, boolean explicit)
    throws IOException
  {
    if (explicit)
      out.encodeTagAndIndefLen(TAG);

    out.getContext().eventDispatcher.startElement("abstract_", -1);

    out.encodeTag((short)128, (short)0, 0);
    abstract_.encode(out, false);

    out.getContext().eventDispatcher.endElement("abstract_", -1);

    out.getContext().eventDispatcher.startElement("transfer", -1);

    out.encodeTag((short)128, (short)0, 1);
    transfer.encode(out, false);

    out.getContext().eventDispatcher.endElement("transfer", -1);

    if (explicit)
      out.encodeEOC();
  }

  /**
   * Prints a brace block at the given indent level, with non-null components one level deeper.
   */
  public void print(PrintStream ps,
                    String name,
                    int level)
  {
    indent (ps, level);
    ps.println(name + " {");

    if (abstract_ != null)
      abstract_.print(ps,
                      "abstract_",
                      level+1);

    if (transfer != null)
      transfer.print(ps,
                     "transfer",
                     level+1);
    indent(ps, level);
    ps.println ("}");
  }

  /**
   * Resets both components; called by the no-argument constructor and at the start of each BER and
   * PER decode.
   */
  public void init() {
    abstract_ = null;

    transfer = null;

  }

  /**
   * Null components leave result unchanged: both null gives 1, and only abstract_ set with hash h
   * gives 31 + h.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = (abstract_ != null ? prime*result+abstract_.hashCode() : result) ;
    result = (transfer != null ? prime*result+transfer.hashCode() : result) ;
    return result;
  }

  /**
   * Two nulls count as equal; the instanceof test also accepts subclass instances.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Asn1XmlCHARACTER_STRING_identification_syntaxes))
      return false;
    Asn1XmlCHARACTER_STRING_identification_syntaxes other = (Asn1XmlCHARACTER_STRING_identification_syntaxes)obj;
    if (abstract_ == null) {
      if (other.abstract_ != null)
        return false;
    } else if (!abstract_.equals(other.abstract_))
      return false;
    if (transfer == null) {
      if (other.transfer != null)
        return false;
    } else if (!transfer.equals(other.transfer))
      return false;
    return true;
  }

  /**
   * The child element for abstract_ is named abstract, while dispatcher events keep abstract_; a
   * null Name falls back to the default element name. Both components must be non-null.
   */
  public void encode(Asn1XmlEncoder xmlenc,
                     String Name,
                     String ns)
  {
    if (Name == null) {
      Name = "cHARACTER_STRING_identification_syntaxes";
    }
    xmlenc.encodeStartElement(Name, ns, true);
    xmlenc.incrLevel();

    xmlenc.getContext().eventDispatcher.startElement("abstract_", -1);


    abstract_.encode(xmlenc,
                     "abstract",
                     ns);

    xmlenc.getContext().eventDispatcher.endElement("abstract_", -1);

    xmlenc.getContext().eventDispatcher.startElement("transfer", -1);


    transfer.encode(xmlenc,
                    "transfer",
                    ns);

    xmlenc.getContext().eventDispatcher.endElement("transfer", -1);

    xmlenc.decrLevel();
    xmlenc.encodeEndElement(Name, ns);
  }

  /**
   * reader must be an XMLReader or the cast fails; a SAXException is rethrown as an Asn1Exception
   * carrying its text, while an IOException passes through.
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
   * Creates a SyntaxesSaxHandler2 bound to this instance only once, but runs init(0) on it at
   * every call.
   */
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (saxHandler == null)
      saxHandler = new SyntaxesSaxHandler2(this);
    saxHandler.init(0);
    return saxHandler;
  }

  /**
   * Installs a handler on the owner that later getSaxHandler calls reuse instead of creating one.
   */
  static Asn1XerSaxHandler setSaxHandler (
    Asn1XmlCHARACTER_STRING_identification_syntaxes owner,
    Asn1XerSaxHandler handler)
  {
    owner.saxHandler = handler;
    return handler;
  }
}
