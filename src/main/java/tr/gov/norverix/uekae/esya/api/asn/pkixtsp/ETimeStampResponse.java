/*
 * Wraps a time-stamp response and reads its status block: the numeric status, the failure info and
 * the status text. The token carried in the response is returned in a content-info wrapper.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.InputStream;
import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp> {

    public ETimeStampResponse(InputStream stream) throws ESYAException {
        super(stream, new TimeStampResp());
    }

    public ETimeStampResponse(TimeStampResp timeStampResp) {
        super(timeStampResp);
    }

    public ETimeStampResponse(byte[] der) {
        super(der, new TimeStampResp());
    }

    public EContentInfo getContentInfo() {
        return new EContentInfo(mObject.timeStampToken);
    }

    public int getFailInfo() {
        // -1 is returned when the response carries no failure info.
        int FailInfo = -1;
        if (mObject.status.failInfo != null) {
            // The failInfo value is turned into a BigInteger. intValue then keeps only its low 32
            // bits.
            BigInteger FailInfoBigInt = new BigInteger(mObject.status.failInfo.value);
            FailInfo = FailInfoBigInt.intValue();
        }
        return FailInfo;
    }

    public long getStatus() {
        return mObject.status.status.value;
    }

    public String getStatusString() {
        // Each status text is followed by a newline, so "a" and "b" give "a\nb\n". With no status
        // texts the result is the empty string.
        String temp = "";
        if (mObject.status.statusString != null) {
            for (Asn1UTF8String statusString : mObject.status.statusString.elements) {
                temp = temp + statusString.value + "\n";
            }
        }
        return temp;
    }
}
