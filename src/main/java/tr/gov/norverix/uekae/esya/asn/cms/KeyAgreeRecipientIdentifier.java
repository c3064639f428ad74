/*
 * Holds a CMS key-agreement recipient identifier as an ASN.1 CHOICE with two alternatives. The
 * first is an IssuerAndSerialNumber, which keeps its own universal SEQUENCE tag; the second is a
 * RecipientKeyIdentifier carried under a context-specific constructed [0] tag. decode reads one
 * tag and length to pick the alternative and stores it with setElement. encode dispatches on
 * choiceID back to the stored element, while getElemName and print use the same choice number to
 * label output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KeyAgreeRecipientIdentifier extends Asn1Choice    {

    /**
     * Choice numbers for setElement; the setters, decode, encode and getElemName all use the
     * literals 1 and 2 with this meaning, so they must stay in step.
     */
    public final static byte _ISSUERANDSERIALNUMBER = 1;
    public final static byte _RKEYID = 2;

    private final static long serialVersionUID = 55L;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static    {
        // Runs once when the class loads, so the runtime receives RuntimeKey.value before any
        // instance is encoded or decoded.
        Asn1Type.setKey(RuntimeKey.value);
    }

    // Reverses the XOR encoding of the string table with a five-byte rotating key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }


    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean b, int i) throws Asn1Exception {
        // A non-zero flag makes every branch fall through to the error path.
        int flag = CMSVersion.flowFlag;


        Asn1Tag localAsn1Tag = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to the start of the tag, because
        // IssuerAndSerialNumber.decode is called with its tag flag set and reads that tag again
        // itself.
        asn1BerDecodeBuffer.mark(8);
        i = asn1BerDecodeBuffer.decodeTagAndLength(localAsn1Tag);
        // j is taken just after the header, so the final check compares content bytes only against
        // the length i.
        int j = asn1BerDecodeBuffer.getByteCount();

        decoded: {
            // Class 0, constructed form, number 16 is the universal SEQUENCE tag of the first
            // alternative.
            if (true == localAsn1Tag.equals((short) 0, (short) 32, 16)) {
                asn1BerDecodeBuffer.reset();
                IssuerAndSerialNumber _localIssuerAndSerialNumber = new IssuerAndSerialNumber();
                _localIssuerAndSerialNumber.decode(asn1BerDecodeBuffer, true, i);
                setElement((byte) 1, _localIssuerAndSerialNumber);
                if (flag == 0) {
                    break decoded;
                }
            }

            // The [0] tag replaces RecipientKeyIdentifier's own SEQUENCE tag, so its decode is
            // called with the tag flag false and the length already read.
            if (true == localAsn1Tag.equals((short) 128, (short) 32, (short) 0)) {
                RecipientKeyIdentifier _localRecipientKeyIdentifier = new RecipientKeyIdentifier();
                _localRecipientKeyIdentifier.decode(asn1BerDecodeBuffer, false, i);

                setElement((byte) 2, _localRecipientKeyIdentifier);
                // -9999 marks an indefinite length, whose content ends with an end-of-contents tag
                // that must be consumed here.
                if (-9999 == i) {
                    Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }

                if (flag == 0) {
                    break decoded;
                }
            }

            throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, localAsn1Tag);
        }

        int k = asn1BerDecodeBuffer.getByteCount() - j;
        // A definite length that differs from the bytes actually consumed is rejected; an
        // indefinite length skips this check.
        if ((-9999 != i) && (i != k)) {
            throw new Asn1InvalidLengthException();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean b) throws Asn1Exception {
        int flag = CMSVersion.flowFlag;


        int j = 0;

        int i = this.choiceID;

        if (1 == i) {
            j += ((IssuerAndSerialNumber) getElement()).encode(asn1BerEncodeBuffer, true);
            if (flag == 0) {
                return j;
            }
        }

        if (1 == i || 2 == i) {
            int m = ((RecipientKeyIdentifier) getElement()).encode(asn1BerEncodeBuffer, false);
            // The [0] header is written after the contents because its length field needs m. For a
            // 20-byte body it adds tag byte 0xA0 and one length byte, so j becomes 22.
            j += m + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, m);
            if (flag == 0) {
                return j;
            }
        }

        throw new Asn1InvalidChoiceOptionException();
    }


    @Override
    public String getElemName() {
        int i = this.choiceID;
        if (1 == i) {
            return STRINGS[3];
        }
        if (2 == i) {
            return STRINGS[1];
        }

        // Any choiceID other than 1 or 2 gets this fallback label.
        return STRINGS[2];
    }


    @Override
    public void print(PrintStream printstream, String str, int i) {
        // One header line at indent i, then the element one level deeper under the name from
        // getElemName, then a closing line back at indent i.
        indent(printstream, i);
        printstream.println(str + STRINGS[0]);
        if (null != this.element) {
            this.element.print(printstream, getElemName(), i + 1);
        }

        indent(printstream, i);
        printstream.println("");
    }


    public void set_issuerAndSerialNumber(IssuerAndSerialNumber issuerandserialnumber) {
        setElement((byte) 1, issuerandserialnumber);
    }


    public void set_rKeyId(RecipientKeyIdentifier recipientkeyidentifier) {
        setElement((byte) 2, recipientkeyidentifier);
    }

    public KeyAgreeRecipientIdentifier()
    {
    }


    /**
     * byte0 must be 1 or 2 for encode and getElemName to recognise the element.
     */
    public KeyAgreeRecipientIdentifier(byte byte0, Asn1Type asn1Type) {
        setElement(byte0, asn1Type);
    }
}
