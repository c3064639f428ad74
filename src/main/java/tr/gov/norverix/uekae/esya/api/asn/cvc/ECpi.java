package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.Cpi;

/**
 * Cpi wrapper object holding a single byte value.
 */
public class ECpi extends BaseASNWrapper<Cpi> {

    /**
     * Constructor for passing Cpi byte value
     * @param cpiValue byte value
     */
    public ECpi(byte cpiValue) {
        super(new Cpi());
        setCpi(cpiValue);
    }

    public ECpi(byte[] byteArray) {
        super(byteArray, new Cpi());
    }

    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer enc = new Asn1BerEncodeBuffer();

        // application class, primitive, tag number 41
        enc.encodeTagAndLength((short) 64,
                (short) 0,
                41,
                length);
        return enc.getMsgCopy();
    }

    public byte[] getByteValues() {
        return ((Cpi)getObject()).value;
    }

    public int getLength() {
        return getByteValues().length;
    }

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    public void setCpi(byte c) {
        ((Cpi)getObject()).value = new byte[]{c};
    }

}
