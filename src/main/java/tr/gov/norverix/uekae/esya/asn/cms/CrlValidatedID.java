/*
 * Maps an ASN.1 SEQUENCE holding a CRL hash and an optional CRL identifier to and from BER. decode
 * checks the outer SEQUENCE tag when explicit, clears both fields through init, then reads
 * crlHash, which must start with an OCTET STRING or SEQUENCE tag. It reads crlIdentifier only if a
 * SEQUENCE tag follows. encode writes the fields last to first and adds the SEQUENCE header after
 * them, so it returns content length plus header length, while print writes an indented tree using
 * the element name table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CrlValidatedID extends Asn1Type {

	private static final long serialVersionUID = 55;

    /**
     * Indexes 0 to 2 label print output, 3 and 4 name the missing element in decode errors, and 5
     * names it in the encode error.
     */
    private static final String[] elementNames = new String[] {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    static {
        // Runs once when the class is loaded, before any instance can encode or decode.
        Asn1Type.setKey(CmsRuntimeKeys.key);
    }

    /**
     * Required: encode throws if it is null.
     */
    public OtherHash crlHash;
    /**
     * Optional: null means the element is absent and encode skips it.
     */
    public CrlIdentifier crlIdentifier;

    // Reverses the XOR masking of the element name strings.
    private static String unmask(String s) {
        // Each character is XORed with a key picked by its index modulo 5; for example index 7
        // gives 7 % 5 = 2 and key 94. Interning makes equal results share one pooled instance.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 24; break;
                case 1: mask = 97; break;
                case 2: mask = 94; break;
                case 3: mask = 115; break;
                default: mask = 64; break;
            }
            cs[i] ^= mask;
        }
        return new String(cs).intern();
    }

    public CrlValidatedID() {
        init();
    }

    /**
     * Leaves crlIdentifier null, so encode omits it.
     */
    public CrlValidatedID(OtherHash crlHash) {
        this.crlHash = crlHash;
    }

    public CrlValidatedID(OtherHash crlHash, CrlIdentifier crlIdentifier) {
        this.crlHash = crlHash;
        this.crlIdentifier = crlIdentifier;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen)
    {
        // When explicit, the SEQUENCE tag and length are in the buffer; matchTag consumes them and
        // replaces implicitLen with the content length that bounds the context below.
        if (explicit) {
            try {
                implicitLen = matchTag (decBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Clearing first keeps a crlIdentifier from an earlier decode on the same object from
        // surviving when this input lacks one.
        init();

        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext (decBuf, implicitLen);

        IntHolder lenHolder = new IntHolder ();
        Asn1Tag tag;
        // Empty content means the required crlHash is absent.
        if (context.expired ()) {
            throw new Asn1MissingRequiredException (decBuf, elementNames[4]);
        }

        // crlHash starts with either an OCTET STRING or a SEQUENCE
        tag = decBuf.peekTag ();
        try {
            if (!tag.equals ((short) 0, (short) 0, 4) &&
                !tag.equals ((short) 0, (short) 32, 16)) {
                throw new Asn1MissingRequiredException (decBuf, elementNames[3]);
            }
            crlHash = new OtherHash ();
            // Called with explicit true, so OtherHash reads its own tag and length from the
            // buffer.
            crlHash.decode (decBuf, true, lenHolder.value);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Optional SEQUENCE - crlIdentifier
        try {
            // Only a constructed universal SEQUENCE tag (class 0, form 32, number 16) selects
            // crlIdentifier; any other tag leaves it null as set by init.
            if (context.matchElemTag
               ((short) 0, (short) 32, 16, lenHolder, false)) {
                crlIdentifier = new CrlIdentifier ();
                crlIdentifier.decode
                    (decBuf, true, lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Content left over is checked only for a second SEQUENCE, which is reported as out of
        // order; other trailing tags are not read here.
        if (!context.expired ()) {
            // A further SEQUENCE here is out of order
            tag = decBuf.peekTag ();
            try {
                if (tag.equals ((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
    {
		int totalLen = 0;

        // Fields go in reverse order, last field first, because the header and earlier fields are
        // written after the later ones.
        if (crlIdentifier != null) {
            totalLen += crlIdentifier.encode (encBuf, true);
        }

        if (crlHash == null) {
            throw new Asn1MissingRequiredException (elementNames[5]);
        }
        totalLen += crlHash.encode (encBuf, true);

        if (explicit) {
            // The header comes last because its length is only known once both fields are written.
            totalLen += encBuf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }


    /**
     * Resets both fields to absent; decode relies on this before reading.
     */
    public void init() {
        crlHash = null;
        crlIdentifier = null;
    }

    @Override
    public void print(PrintStream ps, String elemName, int indent)
    {
        // Prints a header line, then each present child one indent level deeper, then a closing
        // line at the caller's indent.
        indent(ps, indent);  ps.println(elemName + elementNames[0]);

        if (crlHash != null) {
            crlHash.print (ps, elementNames[2],indent+1);
        }

        if (crlIdentifier != null) {
            crlIdentifier.print (ps, elementNames[1],indent+1);
        }

        indent(ps, indent);  ps.println("");

    }



}
