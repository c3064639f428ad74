package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 *  Class representing an ASN.1 NumericString.
 *
 */
public class Asn1NumericString extends Asn18BitCharString {

  public Asn1NumericString () {
    // Both constructors pass 18, the ASN.1 universal tag number for NumericString. It must match
    // TAG below.
    super ((short)18);
  }

  public Asn1NumericString (String s) {
    super (s, (short)18);
  }

      /**
       * PER encoding and decoding check each character against this set and map it to its index in
       * the set.
       */
      public static final Asn1CharSet CHARSET = new NumericCharSet();

      /**
       * Shared by every BER encode and decode in this class. Changing it changes the tag of every
       * encoded NumericString.
       */
      public static final Asn1Tag TAG = new Asn1Tag ((short)0, (short)0, 18);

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
          decode (buf, tag_and_length, explicit_length, TAG);
    }

  /**
    * Encodes a NumericString per rules of the CHARSET.
    * 
    * @param buf The buffer to encode to.
    * @param min The minimum length as constrained by the ASN.1 specification.
    * @param max The maximum length as constrained by the ASN.1 specification.
    */
    public void encode (Asn1PerEncodeBuffer buf, long min, long max)
    {
          // Both bounds are forwarded with the character set. The length is then encoded within
          // min..max, not as an unconstrained count.
          encode (buf, CHARSET, min, max);
    }

  /**
    * Encodes a NumericString per the rules of the CHARSET.
    * 
    * @param buf The buffer to encode to.
    */
    @Override
    public void encode (Asn1PerEncodeBuffer buf)
    {
          encode (buf, CHARSET);
    }

    /**
     * Encodes an NumericString using the Basic Encoding Rules (BER)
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
        // Writes to the stream directly. No length is computed ahead, unlike the buffer-based
        // encode.
        ostr.encodeCharString (value, explicit, TAG);
    }

    /**
     * Decodes a NumericString per the rules of the CHARSET.
     * @param buf The buffer to contain the decoded data.
     * @param min The minimum length as constrained by the ASN.1 specification.
     * @param max The maximum length as constrained by the ASN.1 specification.
     */
    public void decode(Asn1PerDecodeBuffer buf, long min, long max)
    {
        // Pass the same min and max that were used to encode, or the length field is read with the
        // wrong size.
        decode (buf, CHARSET, min, max);
    }

    /**
     * Decodes a NumericString per the rules of the CHARSET.
     * @param buf The buffer to contain the decoded data.
     */
    @Override
    public void decode(Asn1PerDecodeBuffer buf)
    {
        decode (buf, CHARSET);
    }
}
