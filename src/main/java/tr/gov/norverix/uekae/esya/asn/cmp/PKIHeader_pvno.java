/*
 * An INTEGER holding the protocol version, with named values cmp1999 = 1 and cmp2000 = 2. print
 * writes the name, a fixed label and the numeric value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * Value compared against the decoded integer; the class itself does not restrict it to these
     * two values.
     */
    public static final int cmp1999 = 1;

    public static final int cmp2000 = 2;

    public PKIHeader_pvno() {
    }

    public PKIHeader_pvno(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream _ps, String _name, int _indent) {
        indent(_ps, _indent);
        _ps.println(_name + versionLabel + toString());
    }

    /**
     * Built once at class load by XORing each character with a key chosen by its position modulo
     * 5, then interned.
     */
    private static final String versionLabel;
    static {
        char[] name = "".toCharArray();
        for (int i_0 = 0, i_1 = 0, i_2 = name.length; i_2 > i_1 || i_0 != 0; ) {
            if (i_0 != 0) {
                i_0 = 0;
            }
            name[i_1] = (char) (name[i_1] ^ (i_1 % 5 != 0 ? i_1 % 5 != 1 ? i_1 % 5 != 2 ? i_1 % 5 != 3 ? 127
                    : 'i'
                    : 2
                    : 19
                    : 25));
            i_1++;
        }

        versionLabel = new String(name).intern();

        setKey(AsnKeys.key);
    } /* static initializer for versionLabel */

}
