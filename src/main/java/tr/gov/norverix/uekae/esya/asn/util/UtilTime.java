package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Calendar;
import java.util.Date;

import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Conversions between Calendar and the X.509 Time choice.
 */
public class UtilTime {

	/**
	 * Builds a Time the way RFC 3280 asks: UTCTime for dates through the year 2049,
	 * GeneralizedTime from 2050 on, both in DER form.
	 */
	public static Time calendarToTimeFor3280(Calendar aCalendar) {
		Time time = new Time();
		if (aCalendar.get(Calendar.YEAR) < 2050) {
			Asn1UTCTime utcTime = new Asn1UTCTime(true);
			utcTime.setTime(aCalendar);
			time.set_utcTime(utcTime);
		} else {
			Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime(true);
			generalTime.setTime(aCalendar);
			time.set_generalTime(generalTime);
		}
		return time;
	}

	/** The instant a Time holds, whichever of its two forms is chosen. */
	public static Calendar timeToCalendar(Time aTime) {
		if (aTime.getElement() instanceof Asn1UTCTime)
			return ((Asn1UTCTime) aTime.getElement()).getTime();
		return ((Asn1GeneralizedTime) aTime.getElement()).getTime();
	}

	public static Date timeToDate(Time aTime) {
		return timeToCalendar(aTime).getTime();
	}
}
