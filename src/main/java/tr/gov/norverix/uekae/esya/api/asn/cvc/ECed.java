/*
 * Holds a certificate effective date as bytes, either built from a calendar's year, month and day
 * or decoded from an encoding.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.Ced;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

/**
 * Ced (certificate effective date) wrapper object, the date is kept in BCD form.
 */
public class ECed extends BaseASNWrapper<Ced> {

    public ECed(Ced aObject) {
        super(aObject);
    }

    public ECed(Calendar calendar) {
        super(new Ced());
        // Calendar months start at 0, so the +1 is needed: a March date has MONTH 2 and is passed
        // as 3; the time of day is dropped.
        mObject.value = UtilBCD.date(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public ECed(byte[] byteArray) {
        super(byteArray, new Ced());
    }

    public byte[] getByteValues() {
        return mObject.value;
    }
}
