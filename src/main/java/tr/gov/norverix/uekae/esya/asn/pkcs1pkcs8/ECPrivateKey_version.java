/*
 * An INTEGER that is valid only when it equals ecPrivkeyVer1 (1). decode reads the number through
 * Asn1Integer and then rejects any other value, encode rejects a bad value before writing, and
 * print shows the value after a label.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ECPrivateKey_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public static final int ecPrivkeyVer1 = 1;

	/** No-arg constructor */
    public ECPrivateKey_version () {
    }

    public ECPrivateKey_version (long value)
    {
        super (value);
    }

    @Override
    public void decode
    (Asn1BerDecodeBuffer _bb, boolean required, int implicitLen)
    {
        // The value is checked only after the base class has read it, so its bytes are consumed
        // even when decoding then fails.
        super.decode (_bb, required, implicitLen);
        if(value!=ecPrivkeyVer1) {
            throw new Asn1ConsVioException(decodedStrings[0], value);
        }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean required)
    {
        // Checking first means nothing reaches the buffer for a bad value: 2, for example, throws
        // before super.encode runs.
        if(value != ecPrivkeyVer1) {
            throw new Asn1ConsVioException(decodedStrings[1], value);
        }

        return super.encode (_b, required);
    }


//    Message and print strings, each stored XORed with a five-character rolling key
    private static final String[] decodedStrings;
static {
	// Built in the same way as the rolling XOR table in ECPrivateKey, but with this class's own
	// five key characters.
	String[] encodedStrings = { "", "", "" };
	String[] initStrings = new String[encodedStrings.length];
	for (int i = 0; i < encodedStrings.length; i++)
	{
		char[] chars = encodedStrings[i].toCharArray();
		int k = 0;
		// the first character is always decoded
		if (chars.length > 0) do
		{
			switch (k % 5)
			{
				case 0:  chars[k] = (char)(chars[k] ^ 'Q');break;
				case 1:  chars[k] = (char)(chars[k] ^ '?');
						 break;
				case 2:  chars[k] = (char)(chars[k] ^ 'I');break;
				case 3:  chars[k] = (char)(chars[k] ^ 'U');
						 break;
				default: chars[k] = (char)(chars[k] ^ 'R');break;
			}
			k++;
		} while (k < chars.length);
		initStrings[i] = new String(chars).intern();
	}
	decodedStrings = initStrings;
	Asn1Type.setKey(DecodeKeys.key);
} // static


    @Override
    public void print(PrintStream _ps, String _varname, int _indent) {
        indent (_ps, _indent);
        _ps.println (_varname + decodedStrings[2] + this.toString());
    }
}
