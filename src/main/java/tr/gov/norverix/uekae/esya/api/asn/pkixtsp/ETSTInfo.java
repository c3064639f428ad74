package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * TSTInfo (RFC 3161): the content of a time-stamp token.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

	public ETSTInfo(TSTInfo aObject) {
		super(aObject);
	}

	public ETSTInfo(byte[] aBytes) {
		super(aBytes, new TSTInfo());
	}

	/**
	 * @return the time of the time stamp (genTime)
	 */
	public Calendar getTime() {
		return mObject.genTime.getTime();
	}
}
