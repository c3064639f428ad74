/*
 * Restricts a PrintableString to a length of 1 to 256 and checks that bound on both decode and
 * encode. decode lets the parent read the value first and checks afterward, so a rejected value
 * has already replaced the old one when the exception is thrown. encode checks before writing, so
 * nothing reaches the buffer on a violation.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

public class CommonName extends Asn1PrintableString {
    /********************  Static Initializer  ********************/
    static {
        Asn1Type.setKey(KeyHolder.key);
    }
    private static final long serialVersionUID = 55L;

    /********************  asn1j Runtime  ********************/
    // Messages are stored XOR-masked and unmasked once at class load.
    private static final String[] errorMessages  = {
        unmask(""),
        unmask("")
    };

    /**
     * Uses the same position-keyed XOR as the other message tables, with its own five constants.
     */
    private static String unmask (String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 17 : k == 1 ? 10 : k == 2 ? 75 : k == 3 ? 65 : 66));
        }
        return new String(chars).intern();
    }

    /********************  Constructor(s)  ********************/
    public CommonName () {
        super ();
    }

    /**
     * The value is not checked here; an out-of-range length is only caught at encode.
     */
    public CommonName (String value) {
        super (value);
    }

    /********************  BER Methods  ********************/
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen)
    {
        super.decode (buffer, explicit, elemLen);

        // Both bounds are inclusive: a length of 256 passes, while 0 or 257 throws, and the
        // exception carries the actual length.
        if (getLength() < 1) {
            throw new Asn1ConsVioException
                (errorMessages[0], getLength());
        }

        if (getLength() > 256) {
            throw new Asn1ConsVioException
                (errorMessages[0], getLength());
        }
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int size = 0;

        if (getLength() < 1) {
            throw new Asn1ConsVioException
                (errorMessages[1], getLength());
        }

        if (getLength() > 256) {
            throw new Asn1ConsVioException
                (errorMessages[1], getLength());
        }

        size += super.encode (buffer, explicit);

        return size;
    }
}
