/*
 * Holds a PrintableString that must be exactly two characters long. The length is checked after
 * each BER decode and before each encode, and an Asn1ConsVioException carrying the actual length
 * is raised when it differs. The error texts are built once, when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

public class CountryOfCitizenship extends Asn1PrintableString {

    private static final long serialVersionUID = 55L;
    private static final String[] errorMessages;

    static
    {
        // each string is XOR-decoded with a five-value repeating key
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            if (chars.length > 0) do
            {
                int keyIndex = pos % 5;
                // The key value depends only on pos % 5, so positions 0, 5 and 10 share the first
                // value, and position 7 uses the third.
                chars[pos] = (char)(chars[pos] ^ (keyIndex == 0 ? 70 : keyIndex == 1 ? 125 : keyIndex == 2 ? 87 : keyIndex == 3 ? 37 : 114));
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        errorMessages = decoded;
        // Passes DecodeKeys.key to Asn1Type.setKey once, at class load.
        Asn1Type.setKey(DecodeKeys.key);
    }

    public CountryOfCitizenship()
    {
    }

    public CountryOfCitizenship(String s)
    {
        super(s);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int i)
    {
        try
        {
            super.decode(buffer, explicitTagging, i);
            // Checked after the superclass has filled the value, so "DE" passes and a
            // three-character value throws with length 3.
            if(getLength() != 2)
                throw new Asn1ConsVioException(errorMessages[0], getLength());
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging)
    {
        try
        {
            // Checked before delegating, so nothing is handed to the buffer when the length is
            // wrong.
            if(getLength() != 2)
                throw new Asn1ConsVioException(errorMessages[1], getLength());
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        return super.encode(buffer, explicitTagging);
    }
}
