package com.solnero.asn1j.runtime;

import java.io.IOException;

/** Interface of an XER encoder used by the ASN.1 data type classes. */
public interface Asn1XmlXerEncoder
{

    /** Modifies the current nesting level */
    void   incrLevel ();

    /** Modifies the current nesting level */
    void   decrLevel ();

    /** Copy the passed data */
    void   copy (byte b);

    /** Copy the passed data */
    void   copy (byte b[]);

    /** Copy the passed data */
    void   copy (byte b[], int offset, int len)
    throws IOException;

    /** Copy the passed string */
    void   copy (String src);


    /** Encode a named value element */
    void encodeNamedValueElement (String elemName);

    /** encode the passed data to the internal stream */
    void encodeData (String data);

    /** Output a hex-encoded string to the output stream. */
    void encodeHexStrValue (byte[] bytes);


    /** Encode bin string.
     * @param bytes		The byte[] buffer.
     * @param unusedBits The number of unused bits in the last byte of the buffer. */
    void encodeBinStrValue (byte[] bytes, int unusedBits);

    /** Write the indentation for the current level */
    void indent ();

    /** Start the document */
    void encodeStartDocument ();

    /** End the document */
    void encodeEndDocument ();



    Asn1Context      getContext();

}
