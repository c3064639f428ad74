/*
 * Represents a four-valued ASN.1 enumerated field (values 0 to 3) as shared instances and converts
 * it to and from BER. DECODER reads the integer and maps it through valueOf to one of the static
 * instances. encode checks the current value against the four constants before handing off to the
 * inherited enumerated encoder. toString and print take their text from enumLabels, which is
 * unmasked once when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYACAControlRepMsg_cevapislemtipi
    extends Asn1Enumerated {

    public static final int _MESAJGOSTER = 2;
    public static final int _ONAYISTE = 3;
    public static final int _SIFRECOZME = 0;
    public static final int _SLOTSECPAROLAGIR = 1;
    private static final long serialVersionUID = 55L;
    /**
     * Filled before the static block and the instances below. toString reads indexes 0 to 4 and
     * print reads index 5, so the table must keep six entries in this order.
     */
    private static final String[] enumLabels = {
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };

    static {
        // Static initializers run in textual order, so this call comes after enumLabels is filled
        // and before any of the four instances are constructed.
        Asn1Type.setKey(KeyHolder.keyBytes);
    }

    /**
     * One shared instance per value, so two lookups of the same value return the same object.
     */
    protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(0);
    protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(1);
    protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(2);
    protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste = new ESYACAControlRepMsg_cevapislemtipi(3);

    // Labels are stored masked; each char is XORed with a key chosen by its position.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Because of i % 5, the keys repeat every five chars; for example, index 7 uses
            // maskFor(2), which is 60.
            chars[i] = (char) (chars[i] ^ maskFor(i % 5));
        }
        return new String(chars).intern();
    }

    private static int maskFor(int position) {
        switch (position) {
        case 0:
            return 111;
        case 1:
            return 100;
        case 2:
            return 60;
        case 3:
            return 95;
        default:
            return 53;
        }
    }

    protected ESYACAControlRepMsg_cevapislemtipi(int value) {
        super(value);
    }

    public static ESYACAControlRepMsg_cevapislemtipi mesajGoster() {
        return _mesajGoster;
    }

    public static ESYACAControlRepMsg_cevapislemtipi onayIste() {
        return _onayIste;
    }

    public static ESYACAControlRepMsg_cevapislemtipi sifrecozme() {
        return _sifrecozme;
    }

    public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir() {
        return _slotsecparolagir;
    }

    /**
     * Any integer outside 0 to 3, including a negative one, raises Asn1InvalidEnumException rather
     * than returning null.
     */
    public static ESYACAControlRepMsg_cevapislemtipi valueOf(int enumValue) {
        switch (enumValue) {
        case _SIFRECOZME:
            try {
                return sifrecozme();
            } catch (Asn1InvalidEnumException e) {
                throw e;
            }

        case _SLOTSECPAROLAGIR:
            return slotsecparolagir();

        case _MESAJGOSTER:
            return mesajGoster();

        case _ONAYISTE:
            return onayIste();

        default:
            throw new Asn1InvalidEnumException(enumValue);
        }

    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicitCoding)
        throws Asn1Exception {
        try {
            // Rejects a value outside the four constants before super.encode runs; for example, a
            // subclass instance built with 7 throws here.
            switch (value) {
            case _SIFRECOZME:break;

            case _SLOTSECPAROLAGIR:break;

            case _MESAJGOSTER:break;

            case _ONAYISTE:break;

            default:
                throw new Asn1InvalidEnumException(value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(berBuf, explicitCoding);
    }

    public void print(java.io.PrintStream strm, String varName, int indent) {
        indent(strm, indent);
        strm.println(varName + enumLabels[5] + toString());
    }

    public String toString() {
        try {
            // The label index does not follow the value: 0 reads index 3, 1 reads 0, 2 reads 1 and
            // 3 reads 4. Any other value reads index 2 instead of throwing.
            switch (value) {
            case _SIFRECOZME:
                return enumLabels[3];

            case _SLOTSECPAROLAGIR:
                return enumLabels[0];

            case _MESAJGOSTER:
                return enumLabels[1];

            case _ONAYISTE:
                return enumLabels[4];

            default:
                return enumLabels[2];
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    public static final Decoder DECODER = new Decoder();

    public static class Decoder
        implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer berBuf, boolean explicitCoding, int implicitLength) {
            // An unknown code in the buffer fails decoding through valueOf with
            // Asn1InvalidEnumException.
            return valueOf(berBuf.decodeEnumValue(explicitCoding, implicitLength));
        }

    }


}
