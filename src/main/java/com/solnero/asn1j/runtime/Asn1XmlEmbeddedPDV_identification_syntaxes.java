package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The ASN.1 'EmbeddedPDV-identification_syntaxes' type.
 */
public class Asn1XmlEmbeddedPDV_identification_syntaxes extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /** Tag class, pattern and value */

  public static final Asn1Tag TAG = new Asn1Tag (               (short) 0x80, 
                                                                            (short) 0x20, (short) 0x0);
  /** Parser for decoding XML text */

  private transient Asn1XerSaxHandler SaxHandler = null;

  /** The 'abstract' element */

  public Asn1ObjectIdentifier 
    abstract_;

  /** The 'transfer' element */

  public Asn1ObjectIdentifier 
    transfer;

  /**
   * Creates a new EmbeddedPDV_identification_syntaxes.
   */
  public Asn1XmlEmbeddedPDV_identification_syntaxes () {
    // Starts with both fields null, so encoding fails until both are set.
    init();
  }

  /**
   * Parse XML encoded data and initialize this object from the parsed data.
   *
   * @param parser  The XMLReader object.
   * @param src     The InputSource to parse
   *
   * @exception IOException
   *              Thrown if error occurs on parsing
   */
  private void parse (Object parser, InputSource src) throws IOException {
    XMLReader rdr = (XMLReader) parser;
    try {
      Asn1XerSaxHandler xh = getSaxHandler();
      xh.setXMLElemName (null);
      rdr.setContentHandler (xh);
      rdr.setErrorHandler (xh);
      rdr.parse (src);
    }
    catch (SAXException ex) {
      throw new Asn1Exception (ex.toString());
    }
  }

  /**
   * Decode the XML encoded value.
   *
   * @param parser  The XMLReader object.
   * @param str     The XML string
   *
   * @exception IOException
   *              Thrown if error occurs on parsing
   */
  @Override
  public void decode (Object parser, String str) throws IOException {
    parse (parser, new InputSource (str));
  }

  /**
   * Encode data into the buffer.
   *
   * @param buf Buffer to encode data into
   */
  @Override
  public void encode (Asn1PerEncodeBuffer buf) {
    // Both fields are required; a null field throws before anything is written for the later
    // field.
    if (abstract_ != null)
    {
      buf.getContext().eventDispatcher.startElement ("abstract_", -1);
      abstract_.encode (buf);
      buf.getContext().eventDispatcher.endElement ("abstract_", -1);
    }
    else
      throw new Asn1MissingRequiredException ("abstract_");
    if (transfer != null)
    {
      buf.getContext().eventDispatcher.startElement ("transfer", -1);
      transfer.encode (buf);
      buf.getContext().eventDispatcher.endElement ("transfer", -1);
    }
    else
      throw new Asn1MissingRequiredException ("transfer");
  }


  /**
   * Compares this object against the specified object.  This
   * class overrides the <CODE>Object.equals()</CODE> method and performs
   * a deep compare of two EmbeddedPDV_identification_syntaxes objects.
   *
   * @param obj Object to compare to
   * @return True if equals
   */
  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Asn1XmlEmbeddedPDV_identification_syntaxes))
      return false;

    Asn1XmlEmbeddedPDV_identification_syntaxes cobj = (Asn1XmlEmbeddedPDV_identification_syntaxes) obj;
    if (abstract_ == null) {
      if (cobj.abstract_ != null)
        return false;
    }
    else {
      if (!abstract_.equals (cobj.abstract_))
        return false;
    }
    if (transfer == null) {
      if (cobj.transfer != null)
        return false;
    }
    else {
      if (!transfer.equals (cobj.transfer))
        return false;
    }
    return true;
  }

  /**
   * Get Sax handler.
   *
   * @return The SAX handler 
   */
  public Asn1XerSaxHandler getSaxHandler () {
    // The handler is created once per object and reused; it is transient, so after deserialization
    // it is rebuilt here. init(0) resets it on every call so a previous parse leaves no state
    // behind.
    if (SaxHandler == null)
      SaxHandler = new PdvIdentificationSyntaxesHandler (this);
    SaxHandler.init (0);
    return SaxHandler;
  }

  /**
   * Computes a hash key for the object based on its name and value.
   * 
   * @return The hash value.
   */
  @Override
  public int hashCode () {
    // Null fields add nothing to the hash. For example, with both null the hash is 1, and with
    // only transfer set to hash h it is 31 + h. This matches equals, where null equals only null.
    int hash = 1;
    if (abstract_ != null)
      hash = 31 * hash + abstract_.hashCode();
    if (transfer != null)
      hash = 31 * hash + transfer.hashCode();
    return hash;
  }

  /**
   * Initialize the object.
   */
  public void init () {
    abstract_ = null;
    transfer = null;
  }

  /**
   * Prints the value of the object in ASN.1 notation.
   *
   * @param ps     PrintStream to output to
   * @param varName Name of the variable being printed
   * @param indent Number of spaces to indent the output
   */
  @Override
  public void print (PrintStream ps, String varName, int indent) {
    indent (ps, indent);
    ps.println (varName + " {");
    if (abstract_ != null)
      abstract_.print (ps, "abstract_", indent + 1);
    if (transfer != null)
      transfer.print (ps, "transfer", indent + 1);
    indent (ps, indent);
    ps.println ("}");
  }

  /**
   * Decodes data from the specified decode buffer.
   *
   * @param buf Decode buffer
   * @param expTag Boolean flag indicating whether tag is expected to prefix the encoded object
   * @param elmtLen Length of encoded data
   *
   * @exception Asn1TagMatchException
   *              Thrown if tag decoded does not match expected tag
   */
  @Override
  public void decode (Asn1BerDecodeBuffer buf, boolean expTag, int elmtLen) {
    Asn1BerDecodeContext ctx;
    Asn1Tag tag;
    IntHolder llen = new IntHolder ();
    int bytesDecoded = 0;

    if (expTag)
      elmtLen = matchTag (buf, TAG);
    // Fields are cleared before decoding, so a decode that throws midway leaves only the fields
    // read so far, never values from an earlier decode.
    init ();
    ctx = new Asn1BerDecodeContext (buf, elmtLen);
    // Context-specific tag [0] identifies abstract_ and [1] identifies transfer. Both are required
    // and must appear in this order.
    if (ctx.matchElemTag ((short) 0x80, (short) 0, 0, llen, true))
    {
      // The byte count before and after decoding abstract_ is compared with the length declared in
      // its tag, so an inner decode that reads too little or too much fails here.
      bytesDecoded = buf.getByteCount ();
      buf.getContext().eventDispatcher.startElement ("abstract_", -1);
      abstract_ = new Asn1ObjectIdentifier ();
      abstract_.decode (buf, false, llen.value);
      buf.getContext().eventDispatcher.endElement ("abstract_", -1);
      bytesDecoded = buf.getByteCount () - bytesDecoded;
      // -9999 marks an indefinite length
      if ((bytesDecoded != llen.value) && (llen.value != -9999))
        throw new Asn1InvalidLengthException ();
    }
    else
      throw new Asn1MissingRequiredException (buf, "abstract_");
    if (ctx.matchElemTag ((short) 0x80, (short) 0, 1, llen, true))
    {
      bytesDecoded = buf.getByteCount ();
      buf.getContext().eventDispatcher.startElement ("transfer", -1);
      transfer = new Asn1ObjectIdentifier ();
      transfer.decode (buf, false, llen.value);
      buf.getContext().eventDispatcher.endElement ("transfer", -1);
      bytesDecoded = buf.getByteCount () - bytesDecoded;
      if ((bytesDecoded != llen.value) && (llen.value != -9999))
        throw new Asn1InvalidLengthException ();
    }
    else
      throw new Asn1MissingRequiredException (buf, "transfer");
    // Trailing content may only be something other than these two fields. Another [0] or [1] here
    // means a repeated or out-of-order field, which is rejected rather than ignored.
    if (!ctx.expired ()) {
      tag = buf.peekTag ();
      if (tag.equals ((short) 0x80, (short) 0, 0) ||
          tag.equals ((short) 0x80, (short) 0, 1))
        throw new Asn1SeqOrderException();
    }
    // An indefinite outer length is closed by an end-of-contents marker that must be consumed
    // here, or the next reader would start on it.
    if (expTag && (elmtLen == -9999))
      matchTag (buf, Asn1Tag.EOC);
  }

  /**
   * Constructs an EmbeddedPDV_identification_syntaxes object from ASN.1 data.
   *
   * @param abstract_ The 'abstract' element
   * @param transfer The 'transfer' element
   */
  public Asn1XmlEmbeddedPDV_identification_syntaxes (
    Asn1ObjectIdentifier abstract_,
    Asn1ObjectIdentifier transfer) {
    // Arguments are stored as given and may be null; a null field is only reported when the object
    // is encoded.
    this.abstract_ = abstract_;
    this.transfer = transfer;
  }

  /**
   * Constructs an EmbeddedPDV_identification_syntaxes object from the values supplied.
   *
   * @param abstract_ The 'abstract' element
   * @param transfer The 'transfer' element
   */
  public Asn1XmlEmbeddedPDV_identification_syntaxes (
    int[] abstract_,
    int[] transfer) {
    // Always builds both identifiers, so neither field is null afterward.
    this.abstract_ = new Asn1ObjectIdentifier (abstract_);
    this.transfer = new Asn1ObjectIdentifier (transfer);
  }

  /**
   * Sets SAX handler.
   *
   * @param obj Object whose SAX handler is set
   * @param sh  SAX handler
   * @return SAX handler
   */
  static Asn1XerSaxHandler setSaxHandler (Asn1XmlEmbeddedPDV_identification_syntaxes obj, Asn1XerSaxHandler sh) {
    // Replaces the cached handler; getSaxHandler will still reset it before each use.
    obj.SaxHandler = sh;
    return sh;
  }

  /**
   * Encode data into the specified encode buffer.
   *
   * @param buf Encode buffer
   * @param explicit Boolean flag indicating whether tag should prefix the encoded object
   */
  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit) {
    int bytesEncoded = 0;
    int len;

    // The encode buffer is filled from the end toward the front, so transfer is written before
    // abstract_ in order to come out after it in the encoding. The outer tag and length are added
    // last, over bytesEncoded, because they precede contents whose size must already be known.
    if (transfer != null)
    {
      buf.getContext ().eventDispatcher.startElement ("transfer", -1);
      len = transfer.encode (buf, false);
      len += buf.encodeTagAndLength (
        (short) 0x80, (short) 0, 1, len);
      bytesEncoded += len;
      buf.getContext ().eventDispatcher.endElement ("transfer", -1);
    }
    else
      throw new Asn1MissingRequiredException ("transfer");
    if (abstract_ != null)
    {
      buf.getContext ().eventDispatcher.startElement ("abstract_", -1);
      len = abstract_.encode (buf, false);
      len += buf.encodeTagAndLength (
        (short) 0x80, (short) 0, 0, len);
      bytesEncoded += len;
      buf.getContext ().eventDispatcher.endElement ("abstract_", -1);
    }
    else
      throw new Asn1MissingRequiredException ("abstract_");
    if (explicit)
      bytesEncoded += buf.encodeTagAndLength (TAG, bytesEncoded);
    return bytesEncoded;
  }

  /**
   * Encodes an EmbeddedPDV_identification_syntaxes into XML.
   *
   * @param xmlEncoder     Object to use for XML encoding
   * @param tagname        Tag to prefix to encoding (pass in null for default)
   * @param namespace      Tag namespace.
   */
  public void encode (Asn1XmlEncoder xmlEncoder, String tagname, String namespace) {
    if (tagname == null)
      tagname = "embeddedPDV_identification_syntaxes";
    xmlEncoder.encodeStartElement (tagname, namespace, true);
    xmlEncoder.incrLevel ();
    xmlEncoder.getContext ().eventDispatcher.startElement ("abstract_", -1);
    abstract_.encode (xmlEncoder, "abstract", namespace);
    xmlEncoder.getContext ().eventDispatcher.endElement ("abstract_", -1);
    xmlEncoder.getContext ().eventDispatcher.startElement ("transfer", -1);
    transfer.encode (xmlEncoder, "transfer", namespace);
    xmlEncoder.getContext ().eventDispatcher.endElement ("transfer", -1);
    xmlEncoder.decrLevel ();
    xmlEncoder.encodeEndElement (tagname, namespace);
  }

  /**
   * Decodes an EmbeddedPDV_identification_syntaxes object from ASN.1 PER data.
   *
   * @param pb PER decode buffer
   */
  @Override
  public void decode (Asn1PerDecodeBuffer pb) {
    // PER carries no tags, so the fields are read purely by position. This order must match the
    // PER encode, which writes abstract_ then transfer.
    init ();
    abstract_ = new Asn1ObjectIdentifier ();
    abstract_.decode (pb);
    transfer = new Asn1ObjectIdentifier ();
    transfer.decode (pb);
  }

  /**
   * Encode data into the specified output stream.
   *
   * @param bos Output stream
   * @param explicit Boolean flag indicating whether tag should prefix the encoded object
   */
  @Override
  public void encode (Asn1BerOutputStream bos, boolean explicit)
    throws IOException {
    // The stream form writes an indefinite length so the total size need not be known in advance.
    // The matching end-of-contents marker is written below under the same condition.
    if (explicit)
      bos.encodeTagAndIndefLen (TAG);
    bos.getContext ().eventDispatcher.startElement ("abstract_", -1);
    bos.encodeTag ((short) 0x80, (short) 0, 0);
    abstract_.encode (bos, false);
    bos.getContext ().eventDispatcher.endElement ("abstract_", -1);
    bos.getContext ().eventDispatcher.startElement ("transfer", -1);
    bos.encodeTag ((short) 0x80, (short) 0, 1);
    transfer.encode (bos, false);
    bos.getContext ().eventDispatcher.endElement ("transfer", -1);
    if (explicit)
      bos.encodeEOC ();
  }

  /**
   * Decode the XML encoded value.
   *
   * @param parser  The XMLReader object.
   * @param in      The InputStream of XML encoded data
   *
   * @exception IOException
   *              Thrown if error occurs on parsing
   */
  @Override
  public void decode (Object parser, InputStream in)
    throws IOException {
    parse (parser, new InputSource (in));
  }
}
