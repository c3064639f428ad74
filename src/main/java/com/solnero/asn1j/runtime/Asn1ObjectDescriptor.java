package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 *  Class representing an ASN.1 ObjectDescriptor.
 *
 */
public class Asn1ObjectDescriptor extends Asn1VarWidthCharString {

  public Asn1ObjectDescriptor () {
    super ((short)7);
  }

  /**
   * 7 is the ASN.1 universal tag number for ObjectDescriptor. It must match TAG below.
   */
  public Asn1ObjectDescriptor (String s) {
    super (s, (short)7);
  }

      public static final Asn1Tag TAG = new Asn1Tag ((short)0, (short)0, 7);

  /**
    * Encodes a single ASN.1 char string character by character.
    * @param buf The output buffer to encode the value to.
    * @param tag_and_length true or false. If true the tag
    *        and length will be encoded.
    * @return The number of encoded bytes.
    */
    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean tag_and_length)
    {
          // Returns the number of bytes written, including the tag and length only when
          // tag_and_length is true.
          return encode (buf, tag_and_length, TAG);
    }

  /**
    * Decodes a string character by character.
    *
    * @param buf The buffer to decode.
    * @param tag_and_length true or false. If true the tag
    *        will be decoded.  
    * @param explicit_length The length of the tag.
    */
    @Override
    public void decode (Asn1BerDecodeBuffer buf, boolean tag_and_length, int explicit_length)
    {
          // The explicit length is passed through with TAG, so an indefinite-length encoding is
          // bounded by the caller's value.
          decode (buf, tag_and_length, explicit_length, TAG);
    }

    /**
     * Encodes an ObjectDescriptor type using the Basic Encoding Rules (BER)
     * or the Distinguished Encoding Rules (DER).
     * 
     * @param ostr
     *            The output stream the encoded data is written to.
     * @param explicit
     *            If true generate an explicit encoding, if false generate an
     *            implicit encoding.
     * @throws java.io.IOException
     *             if the underlying output stream throws an exception.
     */
    @Override
    public void encode(Asn1BerOutputStream ostr, boolean explicit)
        throws IOException {
        // Writes straight to the stream with the fixed ObjectDescriptor tag.
        ostr.encodeCharString (value, explicit, TAG);
    }
}
