/*
 * Holds one OCSP single request, a required CertID plus optional extensions under context tag [0],
 * and converts it to and from BER. decode clears both fields through init, reads reqCert as a
 * universal SEQUENCE, then the explicitly tagged [0] extensions when that tag comes next, checking
 * the wrapper length against the bytes consumed. encode writes the components back to front,
 * extensions before reqCert, and adds the outer SEQUENCE header only when explicit is set. print
 * walks the same fields using the static label table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * This class corresponds to
 * <code>
 * Request ::= SEQUENCE {
        reqCert                  CertID,
        singleRequestExtensions  [0] Extensions OPTIONAL }
 * </code>
 */
public class Request extends Asn1Type {


    private static final long serialVersionUID = 55L;

    /**
     * Required; encode throws a missing-required error when it is null.
     */
    public CertID reqCert;

    /**
     * Optional; null means no [0] element is written by encode or shown by print.
     */
    public Extensions singleRequestExtensions;

    /** creates a new Request */
    public Request() {
        init();
    }

    /** creates a new Request using given values */
    public Request(CertID reqCert) {

        // singleRequestExtensions keeps its default null here, so encoding this instance produces
        // no [0] element.
        this.reqCert = reqCert;
    }

    /** creates a new Request using given values */
    public Request(CertID reqCert, Extensions singleRequestExtensions) {

        this.reqCert = reqCert;
        this.singleRequestExtensions = singleRequestExtensions;
    }

    /** decodes this Request from the given buffer */
    @Override
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int implLen)
            {
        // When explicit is false the caller has already consumed the SEQUENCE header and passes
        // its content length as implLen.
        int decodeLen = implLen;
        Asn1Tag tag;

        try {
            if (explicit) {
                decodeLen = Asn1Type.matchTag(berBuf, Asn1Tag.SEQUENCE);
            }

            init(); // reset fields before decoding
            // The context limits tag matching to decodeLen bytes, so elements that follow this
            // sequence in the buffer are not taken as its components.
            Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(berBuf, decodeLen);
            IntHolder lenHolder = new IntHolder();

            // Universal class, constructed form, tag number 16 is a SEQUENCE, which is how CertID
            // is encoded; the matched length is left in lenHolder for the nested decode.
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
                reqCert = new CertID();
                reqCert.decode(berBuf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(berBuf, labels[4]);
            // A nonzero _ocspValues.flowFlag makes decoding fail here even when reqCert was read.
            if (_ocspValues.flowFlag != 0)
                throw new Asn1MissingRequiredException(berBuf, labels[4]);

            // Context-specific (0x80), constructed (0x20) tag 0; lenHolder receives the length of
            // the explicit wrapper, not that of the inner Extensions encoding.
            if (context.matchElemTag ((short)0x80, (short)0x20, 0, lenHolder, true)) {
                int explicitEncLen = berBuf.getByteCount ();
                singleRequestExtensions = new Extensions();
                singleRequestExtensions.decode(berBuf, true, lenHolder.value);

                // Bytes consumed by the inner decode must equal the wrapper length, e.g. a [0]
                // length of 12 must be followed by exactly 12 bytes of Extensions encoding.
                int actualLen = berBuf.getByteCount () - explicitEncLen;
                // -9999 marks an indefinite length
                if (actualLen != lenHolder.value &&
                    lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }
            // Trailing content is tolerated unless it starts with a tag this sequence already
            // used, which signals a repeated or misplaced component.
            if (!context.expired()) {
                tag = berBuf.peekTag ();
                if (tag.equals ((short)0x00, (short)0x20, 16)
                        || tag.equals ((short)0x80, (short)0x20, 0))
                    throw new Asn1SeqOrderException ();
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }


    /** encodes this Request to the given encode buffer */
    @Override
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            {
        int encodeLen = 0;

        try {

            // Components are encoded last to first and each tag and length is written after its
            // content, so the optional extensions, last in the sequence, go first.
            if (singleRequestExtensions != null) {
                // explicitEncLen first holds the inner Extensions length, then adds the [0] header
                // bytes, e.g. 20 content bytes plus a 2-byte header give 22.
                int explicitEncLen = singleRequestExtensions.encode (berBuf, true);
                explicitEncLen +=
                  berBuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, explicitEncLen);
                encodeLen +=
                  explicitEncLen;
            }

            if (reqCert != null) {
                encodeLen += reqCert.encode(berBuf,  true);
            }
            else
              throw new Asn1MissingRequiredException (labels[0]);
            if (_ocspValues.flowFlag != 0)
              throw new Asn1MissingRequiredException (labels[0]);

            if (explicit) {
                // The SEQUENCE header covers the summed length of both components, so it can only
                // be written once they are in the buffer.
                encodeLen += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
            }

            return encodeLen;
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }


    /** Initializes this Request */
    public void init() {

        // Clearing both fields lets decode reuse an instance without keeping an extensions value
        // from an earlier decode.
        reqCert = null;
        singleRequestExtensions = null;
    }


    /** Prints this Request's contents to the given print stream */
    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        // The catch blocks rethrow unchanged, so errors from nested print calls reach the caller;
        // absent fields are skipped.
        try {
            indent (out, indent);
            out.println(fieldName + labels[1]);
            if (reqCert != null)  {
              reqCert.print (out, labels[2], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
          throw e;
        }
        try {
            if (singleRequestExtensions != null)  {
              singleRequestExtensions.print (out, labels[3], indent + 1);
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
      String[] encoded = { "", "", "", "", "" };
      String[] s = new String[5];
      for (int j = 0; j < s.length; j++) {
        char[] chars = encoded[j].toCharArray ();
        int k = 0;
        // each label is XOR-masked with a five-character repeating key
        if (chars.length > 0) do {
          int m = k % 5;
          chars[k] ^= (m == 0 ? 23 : m == 1 ? 78 : m == 2 ? 86 : m == 3 ? 119 : 120);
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
