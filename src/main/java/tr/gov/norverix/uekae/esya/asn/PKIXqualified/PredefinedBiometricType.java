/*
 * An INTEGER limited to the values 0 (picture) and 1 (handwritten_signature). decode reads through
 * Asn1Integer and then rejects any other value, and encode rejects it before writing. Both throw
 * Asn1ConsVioException carrying the offending value. print writes one indented line, using a
 * message text from the same array the checks use.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PredefinedBiometricType extends Asn1Integer {

    private static final long serialVersionUID = 55L;
    private static final String errorMessages[];
    public static final int picture = 0;
    public static final int handwritten_signature = 1;

    public PredefinedBiometricType()
    {
    }

    public PredefinedBiometricType(long l)
    {
        super(l);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int i)
    {
        
        try
        {
            super.decode(buffer, explicitTagging, i);
            // Values 0 and 1 return normally. Any other value, such as 2 or -1, falls through to
            // the exception below.
            if(value == 0L)
                return;
            if(value == 1L)
                return;
            throw new Asn1ConsVioException(errorMessages[1], value);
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
            // Rejects out-of-range values before super.encode, so the buffer is left untouched on
            // failure.
            if(value != 0L && value != 1L)
                throw new Asn1ConsVioException(errorMessages[0], value);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        return super.encode(buffer, explicitTagging);
    }

    @Override
    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        // Prints the prefix s, then errorMessages[2], then the numeric value from toString(), on a
        // line indented by i.
        stream.println(s + errorMessages[2] + toString());
    }

    static 
    {
        // each string is XOR-decoded with a five-value repeating key
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            if (chars.length > 0) do
            {
                int keyIndex = pos % 5;
                // The key for each character is chosen by pos % 5, so positions 3 and 8 share the
                // fourth value.
                chars[pos] = (char)(chars[pos] ^ (keyIndex == 0 ? 72 : keyIndex == 1 ? 29 : keyIndex == 2 ? 15 : keyIndex == 3 ? 117 : 47));
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        errorMessages = decoded;
        Asn1Type.setKey(DecodeKeys.key);
    }
}
