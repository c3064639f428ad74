/*
 * Converts a SEQUENCE of a digest algorithm identifier followed by the digest bytes to and from
 * BER. decode requires both elements in that order, rejects a repeated element after them and
 * consumes the end-of-contents marker for indefinite lengths. encode writes the digest before the
 * algorithm and then the SEQUENCE header, because the encoding is built from the last field back.
 * init clears both fields at the start of decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestInfo extends Asn1Type {

	private static final long serialVersionUID = 55;

    /**
     * Indexes 0 and 1 name missing fields in encode errors, 2 and 3 in decode errors, and 4 to 6
     * label print output.
     */
    private static final String[] elementNames = new String[] {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    static {
        Asn1Type.setKey(CmsKeys.key);
    }

    public AlgorithmIdentifier digestAlgorithm;
    public Asn1OctetString digest;

    // Reverses the XOR masking of the element name strings.
    private static String unmask(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 86; break;
                case 1: mask = 107; break;
                case 2: mask = 46; break;
                case 3: mask = 9; break;
                default: mask = 55; break;
            }
            cs[i] ^= mask;
        }
        return new String(cs).intern();
    }

    public DigestInfo() {
        init();
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm, Asn1OctetString digest) {
        this.digestAlgorithm = digestAlgorithm;
        this.digest = digest;
    }

    /**
     * Wraps the raw bytes in an OCTET STRING; the byte array is handed to Asn1OctetString as
     * given.
     */
    public DigestInfo(AlgorithmIdentifier digestAlgorithm, byte[] digest) {
        this.digestAlgorithm = digestAlgorithm;
        this.digest = new Asn1OctetString ( digest );
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen)
    {
        if (explicit) {
            try {
                implicitLen = matchTag (decBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Clearing both fields means a failed decode does not leave values from an earlier decode.
        init();

        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext (decBuf, implicitLen);
        IntHolder lenHolder = new IntHolder ();

        // SEQUENCE - digestAlgorithm
        try {
            // A constructed universal SEQUENCE tag (class 0, form 32, number 16) must come first;
            // lenHolder receives its length, which is passed to the nested decode.
            if (context.matchElemTag
               ((short) 0, (short) 32, 16, lenHolder, false)) {
                digestAlgorithm = new AlgorithmIdentifier ();
                digestAlgorithm.decode (decBuf, true, lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException (decBuf, elementNames[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // OCTET STRING - digest
        try {
            // Next must be a primitive universal OCTET STRING (number 4); any other tag means the
            // digest is missing.
            if (context.matchElemTag
               ((short) 0, (short) 0, 4, lenHolder, false)) {
                digest = new Asn1OctetString ();
                digest.decode (decBuf, true, lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException (decBuf, elementNames[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Only a further SEQUENCE or OCTET STRING is treated as an ordering error; other trailing
        // tags are not read.
        if (!context.expired ()) {
            // A repeated element here is out of order
            Asn1Tag tag = decBuf.peekTag ();
            try {
                if (tag.equals ((short) 0, (short) 32, 16) ||
                    tag.equals ((short) 0, (short) 0, 4)) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Indefinite length: consume the end-of-contents marker
        if (explicit && implicitLen == -9999)
            matchTag (decBuf, Asn1Tag.EOC);
    }


    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
    {
		int totalLen = 0;

        // The digest is checked before the algorithm, so when both are null the error names the
        // digest.
        if (digest == null) throw new Asn1MissingRequiredException (elementNames[0]);
        totalLen += digest.encode (encBuf, true);

        if (digestAlgorithm == null) throw new Asn1MissingRequiredException (elementNames[1]);
        totalLen += digestAlgorithm.encode (encBuf, true);

        // The header goes last because the content length is known only after both fields are
        // written.
        if (explicit) {
            totalLen += encBuf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }


    public void init() {
        digestAlgorithm = null;
        digest = null;
    }

    @Override
    public void print(PrintStream ps, String elemName, int indent)
    {
        // Prints a header line, the present fields one level deeper, then a closing line.
        indent(ps, indent);  ps.println(elemName + elementNames[5]);
        if (digestAlgorithm != null) {
            digestAlgorithm.print (ps, elementNames[4],indent+1);
        }
        if (digest != null) {
            digest.print (ps, elementNames[6],indent+1);
        }
        indent(ps, indent);  ps.println("");

    }



}
