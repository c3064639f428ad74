/*
 * A PrintableString restricted to 1 to 16 characters. The parent class does the BER work, and this
 * class checks the length after decode and again before encode, so a value out of range throws
 * Asn1ConsVioException either way.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

public class PDSName extends Asn1PrintableString {

    public PDSName() {
        super();
    }
    public PDSName(String value) {
        super(value);
    }

    public void decode(Asn1BerDecodeBuffer all, boolean explicit, int implicitLength) {
        try {
            super.decode(all, explicit, implicitLength);

            // Checked after the parent has read the value, so an empty string or one of 17
            // characters is rejected once it is fully decoded.
            if (getLength() < 1 || getLength() > 16)
                throw new Asn1ConsVioException(strings[1],getLength());
        }
        catch (Asn1Exception re) {
            throw re;
        }

    } // decode

    public int encode(Asn1BerEncodeBuffer all, boolean explicit) {
        try {
            // Checked before calling the parent, so a value out of range adds nothing to the
            // buffer.
            if (getLength() < 1 || getLength() > 16)
                throw new Asn1ConsVioException(strings[0], getLength());

            return super.encode(all, explicit);
        }
        catch (Asn1Exception re) {
            throw re;
        }
    } // encode
    

    private static final long serialVersionUID = 55L;

    // Constant Pool
    private static final String[] strings;

    static {
        // Each constant is XOR-masked with a five-value repeating key
        String[] encoded = {"", ""};
        String[] a = new String[encoded.length];
        // Each character is XORed with one of five values picked by its position modulo 5; each
        // result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int m = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (m == 0 ? 52 : m == 1 ? 80 : m == 2 ? 15 : m == 3 ? 127 : 79));
                pos++;
            } while (pos < chars.length);
            a[n] = new String(chars).intern();
        }
        strings = a;
        Asn1Type.setKey(RuntimeKey.KEY);
    }
} // class PDSName
