/*
 * Holds a CMP status code as an ASN.1 INTEGER, inheriting all encoding and decoding from
 * Asn1Integer and adding named values from 0 to 6 plus a print method. The number itself is kept
 * by the base class, so new PKIStatus(PKIStatus.waiting) holds 3.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer
{
    /**
     * These constants are plain int values for callers to compare with the decoded value; nothing
     * here checks that a decoded value is one of them.
     */
    public static final int rejection = 2;
    public static final int grantedWithMods = 1;
    public static final int waiting = 3;
    public static final int revocationWarning = 4;

    public static final int revocationNotification = 5;
    public static final int keyUpdateWarning = 6;

    public static final int accepted = 0;

    public PKIStatus() {
    }

    public PKIStatus(long value) {
        super(value);
    }

    public void print(PrintStream pStream, String prefix, int indent) {
        indent(pStream, indent);
        // Prints one indented line made of the caller's prefix, the fixed label and the integer's
        // text form.
        pStream.println(prefix + label + toString());
    }


    private static final String label;

    static
    {
        // the label is stored XOR-masked with a five-value repeating key
        String s = "";
        char chars[] = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch(i % 5)
            {
                case 0:
                    mask = 23;
                    break;

                case 1:
                    mask = 124;
                    break;

                case 2:
                    mask = 70;
                    break;

                case 3:
                    mask = 59;
                    break;

                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        s = new String(chars);
        label = s.intern();
        Asn1Type.setKey(AsnKeys.key);
    }

    private static final long serialVersionUID = 55L;
}
