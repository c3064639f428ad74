/*
 * Models a CMS KeyAgreeRecipientInfo as an ASN.1 SEQUENCE of five public fields: version,
 * originator under explicit [0], an optional ukm OCTET STRING under explicit [1],
 * keyEncryptionAlgorithm and recipientEncryptedKeys. decode clears the fields with init and then
 * reads each element in that order inside a context bounded by the sequence length. It throws
 * Asn1MissingRequiredException when a required element is absent. encode walks the same fields in
 * reverse order, writing each tag after its contents, and adds the SEQUENCE header last. print
 * lists the present fields in ASN.1 order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyAgreeRecipientInfo extends Asn1Type   {
    private final static long serialVersionUID = 55L;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static {
        // Runs once when the class loads, handing RuntimeKey.value to the runtime before any
        // instance is used.
        Asn1Type.setKey(RuntimeKey.value);
    }

    // Reverses the XOR encoding of the string table with a five-byte rotating key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    public CMSVersion version;

    public OriginatorIdentifierOrKey originator;

    public AlgorithmIdentifier keyEncryptionAlgorithm;

    public RecipientEncryptedKeys recipientEncryptedKeys;

    /**
     * Optional user keying material; it is the only field that decode may leave null and that
     * encode may omit.
     */
    public Asn1OctetString ukm;



    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean b, int i) throws Asn1Exception {
        // A non-zero flag makes every required element report as missing.
        int flag = CMSVersion.flowFlag;

        // With the tag flag set, the SEQUENCE tag is read here and its length replaces i.
        // Otherwise the caller has already consumed the tag and passes the content length in i.
        if (b) {
            i = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }

        // Clearing first means a reused instance never keeps a ukm from an earlier decode when the
        // new input has none.
        init();
        // The context limits element matching to the i content bytes of this sequence; expired
        // later tests whether any of them remain.
        Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
                asn1BerDecodeBuffer, i);
        IntHolder localIntHolder = new IntHolder();


        // version uses the universal primitive INTEGER tag (class 0, form 0, number 2) and must
        // come first.
        if (true != localAsn1BerDecodeContext.matchElemTag((short) 0,
                (short) 0, 2, localIntHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[6]);
        }
        this.version = new CMSVersion();
        this.version.decode(asn1BerDecodeBuffer, true, localIntHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[6]);
        }

        if (true == localAsn1BerDecodeContext.matchElemTag((short) 128,
                (short) 32, 0, localIntHolder, true)) {
            // Bytes consumed inside the [0] wrapper are measured from here and compared with the
            // wrapper's length. When that length is indefinite (-9999), the closing
            // end-of-contents tag is read instead.
            int j = asn1BerDecodeBuffer.getByteCount();
            this.originator = new OriginatorIdentifierOrKey();
            this.originator.decode(asn1BerDecodeBuffer, true, localIntHolder.value);

            int k = asn1BerDecodeBuffer.getByteCount() - j;
            if ((k != localIntHolder.value) && (-9999 != localIntHolder.value)) {
                throw new Asn1InvalidLengthException();
            }
            if (-9999 == localIntHolder.value) {
                Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        } else {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[7]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[7]);
        }


        // ukm is optional: if the next tag is not [1], decoding moves on to keyEncryptionAlgorithm
        // without error.
        if (true == localAsn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, localIntHolder, true)) {
            this.ukm = new Asn1OctetString();
            this.ukm.decode(asn1BerDecodeBuffer, true, localIntHolder.value);
            if (-9999 == localIntHolder.value) {
                Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        }

        // keyEncryptionAlgorithm and recipientEncryptedKeys both carry the universal SEQUENCE tag,
        // so only their position tells them apart.
        if (true != localAsn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, localIntHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[8]);
        }


        this.keyEncryptionAlgorithm = new AlgorithmIdentifier();
        this.keyEncryptionAlgorithm.decode(asn1BerDecodeBuffer, true, localIntHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[8]);
        }

        if (true == localAsn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, localIntHolder, false)) {
            this.recipientEncryptedKeys = new RecipientEncryptedKeys();
            this.recipientEncryptedKeys.decode(asn1BerDecodeBuffer, true, localIntHolder.value);
        } else {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[9]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[9]);
        }


        // If bytes remain and the next tag is one of this sequence's element tags, an element is
        // repeated or out of place. Any other tag is left unread in the buffer.
        if (!localAsn1BerDecodeContext.expired()) {
            Asn1Tag localAsn1Tag = asn1BerDecodeBuffer.peekTag();
            if ((true == localAsn1Tag.equals((short) 0, (short) 0, 2)) ||
                    (true == localAsn1Tag.equals((short) 128, (short) 32, 0)) ||
                    (true == localAsn1Tag.equals((short) 128, (short) 32, 1)) ||
                    (true == localAsn1Tag.equals((short) 0, (short) 32, 16))) {
                throw new Asn1SeqOrderException();
            }
        }


        // For an indefinite-length outer sequence, the terminating end-of-contents tag belongs to
        // this level and is consumed last.
        if ((b) && (-9999 == i)) {
            Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean b) throws Asn1Exception {
        int flag = CMSVersion.flowFlag;

        // i accumulates the byte count returned by each step, and that total is the method's
        // result.
        int i = 0;
        // Fields are written in reverse of their ASN.1 order, and each wrapper header follows its
        // contents because it needs their length.
        if (this.recipientEncryptedKeys != null) {
            i += this.recipientEncryptedKeys.encode(asn1BerEncodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[13]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[13]);
        }


        if (this.keyEncryptionAlgorithm != null) {
            i += this.keyEncryptionAlgorithm.encode(asn1BerEncodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[10]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[10]);
        }


        // An absent ukm writes nothing. A present one adds its k content bytes plus the [1]
        // header, for example 16 bytes plus 0xA1 and one length byte.
        if (this.ukm != null) {
            int k = this.ukm.encode(asn1BerEncodeBuffer, true);
            i += k + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, k);
        }

        if (this.originator != null) {
            int m = this.originator.encode(asn1BerEncodeBuffer, true);
            i += m + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, m);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[12]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[12]);
        }


        if (this.version != null) {
            i += this.version.encode(asn1BerEncodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[11]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[11]);
        }


        // Example: if the elements total 150 bytes, the header is 0x30 followed by the long-form
        // length 0x81 0x96, so 153 is returned.
        if (b) {
            i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }

        return i;
    }


    /**
     * Sets every field to null; the no-argument constructor and decode both rely on this starting
     * state.
     */
    public void init() {
        this.version = null;

        this.originator = null;

        this.ukm = null;

        this.keyEncryptionAlgorithm = null;

        this.recipientEncryptedKeys = null;

    }

    @Override
    public void print(PrintStream printstream, String str, int i) {
        indent(printstream, i);
        printstream.println(str + STRINGS[4]);
        if (null != this.version) {
            this.version.print(printstream, STRINGS[5], i + 1);
        }


        if (null != this.originator) {
            this.originator.print(printstream, STRINGS[0], i + 1);
        }


        if (null != this.ukm) {
            this.ukm.print(printstream, STRINGS[2], i + 1);
        }


        if (null != this.keyEncryptionAlgorithm) {
            this.keyEncryptionAlgorithm.print(printstream, STRINGS[3], i + 1);
        }


        if (null != this.recipientEncryptedKeys) {
            this.recipientEncryptedKeys.print(printstream, STRINGS[1], i + 1);
        }


        indent(printstream, i);
        printstream.println("");
    }

    public KeyAgreeRecipientInfo() {
        init();
    }

    /**
     * Leaves ukm null, so encode omits the [1] element; the numeric version is wrapped in a new
     * CMSVersion.
     */
    public KeyAgreeRecipientInfo(long version,
                                 OriginatorIdentifierOrKey originator,
                                 AlgorithmIdentifier keyEncryptionAlgorithm,
                                 RecipientEncryptedKeys recipientEncryptedKeys) {
        this.version = new CMSVersion(version);
        this.originator = originator;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * Wraps the raw ukm bytes in a new Asn1OctetString, so the ukm field is non-null and encode
     * emits the [1] element.
     */
    public KeyAgreeRecipientInfo(long version, OriginatorIdentifierOrKey originator, byte[] ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys)

    {
        this.version = new CMSVersion(version);
        this.originator = originator;
        this.ukm = new Asn1OctetString(ukm);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * Stores the given objects as they are; a null ukm gives the same result as the four-argument
     * form.
     */
    public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, Asn1OctetString ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys)

    {
        this.version = version;
        this.originator = originator;
        this.ukm = ukm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * Without a ukm argument, the field keeps its null default and encode leaves [1] out.
     */
    public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys)

    {
        this.version = version;
        this.originator = originator;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }
}
