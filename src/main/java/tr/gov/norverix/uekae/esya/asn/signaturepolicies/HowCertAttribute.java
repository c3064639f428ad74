/*
 * Represents a three-valued BER enumerated type whose only legal values are 0, 1 and 2, each
 * backed by one shared instance built in the static initializer. valueOf and the Decoder turn a
 * raw integer into one of those shared instances and throw Asn1InvalidEnumException for anything
 * else. encode checks the value against the same range before handing off to the inherited BER
 * enumerated encoding. print and toString show each value through a fixed table of labels filled
 * in once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class HowCertAttribute extends Asn1Enumerated {
    private static final long serialVersionUID = 0x37;
    private static final String[] printLabels;
    public static final int _CLAIMEDATTRIBUTE = 0;
    public static final int _CERTIFIEDATTRIBTES = 1;
    public static final int _EITHER = 2;
    /**
     * Shared singletons: valueOf and the accessors always return these same objects, so two
     * decoded values with the same number are the same instance.
     */
    protected static final HowCertAttribute _claimedAttribute;
    protected static final HowCertAttribute _certifiedAttribtes;
    protected static final HowCertAttribute _either;
    public static final Decoder DECODER;

    static {
        // Labels are stored XOR-obfuscated with a five-character cycling key.
        String[] encodedLabels = {"", "", "", "", ""};
        String[] labels = new String[encodedLabels.length];
        for (int index = 0; index < encodedLabels.length; index++) {
            char[] chars = encodedLabels[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int keyIndex = position % 5;
                char keyChar = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? '\t' : '\u0016') : '(') : '0') : 'j';
                chars[position] = (char) (chars[position] ^ keyChar);
            }
            labels[index] = new String(chars).intern();
        }
        printLabels = labels;
        // This runs after the labels are filled in and before any of the three instances below is
        // constructed.
        Asn1Type.setKey(KeyHolder.key);
        _claimedAttribute = new HowCertAttribute(0);
        _certifiedAttribtes = new HowCertAttribute(1);
        _either = new HowCertAttribute(2);
        DECODER = new Decoder();
    }

    /**
     * Protected, so code outside the package and subclasses gets instances only through the
     * accessors or valueOf.
     */
    protected HowCertAttribute(int value) {
        super(value);
    }

    public static HowCertAttribute certifiedAttribtes() {
        return _certifiedAttribtes;
    }

    public static HowCertAttribute claimedAttribute() {
        return _claimedAttribute;
    }

    public static HowCertAttribute either() {
        return _either;
    }

    /**
     * For example, valueOf(2) returns the either() instance, while valueOf(3) or valueOf(-1) falls
     * through the switch and throws.
     */
    public static HowCertAttribute valueOf(int value) {
        switch (value) {
            case 0: {
                try {
                    return HowCertAttribute.claimedAttribute();
                }
                catch (Asn1InvalidEnumException e) {
                    throw e;
                }
            }
            case 1: {
                return HowCertAttribute.certifiedAttribtes();
            }
            case 2: {
                return HowCertAttribute.either();
            }
        }
        throw new Asn1InvalidEnumException(value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        try {
            // An out-of-range value throws here, before anything is written to the buffer.
            switch (this.value) {
                case 0: {
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }
                default: {
                    throw new Asn1InvalidEnumException(this.value);
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(buffer, explicit);
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        HowCertAttribute.indent(out, level);
        // printLabels[0] is placed between the caller's name and the value's label.
        out.println(name + printLabels[0] + this.toString());
    }

    @Override
    public String toString() {
        // The value-to-label mapping is not in order: 0 uses index 2, 1 uses index 1, 2 uses index
        // 4, and any other value gets index 3 instead of throwing as encode does.
        switch (this.value) {
            case 0: {
                try {
                    return printLabels[2];
                }
                catch (Asn1InvalidEnumException e) {
                    throw e;
                }
            }
            case 1: {
                return printLabels[1];
            }
            case 2: {
                return printLabels[4];
            }
        }
        return printLabels[3];
    }

    public static class Decoder
    implements Asn1BerDecoder {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
            // The Decoder keeps no state, so the shared DECODER instance can be reused for every
            // decode.
            return HowCertAttribute.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }
    }

}
