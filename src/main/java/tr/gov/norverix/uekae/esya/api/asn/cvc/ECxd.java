/*
 * Holds a date as BCD bytes inside a Cxd object and produces the tag-and-length header that goes
 * in front of it. The value comes from UtilBCD.date, from a raw array given to fromValue or
 * setCxd, or from bytes passed to the base constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.Cxd;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

/**
 * Cxd date wrapper object, the date is kept in BCD form.
 */
public class ECxd extends BaseASNWrapper<Cxd> {

    public ECxd() {
        super(new Cxd());
    }

    public ECxd(int yearBCD, int monthBCD, int dayBCD) {
        super(new Cxd());
        setCxd(UtilBCD.date(yearBCD, monthBCD, dayBCD));
    }

    public ECxd(Calendar calendar) {
        super(new Cxd());
        // Calendar months start at zero, so one is added before the year, month and day go to
        // UtilBCD.date.
        setCxd(UtilBCD.date(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public ECxd(byte[] byteArray) {
        super(byteArray, new Cxd());
    }

    public static ECxd fromValue(byte[] bcd) {
        ECxd w = new ECxd();
        w.setCxd(bcd);
        return w;
    }

    /**
     * For a six-byte value the tag encodes as 0x5F 0x24 and the length as 0x06, giving three
     * header bytes.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer enc = new Asn1BerEncodeBuffer();

        // application class, primitive, tag number 36
        enc.encodeTagAndLength((short) 64,
                (short) 0,
                36,
                length);
        return enc.getMsgCopy();
    }

    public byte[] getByteValues() {
        return ((Cxd)getObject()).value;
    }

    public int getLength() {
        return getByteValues().length;
    }

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this date.
     */
    public void setCxd(byte[] cxd) {
        ((Cxd)getObject()).value = cxd;
    }
}
