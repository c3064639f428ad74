/*
 * Pairs an OCSP response type identifier with the octet string that carries a response of that
 * type, and converts the pair to and from a BER SEQUENCE. decode clears both fields, then requires
 * an OBJECT IDENTIFIER followed by an OCTET STRING, in that order, within the sequence length.
 * encode writes them back to front and adds the SEQUENCE header last when explicit is set. Both
 * fields are required in both directions, and print lists them in sequence order.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * This class corresponds to
 * <code>
 * ResponseBytes ::= SEQUENCE {
     responseType        OBJECT IDENTIFIER,
     response            OCTET STRING }
 * </code>
 */
public class ResponseBytes extends Asn1Type {


    private static final long serialVersionUID = 55L;

    /**
     * Required; identifies how the bytes in response are to be read.
     */
    public Asn1ObjectIdentifier responseType;

    /**
     * Required; its content is kept as raw bytes and is not decoded by this class.
     */
    public Asn1OctetString response;

    /** creates a new ResponseBytes */
    public ResponseBytes() {
        init();
    }

    /** creates a new ResponseBytes using given values */
    public ResponseBytes(Asn1ObjectIdentifier responseType, Asn1OctetString response) {

        this.responseType = responseType;
        this.response = response;
    }

    /** creates a new ResponseBytes using given values */
    public ResponseBytes(int[] object, byte[] octet) {
        // The int array holds the identifier's arcs, e.g. {1, 2, 3} becomes OID 1.2.3; the byte
        // array becomes the octet string content.
        responseType = new Asn1ObjectIdentifier(object);
        response = new Asn1OctetString(octet);
    }

    /** decodes this ResponseBytes from the given buffer */
    @Override
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int implLen)
            {
        // Read once; a nonzero value makes each required-field check below throw even when the
        // field decoded.
        int state = _ocspValues.flowFlag;
        int decodeLen = implLen;
        Asn1Tag tag;

        try {
            if (explicit) {
                // When explicit is false the caller has already read the SEQUENCE header and
                // implLen is its content length.
                decodeLen = Asn1Type.matchTag(berBuf, Asn1Tag.SEQUENCE);
            }

            init(); // reset fields before decoding
            Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(berBuf, decodeLen);
            IntHolder lenHolder = new IntHolder();

            // Universal class, primitive form, tag 6 is an OBJECT IDENTIFIER; it must be the first
            // component, or decoding fails as missing.
            if (context.matchElemTag ((short)0x00, (short)0x00, 6, lenHolder, false)) {
                responseType = new Asn1ObjectIdentifier();
                responseType.decode(berBuf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(berBuf, labels[6]);
            if (state != 0)
                throw new Asn1MissingRequiredException(berBuf, labels[6]);

            // Universal primitive tag 4 is an OCTET STRING, which must directly follow the
            // identifier.
            if (context.matchElemTag ((short)0x00, (short)0x00, 4, lenHolder, false)) {
                response = new Asn1OctetString();
                response.decode(berBuf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(berBuf, labels[5]);
            if (state != 0)
                throw new Asn1MissingRequiredException(berBuf, labels[5]);

            // Leftover content is allowed unless it begins with one of the two component tags,
            // which means a repeated or misplaced element.
            if (!context.expired()) {
                tag = berBuf.peekTag ();
                if (tag.equals ((short)0x00, (short)0x00, 6)
                        || tag.equals ((short)0x00, (short)0x00, 4))
                    throw new Asn1SeqOrderException ();
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }


    /** encodes this ResponseBytes to the given encode buffer */
    @Override
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            {
        int state = _ocspValues.flowFlag;
        int encodeLen = 0;

        try {

            // response is written before responseType because encoding runs back to front, so its
            // missing check fires first.
            if (response != null) {
                encodeLen += response.encode(berBuf,  true);
            }
            else
                throw new Asn1MissingRequiredException (labels[3]);
            if (state != 0)
                throw new Asn1MissingRequiredException (labels[3]);

            if (responseType != null) {
                encodeLen += responseType.encode(berBuf, true);
            }
            else
                throw new Asn1MissingRequiredException (labels[4]);
            if (state != 0)
                throw new Asn1MissingRequiredException (labels[4]);

            if (explicit) {
                // Example: a 5-byte identifier encoding plus a 100-byte octet string encoding
                // total 105, and the SEQUENCE header 0x30 0x69 adds 2, returning 107.
                encodeLen += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
            }

            return encodeLen;
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }


    /** Initializes this ResponseBytes */
    public void init() {

        // Clearing both fields lets decode reuse an instance and makes a failed decode leave no
        // earlier values.
        responseType = null;
        response = null;
    }


    /** Prints this ResponseBytes's contents to the given print stream */
    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        // The catch blocks rethrow unchanged; null fields are skipped rather than reported.
        try {
            indent (out, indent);
            out.println(fieldName + labels[1]);
            if (responseType != null)  {
              responseType.print (out, labels[0], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
          throw e;
        }
        try {
            if (response != null)  {
              response.print (out, labels[2], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
          throw e;
        }
        indent (out, indent);
        out.println("");
    }
    /**
     * Labels used by print and by the missing-required errors, built once when the class loads.
     */
    private static final String[] labels;
    static {
      String[] encoded = { "", "", "", "", "", "", "" };
      String[] s = new String[7];
      for (int j = 0; j < s.length; j++) {
        char[] chars = encoded[j].toCharArray ();
        int k = 0;
        // each label is XOR-masked with a five-character repeating key
        if (chars.length > 0) do {
          int m = k % 5;
          chars[k] ^= (m == 0 ? 6 : m == 1 ? 40 : m == 2 ? 11 : m == 3 ? 85 : 83);
          k++;
        } while (k < chars.length);
        // Interning lets equal label strings share one instance.
        s[j] = new String (chars).intern ();
      }
      labels = s;
      // Passes the key held by AsnKeyHolder to the runtime during class initialization.
      Asn1Type.setKey (AsnKeyHolder.key);
    }
}
