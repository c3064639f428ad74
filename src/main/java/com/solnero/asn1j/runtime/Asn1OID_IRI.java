package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 *  Class representing an ASN.1 OID_IRI (OBJECT IDENTIFIER IRI).
 *
 */
public class Asn1OID_IRI extends Asn1CharString {

  /**
   * These protected constructors let subclasses give their own tag number. Such subclasses also
   * override getTag and getTagNumber.
   */
  protected Asn1OID_IRI (short tagNumber) {
    super (tagNumber);
  }

  protected Asn1OID_IRI (String s, short tagNumber) {
    super (s, tagNumber);
  }

  public Asn1OID_IRI (String s) {
    // 35 is the ASN.1 universal tag number for OID-IRI. It matches TAG and getTagNumber.
    super (s, (short)35);
  }

  public static final Asn1Tag TAG = new Asn1Tag ((short)0, (short)0, 35);

  /**
   * Encodes this value using the Basic Encoding Rules (BER) or the
   * Distinguished Encoding Rules (DER).
   * 
   * @param ostr
   *            The output stream where the encoding should be written to.
   * @param explicit
   *            If true generate an explicit encoding, if false generate an
   *            implicit encoding.
   */
  @Override
  public void encode(Asn1BerOutputStream ostr, boolean explicit)
  {
      // Every encode path strips whitespace first. Decoding does not restore it, so a value such
      // as "/a /b" comes back as "/a/b".
      String s = Asn1Util.stripWhitespace(value);
      // The tag is taken from getTag() rather than TAG, so a subclass override changes the encoded
      // tag.
      Asn1UTF8String.encode(ostr, explicit ? getTag() : null, s);
  }

  /**
   * Decodes this value using the Basic Encoding Rules (BER) or the
   * Distinguished Encoding Rules (DER).
   * 
   * @param istr
   *            The buffer with the encoded form of this type.
   * @param explicit
   *            If true the tag will be decoded.
   * @param explicit_length
   *            The expected length of the encoded data, useful for indefinite
   *            length encodings.
   */
  @Override
  public void decode(Asn1BerDecodeBuffer istr, boolean explicit, int explicit_length)
  {
      // Decodes the content as UTF-8 text.
      value = Asn1UTF8String.decode(istr, 
                                    explicit ? getTag() : null, 
                                    explicit_length);
  }

  protected Asn1Tag getTag() {return TAG;}

  public void encode(Asn1PerOutputStream ostr, long lower, long upper)
      throws IOException {
      // Encodes into the stream's buffer, then flushes it so the bytes reach the output stream.
      encode(ostr.encodeBuffer, lower, upper);
      ostr.flushBuffer(false);
  }

  protected short getTagNumber() {
      return 35;
  }

  public Asn1OID_IRI () {
    super ((short)35);
  }

  @Override
  public void encode(Asn1PerOutputStream ostr) throws IOException {
      encode(ostr.encodeBuffer);
      ostr.flushBuffer(false);
  }

  /**
   * min and max are not used here. The result is the same as the unconstrained encode below.
   */
  public void encode(Asn1PerEncodeBuffer buf, long min, long max) {
      String s = Asn1Util.stripWhitespace(value);
      Asn1UTF8String.encode(buf, s);
  }

  @Override
  public void decode(Asn1PerDecodeBuffer buf)
      throws UnsupportedEncodingException {
      value = Asn1UTF8String.decodeUTF8(buf);
      // Records the type code on the buffer after the value is read, so a subclass gets its own
      // code by overriding getTagNumber.
      buf.setTypeCode(getTagNumber());
  }

  @Override
  public void encode(Asn1PerEncodeBuffer buf) {
      String s = Asn1Util.stripWhitespace(value);
      Asn1UTF8String.encode(buf, s);
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean do_tag)
  {
      String s = Asn1Util.stripWhitespace(value);
      return Asn1UTF8String.encode(buf,
                                   do_tag ? getTag() : null,
                                   s);
  }

  /**
   * min and max are not used here. Decoding matches the unconstrained form.
   */
  public void decode(Asn1PerDecodeBuffer buf, long min, long max)
      throws UnsupportedEncodingException {
      value = Asn1UTF8String.decodeUTF8(buf);
      buf.setTypeCode(getTagNumber());
  }
}
