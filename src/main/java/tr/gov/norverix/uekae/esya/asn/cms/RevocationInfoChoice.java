/*
 * Holds one of two revocation alternatives, a CertificateList or an OtherRevocationInfoFormat, and
 * converts it to and from BER. decode reads the tag and length first and uses the tag to pick the
 * alternative, then stores it with setElement under choice id 1 or 2. encode writes whichever
 * element choiceID selects. getElemName and print take their labels from the elemNames table that
 * the static block builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevocationInfoChoice extends Asn1Choice {

    /**
     * These are the choice ids that setElement stores. decode, encode, getElemName, set_crl and
     * set_other use the literals 1 and 2 instead of these constants, so the two must stay equal.
     */
    public static final byte _CRL = 1, _OTHER = 2;
    private static final long serialVersionUID = 55;
    /**
     * The static block fills four names. print uses index 3 as its header, and getElemName picks
     * index 0, 1 or 2.
     */
    private static final String[] elemNames;

    // decodes the element names, then registers the runtime key
    static {
        String s = "";
        String strings[] = new String[4];
        int i = -1;
        int k = 0;
        // Each pass XORs every char of s with the five-char pattern at position j % 5, so char 6
        // uses pattern char 1. It then interns the result and stores it at strings[k]. The state i
        // runs -1, 0, 1, 2, which fills slots 0 to 3 in order. The fourth pass publishes the array
        // and sets the runtime key.
        loop:
        do {
            char ac[] = s.toCharArray();
            int l = ac.length;
            int j = 0;
            if (ac.length > 0) do {
                ac[j] = (char) (ac[j] ^ "_9!\020\\".charAt(j % 5));
                j++;
            } while (l > j);

            String s1 = (new String(ac)).intern();
            switch (i) {
                default:
                    strings[k] = s1;
                    s = "";
                    i = 0;
                    k = 1;
                    break;

                case 0: {
                    strings[k] = s1;
                    s = "";
                    i = 1;
                    k = 2;
                    break;
                }

                case 1: {
                    strings[k] = s1;
                    s = "";
                    i = 2;
                    k = 3;
                    break;
                }

                case 2: {
                    strings[k] = s1;
                    elemNames = strings;
                    Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cms.CmsKeys.key);
                    break loop;
                }
            }
        } while (true);
    }

    public RevocationInfoChoice() {
    }

    public RevocationInfoChoice(byte byte0, Asn1Type asn1type) {
        setElement(byte0, asn1type);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
        Asn1Tag asn1tag = new Asn1Tag();
        // The mark lets the CRL branch reset to the start of the header. CertificateList can then
        // match its own universal constructed SEQUENCE tag (class 0, form 32, number 16) itself.
        asn1berdecodebuffer.mark(8);
        int j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        // This is the byte count just after the header. It is the base for the final length check
        // against j.
        int k = asn1berdecodebuffer.getByteCount();

        choice:
        {
            if (asn1tag.equals((short) 0, (short) 32, 16)) {
                asn1berdecodebuffer.reset();
                CertificateList certificatelist = new CertificateList();
                certificatelist.decode(asn1berdecodebuffer, true, j);
                setElement((byte) 1, certificatelist);
                if (CMSVersion.flag == 0) {
                    break choice;
                }
            }
            // The other alternative is context-specific constructed [1] with an implicit tag. Its
            // header is already consumed, so OtherRevocationInfoFormat decodes only the contents,
            // with explicit false and length j.
            if (asn1tag.equals((short) 128, (short) 32, 1)) {
                OtherRevocationInfoFormat otherrevocationinfoformat = new OtherRevocationInfoFormat();
                otherrevocationinfoformat.decode(asn1berdecodebuffer, false, j);
                setElement((byte) 2, otherrevocationinfoformat);
                // -9999 is the indefinite-length marker. In that case the end-of-contents octets
                // that close the [1] must be consumed here.
                if (j == -9999) {
                    Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
                }
                if (CMSVersion.flag == 0) {
                    break choice;
                }
            }
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        }
        // Unless j is the indefinite marker, the bytes read since k must equal j. For example, j =
        // 40 with 38 bytes read throws Asn1InvalidLengthException.
        int l = asn1berdecodebuffer.getByteCount() - k;
        if (j != -9999 && j != l) {
            throw new Asn1InvalidLengthException();
        } else {
            return;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {
        int i = 0;
        // If no alternative is set, the default case throws. Each case returns the total bytes it
        // wrote.
        switch (choiceID) {
            default:
                throw new Asn1InvalidChoiceOptionException();

            case 1:  // '\001'
                i += ((tr.gov.norverix.uekae.esya.asn.x509.CertificateList) getElement()).encode(asn1berencodebuffer, true);
                if (CMSVersion.flag == 0) {
                    return i;
                }

            case 2:  // '\002'
                // The element is written without its own tag (explicit false). The [1] constructed
                // header around its j content bytes is added after it, and the header's size joins
                // the total.
                int j = ((OtherRevocationInfoFormat) getElement()).encode(asn1berencodebuffer, false);
                i += j + asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 1, j);
                if (CMSVersion.flag == 0) {
                    return i;
                }
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public String getElemName() {
        // Choice 1 maps to elemNames[2] and choice 2 maps to elemNames[0]. Any other id falls
        // through to elemNames[1].
        switch (choiceID) {
            case 1:  // '\001'
                return elemNames[2];

            case 2:  // '\002'
                return elemNames[0];
        }
        return elemNames[1];
    }

    @Override
    public void print(PrintStream printstream, String s, int i) {
        // Prints the header line, then the element one indent level deeper under its choice label,
        // then a blank line at the original indent.
        Asn1Type.indent(printstream, i);
        printstream.println(s + elemNames[3]);

        if (element != null) {
            element.print(printstream, getElemName(), i + 1);
        }
        Asn1Type.indent(printstream, i);
        printstream.println("");
    }

    /**
     * Selects the CRL alternative (id 1) and replaces any element set before. set_other does the
     * same with id 2.
     */
    public void set_crl(CertificateList certificatelist) {
        setElement((byte) 1, certificatelist);
    }

    public void set_other(OtherRevocationInfoFormat otherrevocationinfoformat) {
        setElement((byte) 2, otherrevocationinfoformat);
    }
}
