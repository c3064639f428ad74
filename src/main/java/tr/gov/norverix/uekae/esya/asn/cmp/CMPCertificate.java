/*
 * Represents a certificate that is one of three alternatives, a Certificate, a PassportCVCerticate
 * or a NonSelfDescCVCwithHeader, stored as the runtime choice element with IDs 1, 2 and 3. decode
 * reads the outer tag to pick the alternative, rewinds, lets that type decode itself, and then
 * checks the bytes consumed against the header length. encode dispatches on the stored choice ID.
 * print gets element names from getElemName, which reads the messages table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate extends Asn1Choice {

    /**
     * Choice IDs that encode and getElemName switch on; decode and the setters pass the same
     * numbers as literals.
     */
    public static final byte _X509V3PKCERT = 1;

    public static final byte _SELFDESCCVC = 2;

    public static final byte _NONSELFDESCCVCWITHHEADER = 3;

    /**
     * Five-entry name table: slot 0 is the print header, slots 2, 1 and 4 name choices 1, 2 and 3,
     * and slot 3 is returned for any other choice ID.
     */
    private static final String[] messages;

    private static final long serialVersionUID = 55;

    static {

        // Same fill loop as the other tables but with its own five keys: the default branch fills
        // slot 0, cases 0 to 2 fill slots 1 to 3, and case 3 fills slot 4 and ends the loop.
        String a[] = new String[5];
        String s = "";
        int j = -1;
        int i = 0;

        // Each pass decodes one string and stores it in the next slot of the table
        table:
        do {
            char ac[] = s.toCharArray();
            int length = ac.length;
            int k = 0;

            if (ac.length > 0) do {
                char c = ac[k];
                switch (k % 5) {
                    case 0:
                        ac[k] = (char) (c ^ 0x11);
                        break;

                    case 1:
                        ac[k] = (char) (c ^ 0x49);
                        break;

                    case 2:
                        ac[k] = (char) (c ^ 0x6c);
                        break;

                    case 3:
                        ac[k] = (char) (c ^ 0x20);
                        break;

                    default:
                        ac[k] = (char) (c ^ 0x1e);
                        break;
                }
                k++;
            } while (k < length);
            String s1 = (new String(ac)).intern();

            switch (j) {
                case 0:
                    a[i] = s1;
                    s = "";
                    j = 1;
                    i = 2;
                    break;

                case 1:
                    a[i] = s1;
                    s = "";
                    j = 2;
                    i = 3;
                    break;

                case 2:
                    a[i] = s1;
                    i = 4;
                    s = "";
                    j = 3;
                    break;

                case 3:
                    a[i] = s1;
                    break table;

                default:
                    a[i] = s1;
                    s = "";
                    j = 0;
                    i = 1;
                    break;
            }
        } while (true);
        messages = a;
        Asn1Type.setKey(AsnKeys.key);
    }

    public CMPCertificate() {
    }

    public CMPCertificate(byte choice, Asn1Type asn1type) {
        setElement(choice, asn1type);
    }

    /**
     * flag and i are ignored; the header is always read here.
     */
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
        Asn1Tag asn1tag = new Asn1Tag();
        // Marking before the header lets reset rewind, so the chosen alternative decodes its own
        // tag and length with flag true.
        asn1berdecodebuffer.mark(8);
        int j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        // k is the byte count just past the header, so l below comes out as the content length.
        // For example, a 4-byte header and 300 content bytes leave the count at k plus 300 after
        // the element decodes, giving l = 300, which must equal j.
        int k = asn1berdecodebuffer.getByteCount();

        try {
            // Universal constructed SEQUENCE selects the X.509 certificate; application-class
            // constructed tags 33 and 34 select the other two alternatives.
            if (asn1tag.equals((short) 0, (short) 32, 16)) {
                asn1berdecodebuffer.reset();
                Certificate x509certificate = new Certificate();
                x509certificate.decode(asn1berdecodebuffer, true, j);
                setElement((byte) 1, x509certificate);
            } else if (asn1tag.equals((short) 64, (short) 32, 33)) {
                asn1berdecodebuffer.reset();
                PassportCVCerticate passportcvcerticate = new PassportCVCerticate();
                passportcvcerticate.decode(asn1berdecodebuffer, true, j);
                setElement((byte) 2, passportcvcerticate);
            } else if (asn1tag.equals((short) 64, (short) 32, 34)) {
                asn1berdecodebuffer.reset();
                NonSelfDescCVCwithHeader nonselfdesccvcwithheader = new NonSelfDescCVCwithHeader();
                nonselfdesccvcwithheader.decode(asn1berdecodebuffer, true, j);
                setElement((byte) 3, nonselfdesccvcwithheader);
            } else {
                try {
                    throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        int l = asn1berdecodebuffer.getByteCount() - k;

        // A header length of -9999 skips the comparison; any other mismatch throws
        // Asn1InvalidLengthException.
        if (j != -9999 && j != l) {
            try {
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            return;
        }
    }

    /**
     * flag is ignored because the choice writes no tag of its own: the element always writes its
     * full tag, and the return value is the element's byte count. Any choice ID other than 1, 2 or
     * 3 throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {

        int i = 0;

        switch (choiceID) {
            case 1: // '\001'
                i += ((Certificate) getElement()).encode(asn1berencodebuffer, true);
                break;

            case 2: // '\002'
                i += ((PassportCVCerticate) getElement()).encode(asn1berencodebuffer, true);
                break;

            case 3: // '\003'
                i += ((NonSelfDescCVCwithHeader) getElement()).encode(asn1berencodebuffer, true);
                break;

            default:
                try {
                    throw new Asn1InvalidChoiceOptionException();
                } catch (Asn1Exception e) {
                    throw e;
                }
        }

        return i;
    }


    /**
     * Maps choice IDs 1, 2 and 3 to table slots 2, 1 and 4; any other ID falls through to slot 3
     * instead of throwing.
     */
    public String getElemName() {

        try {
            switch (choiceID) {
                case 1: // '\001'
                    return messages[2];

                case 2: // '\002'
                    return messages[1];

                case 3: // '\003'
                    return messages[4];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        return messages[3];
    }

    /**
     * Prints the header, then the element one level deeper under the name from getElemName; a null
     * element prints only the header and the closing blank line.
     */
    public void print(PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);
            printstream.println(s + messages[0]);
            if (element != null) {
                element.print(printstream, getElemName(), i + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Each setter stores its argument under its fixed choice ID, replacing any current element.
     */
    public void set_nonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader nonselfdesccvcwithheader) {
        setElement((byte) 3, nonselfdesccvcwithheader);
    }

    public void set_selfDescCVC(SelfDescCVC selfdesccvc) {
        setElement((byte) 2, selfdesccvc);
    }

    public void set_x509v3PKCert(Certificate x509certificate) {
        setElement((byte) 1, x509certificate);
    }
}
