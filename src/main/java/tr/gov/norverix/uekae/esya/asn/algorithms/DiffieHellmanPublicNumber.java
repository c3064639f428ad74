/*
 * Wraps an ASN.1 INTEGER whose decode and encode pass straight through to Asn1Integer; only print
 * differs, writing the name, a label built once in the static block and the value on one indented
 * line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class DiffieHellmanPublicNumber extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    private static final String label;

    // Decodes the label string and registers the runtime key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;

        // This block transforms a single string, using masks 69, 54, 116 and 48 picked by position
        // modulo 5. Remainders 2 and 4 share 116 through the combined case, so position 9 gives 9
        // % 5 = 4 and mask 116.
        if(length == 1 || length > pos) {
            do {
                int keyIndex = pos;

                while(true) {
                    char original = chars[pos];
                    int mask;
                    switch(keyIndex % 5) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                    default:
                        mask = 116;
                        break;
                    case 3:
                        mask = 48;
                    }

                    chars[pos] = (char)(original ^ mask);
                    ++keyIndex;
                    // For a non-empty array each entry handles one character, and the do-while
                    // repeats until pos reaches length.
                    if(length != 0) {
                        break;
                    }

                    pos = length;
                }

                pos = keyIndex;
            } while(length > pos);
        }

        label = (new String(chars)).intern();
        Asn1Type.setKey(AlgorithmData.key);
    }

    public DiffieHellmanPublicNumber() {
    }

    public DiffieHellmanPublicNumber(long value) {
        super(value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        super.decode(buffer, explicit, implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        return super.encode(buffer, explicit);
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        // The value text comes from the inherited toString of Asn1Integer.
        out.println(name + label + this.toString());
    }
}
