/*
 * Represents an INTEGER version number whose only changed behaviour is printing. print writes one
 * indented line made of the caller's name, a fixed label and the integer's text, with no nested
 * block.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion extends Asn1Integer{

    public CscaMasterListVersion() {
    }

    public CscaMasterListVersion(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream outStream, String junkName, int level) {
        indent(outStream, level);
        outStream.println(junkName + label + toString());
    }

    /**
     * The only named version value in this class; the constructors do not check that the value
     * equals it.
     */
    public static final int v1 = 1;

    private static final long serialVersionUID = 55L;

    private static final String label;

    /** Reverses the XOR masking of the embedded string constant. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            // Keys repeat every five characters, so index 5 again uses 104.
            switch (idx % 5) {
                case 0: mask = 104; break;
                case 1: mask = 33; break;
                case 2: mask = 62; break;
                case 3: mask = 75; break;
                default: mask = 118; break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        label = unmask("H\u001c\u001e");
        setKey(KeyMaterial.key);
    }
}
