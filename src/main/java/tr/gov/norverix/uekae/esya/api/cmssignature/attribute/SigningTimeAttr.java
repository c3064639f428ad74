/*
 * Builds the signed signing-time attribute from a Calendar given at construction and reads it back
 * with toTime. setValue converts the time to UTC, chooses the ASN.1 time type by year, and stores
 * its encoding as the attribute's single value.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * signing-time attribute (RFC 5652 11.3): the time the signer claims to have signed, as
 * UTCTime for the years 1950-2049 and GeneralizedTime otherwise.
 */
public class SigningTimeAttr extends AttributeValue {

	public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_signingTime;

	private final Calendar mTime;

	public SigningTimeAttr(Calendar aTime) {
		mTime = aTime;
	}

	public Asn1ObjectIdentifier getAttributeOID() {
		return OID;
	}

	public boolean isSigned() {
		return true;
	}

	public void setValue() throws CMSSignatureException {
		if (mTime == null) {
			throw new CMSSignatureException("No signing time given");
		}
		// Copying the instant into a UTC calendar keeps the moment but makes YEAR and the encoded
		// fields UTC. For example, 2049-12-31 23:30 at UTC-1 is already 2050 here.
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(mTime.getTimeInMillis());
		ETime time = new ETime();
		int year = utc.get(Calendar.YEAR);
		// 1950 to 2049 is the range a two-digit UTCTime year can express.
		if (year >= 1950 && year < 2050)
			time.setUTCTime(utc);
		else
			time.setGeneralTime(utc);
		_setValue(time.getObject());
	}

	/**
	 * @return the time held in a signing-time attribute
	 */
	public static Calendar toTime(EAttribute aAttribute) throws ESYAException {
		if (aAttribute == null || aAttribute.getValueCount() == 0) {
			throw new CMSSignatureException("Signing time attribute has no value");
		}
		return new ETime(aAttribute.getValue(0)).getTime();
	}
}
