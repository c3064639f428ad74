/*
 * Models an ASN.1 enumerated type whose only accepted values are 1, 2 and 3, each backed by one
 * shared instance built in the static initializer. valueOf maps an integer to its instance and
 * rejects anything else. The nested Decoder reads a BER enum value and passes it through valueOf,
 * so decoding also yields the shared instances. encode checks the range again before delegating,
 * while print and toString pick their text from a static table.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class KOKGuvenSeviyesi extends Asn1Enumerated {

    private static final long serialVersionUID = 55;
    public static final int _KANUNI = 1;
    public static final int _KURUMSAL = 2;
    public static final int _KISISEL = 3;
    /**
     * Indexes 0, 3 and 2 name values 1, 2 and 3; index 1 is the fallback for any other value, and
     * index 4 is placed between the variable name and the text in print.
     */
    private static final String[] levelNames;
    protected static final KOKGuvenSeviyesi _kanuni;
    protected static final KOKGuvenSeviyesi _kurumsal;
    protected static final KOKGuvenSeviyesi _kisisel;
    public static final Decoder DECODER;

    static {
        String[] encoded = new String[]{"", "", "", "", ""};
        // Same length as the source array, so all five indexes used later exist.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeString(encoded[n]);
        }
        levelNames = decoded;
        Asn1Type.setKey(Asn1RuntimeKey.key);
        // Built after levelNames and setKey, since static initializers run top to bottom.
        _kanuni = new KOKGuvenSeviyesi(1);
        _kurumsal = new KOKGuvenSeviyesi(2);
        _kisisel = new KOKGuvenSeviyesi(3);
        DECODER = new Decoder();
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        char[] cs = s.toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            int k;
            // The key is picked by position modulo 5, so position 7 gives 7 % 5 = 2 and uses 110.
            switch (pos % 5) {
                case 0:
                    k = 33;
                    break;
                case 1:
                    k = 46;
                    break;
                case 2:
                    k = 110;
                    break;
                case 3:
                    k = 48;
                    break;
                default:
                    k = 116;
                    break;
            }
            cs[pos] = (char) (cs[pos] ^ k);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(cs).intern();
    }

    /**
     * Protected, so outside callers go through the factory methods or valueOf.
     */
    protected KOKGuvenSeviyesi(int i) {
        super(i);
    }

    public static KOKGuvenSeviyesi kanuni() {
        return _kanuni;
    }

    public static KOKGuvenSeviyesi kisisel() {
        return _kisisel;
    }

    public static KOKGuvenSeviyesi kurumsal() {
        return _kurumsal;
    }

    /**
     * For example, valueOf(2) returns the kurumsal() instance, while 0 or 4 throws
     * Asn1InvalidEnumException.
     */
    public static KOKGuvenSeviyesi valueOf(int value) {
        switch (value) {
            case 1:
                try {
                    return kanuni();
                } catch (Asn1InvalidEnumException err) {
                    throw err;
                }
            
            case 2:
                return kurumsal();

            case 3:
                return kisisel();

            default:
                throw new Asn1InvalidEnumException(value);
            
        }
    }

    public static class Decoder
        implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
            // Values outside 1 to 3 make valueOf throw, so a bad enum in the input fails decoding.
            return valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }

        public Decoder() {
        }
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        // Only checks the range: values 1 to 3 break out to the superclass encoder and any other
        // value throws.
        switch (value) {
            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            default:
                throw new Asn1InvalidEnumException(value);
            
        }
        return super.encode(buffer, explicit);
    }

    public int getValue() {
        return value;
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println((new StringBuilder()).append(varName).append(levelNames[4]).append(toString()).toString());
    }

    public String toString() {
        switch (value) {
            case 1:
                try {
                    return levelNames[0];
                } catch (Asn1InvalidEnumException err) {
                    throw err;
                }
            
            case 2:
                return levelNames[3];

            case 3:
                return levelNames[2];

            default:
                // Unknown values get fallback text instead of an exception, so toString and print
                // never fail on range.
                return levelNames[1];
            
        }
    }
}
