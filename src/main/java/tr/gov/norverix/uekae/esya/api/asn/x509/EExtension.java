/*
 * Wraps an X.509 Extension record holding an identifier, a criticality flag and a value kept as an
 * octet string of encoded bytes. Constructors accept a decoded record, raw encoded bytes, or an
 * identifier and flag with a value given either as another wrapper, whose encoded bytes are used,
 * or as a raw ASN.1 type that is DER-encoded here. Accessors expose the identifier, the raw value
 * bytes, a new decode buffer over those bytes, and the critical flag.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension> {
    public static boolean unrolled= false;
    public EExtension(Extension ext) {
        super(ext);
    }

    public EExtension(byte[] asnExtension) {
        super(asnExtension, new Extension());
    }

    public EExtension(Asn1ObjectIdentifier aExtnId, boolean aCritical, BaseASNWrapper aExtValue) {
        super(new Extension(aExtnId.value, aCritical, aExtValue.getEncoded()));
    }

    /**
     * The record is created with a null value and gets its octet string only after encoding
     * succeeds. Any encoding exception is rethrown as an ESYAException whose message is
     * errorPrefix plus the identifier and whose cause is the original exception.
     */
    public EExtension(Asn1ObjectIdentifier aExtnId, boolean aCritical, Asn1Type aExtValue) throws ESYAException {
        super(new Extension(aExtnId.value, aCritical, null));

        // A DER buffer is used so the stored value gets the distinguished encoding, even though
        // the variable has the BER buffer type.
        Asn1BerEncodeBuffer encodeBuf = new Asn1DerEncodeBuffer();
        try {
            aExtValue.encode(encodeBuf);
        } catch (Exception e) {
            throw new ESYAException(errorPrefix + aExtnId, e);
        }

        mObject.extnValue = new Asn1OctetString(encodeBuf.getMsgCopy());

    }

    public Asn1ObjectIdentifier getIdentifier() {
        return mObject.extnID;
    }

    public byte[] getValue() {
        return mObject.extnValue.value;
    }

    /**
     * Every call builds a new buffer, so each caller decodes from the start of the value.
     */
    public Asn1DerDecodeBuffer getValueAsDecodeBuffer() {
        return new Asn1DerDecodeBuffer(mObject.extnValue.value);
    }

    public boolean isCritical() {
        return mObject.critical.value;
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 49; break;
                case 1: key = 50; break;
                case 2: key = 84; break;
                case 3: key = 10; break;
                default: key = 32; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * This is set by decode when the class initializes, and it is used only in the
     * encoding-failure message.
     */
    private final static String errorPrefix = decode("");
}
