/*
 * Holds a Holder value whose three optional parts each carry a context-specific constructed tag,
 * [0], [1] or [2], in place of their own tag, and converts it to and from BER. decode reads the
 * parts in tag order inside one bounded context and checks that each used exactly the length its
 * tag declared. encode writes the parts in reverse, adding each context tag itself, and print
 * dumps the parts that are set. Any subset of parts, including none, is accepted: an empty
 * SEQUENCE decodes to three nulls and encodes back with length zero.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Holder ::= SEQUENCE  {
     baseCertificateID  [0] IssuerSerial OPTIONAL,
     entityName         [1] GeneralNames OPTIONAL,
     objectDigestInfo   [2] ObjectDigestInfo OPTIONAL
     }
 */

public class Holder extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * All three parts are optional; null means absent on encode and after decode.
     */
    public IssuerSerial         baseCertificateID;
    public GeneralNames         entityName;
    public ObjectDigestInfo     objectDigestInfo;


    public Holder() { init(); }

    public Holder(IssuerSerial baseCertificateID,
                    GeneralNames entityName,
                    ObjectDigestInfo objectDigestInfo) {

        this.baseCertificateID = baseCertificateID;
        this.entityName = entityName;
        this.objectDigestInfo = objectDigestInfo;
    }

    /**
     * Method decode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implicitLen) {
        int len = implicitLen;
        try {
            if (explicit) {
                len = matchTag(binBuf, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Clears earlier values so that parts missing from this input end up null.
        init();
        Asn1BerDecodeContext lcontext =
            new Asn1BerDecodeContext(binBuf, len);
        IntHolder lenHolder = new IntHolder();
        try {
            // Matches [0]: 0x80 is the context-specific class and 0x20 the constructed bit.
            if (lcontext.matchElemTag((short)0x0080, (short)0x0020, (int)0x00000000, lenHolder, true)) {
                // The part is decoded with explicit=false because [0] replaces its own SEQUENCE
                // tag; byte counts taken before and after measure how much it consumed.
                int total = binBuf.getByteCount();
                baseCertificateID = new IssuerSerial();
                baseCertificateID.decode(binBuf, false, lenHolder.value);
                total = binBuf.getByteCount() - total;
                try {
                    // The part must consume exactly the declared length, e.g. a declared 12 with
                    // only 10 bytes read throws; a declared length of -9999 skips the check.
                    if ((total != lenHolder.value) && (lenHolder.value != -9999))
                        throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Same steps for [1]; if [0] was absent, this is the first tag that matches.
            if (lcontext.matchElemTag((short)0x0080, (short)0x0020, (int)0x00000001, lenHolder, true)) {
                int total = binBuf.getByteCount();
                entityName = new GeneralNames();
                entityName.decode(binBuf, false, lenHolder.value);
                total = binBuf.getByteCount() - total;
                try {
                    if ((total != lenHolder.value) && (lenHolder.value != -9999))
                        throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Same steps for [2], the last part the sequence allows.
            if (lcontext.matchElemTag((short)0x0080, (short)0x0020, (int)0x00000002, lenHolder, true)) {
                int total = binBuf.getByteCount();
                objectDigestInfo = new ObjectDigestInfo();
                objectDigestInfo.decode(binBuf, false, lenHolder.value);
                total = binBuf.getByteCount() - total;
                try {
                    if ((total != lenHolder.value) && (lenHolder.value != -9999))
                        throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // A leftover [0], [1] or [2] means a part was repeated or came out of order. For example,
        // [1] before [0] fails the [0] check, matches [1], then finds [0] here and throws. Other
        // tags are left unread.
        if (!lcontext.expired()) {
            try {
                // Peek any untagged primitive data here
                Asn1Tag nextTag;
                nextTag = binBuf.peekTag ();

                if (nextTag.equals ((short)0x0080, (short)0x0020, (int)0x00000000L)
                    ||
                    nextTag.equals ((short)0x0080, (short)0x0020, (int)0x00000001L)
                    ||
                    nextTag.equals ((short)0x0080, (short)0x0020, (int)0x00000002L)
                    )
                    throw new Asn1SeqOrderException();

            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Method encode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) {
        int totalLen = 0;
        int sublen;

        // Parts go last to first, and each context tag comes after its contents using the measured
        // length, since the buffer fills back to front; the output therefore reads [0], [1], [2].
        if (objectDigestInfo != null) {
            // explicit=false leaves out the part's own outer tag, which the context tag replaces.
            sublen = objectDigestInfo.encode(binBuf, false);
            totalLen += sublen;
            totalLen += binBuf.encodeTagAndLength((short)0x0080,
                 (short)0x0020, (int)0x00000002, sublen);
        }

        // Example: a 10-byte GeneralNames gets tag [1] with a one-byte length, which adds 2 bytes,
        // so totalLen grows by 12.
        if (entityName != null) {
            sublen = entityName.encode(binBuf, false);
            totalLen += sublen;
            totalLen +=
                binBuf.encodeTagAndLength((short)0x0080,
                    (short)0x0020, (int)0x00000001, sublen);
        }

        if (baseCertificateID != null) {
            sublen = baseCertificateID.encode(binBuf, false);
            totalLen += sublen;
            totalLen +=
                binBuf.encodeTagAndLength((short)0x0080,
                    (short)0x0020, (int)0x00000000, sublen);
        }


        // The SEQUENCE length covers the parts plus their context tags; with every part null it is
        // zero.
        if (explicit) {
            totalLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,
                totalLen);
        }

        return totalLen;

    }

    public void init() {

        baseCertificateID = null;
        entityName = null;
        objectDigestInfo = null;

    }

    /**
     * Print method
     */
    @Override
    public void print(PrintStream ps, String name, int indent) {
        // Header line, then each part that is set one level deeper. The fieldNames indexes used
        // here do not follow field order, so any change to the array means checking each use.
        try {
            indent(ps, indent);
            ps.println(name + fieldNames[3]);
            if (baseCertificateID != null)
                baseCertificateID.print(ps, fieldNames[1], indent + 1);
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (entityName != null)
                entityName.print(ps, fieldNames[2], indent + 1);
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (objectDigestInfo != null)
                objectDigestInfo.print(ps, fieldNames[0], indent + 1);
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        
        indent(ps, indent);
        ps.println("");
    }

    /**
     * Strings are stored XOR-scrambled with a five-value key.
     */
    private static String unscramble(String s) {
        // Each char is XORed with one of five values picked by index mod 5, so running the loop
        // twice restores the input; intern() makes equal results share one String.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] ^= (char) (k == 0 ? 35 : k == 1 ? 89 : k == 2 ? 79 : k == 3 ? 36 : 10);
        }
        return new String(chars).intern();
    }

    private static final String[] fieldNames = {
        unscramble(""),
        unscramble(""),
        unscramble(""),
        unscramble(""),
    };

    static {
         // Runs once when the class loads and passes KeyConstants.key to Asn1Type.setKey.
         Asn1Type.setKey (KeyConstants.key);
    }
}
