/*
 * Models the response status as an enumerated value limited to the codes 0 to 3, each backed by
 * one shared instance created at class load. valueOf and the nested Decoder map a decoded integer
 * to that instance and reject any other number with Asn1InvalidEnumException, and encode checks
 * the value again before delegating to Asn1Enumerated. The public static continueFlag, false at
 * start, is read by CRLRequestType and CRLResponse in their encode and decode.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class CRLResponseStatus extends Asn1Enumerated {
	
	/**
	 * One process-wide value, not per instance: setting it changes encode and decode for every
	 * CRLRequestType and CRLResponse.
	 */
	public static boolean continueFlag=false;

	public static final int _SUCCESSFUL = 0;
	public static final int _NORESULT = 1;
	public static final int _MALFORMEDREQUEST = 2;
	public static final int _INTERNALERROR = 3;

	public static CRLResponseStatus successful() {
		return _successful;
	}

	public static CRLResponseStatus noResult() {
		return _noResult;
	}

	public static CRLResponseStatus malformedRequest() {
		return _malformedRequest;
	}

	public static CRLResponseStatus internalError() {
		return _internalError;
	}

	/**
	 * Returns the shared instances, so results compare equal by reference, e.g. valueOf(1) ==
	 * noResult().
	 */
	public static CRLResponseStatus valueOf(int val) {
		switch (val) {
		case _SUCCESSFUL:
			return successful();
		case _NORESULT:
			return noResult();
		case _MALFORMEDREQUEST:
			return malformedRequest();
		case _INTERNALERROR:
			return internalError();
		default:
			throw new Asn1InvalidEnumException(val);
		}
	}

	/**
	 * Protected, so ordinary callers get one of the four shared instances; no range check happens
	 * here.
	 */
	protected CRLResponseStatus(int val) {
		super(val);
	}

	private static final String enumNames[];

	/* Names are stored XOR-masked and unmasked when the class is loaded */
	static {
		String[] masked = { "", "", "", "", "", "" };
		enumNames = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int shift = pos % 5;
				chars[pos] ^= (shift == 0 ? 60 : shift == 1 ? 36 : shift == 2 ? 103 : shift == 3 ? 80 : 59);
			}
			enumNames[n] = new String(chars).intern();
		}
		Asn1Type.setKey(DecodeKeys.key);
	}

	/**
	 * Initialized in textual order after the static block, so enumNames is already filled when
	 * these instances are built.
	 */
	protected static final CRLResponseStatus _successful = new CRLResponseStatus(
			_SUCCESSFUL);
	protected static final CRLResponseStatus _noResult = new CRLResponseStatus(
			_NORESULT);
	protected static final CRLResponseStatus _malformedRequest = new CRLResponseStatus(
			_MALFORMEDREQUEST);
	protected static final CRLResponseStatus _internalError = new CRLResponseStatus(
			_INTERNALERROR);

	/**
	 * Maps each code to a fixed slot of enumNames out of index order, e.g. 2 reads slot 0; an
	 * unknown value reads slot 2.
	 */
	public String toString() {
		switch (value) {
		case _SUCCESSFUL:
			return enumNames[1];
		case _NORESULT:
			return enumNames[4];
		case _MALFORMEDREQUEST:
			return enumNames[0];
		case _INTERNALERROR:
			return enumNames[3];
		default:
			return enumNames[2];
		}
	}

	/**
	 * Each known code hits an empty branch, so only a value outside 0 to 3 throws before
	 * super.encode writes the enumerated value.
	 */
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) {
		if (value == _SUCCESSFUL);
		else if (value == _NORESULT);
		else if (value == _MALFORMEDREQUEST);
		else if (value == _INTERNALERROR);
		else
			throw new Asn1InvalidEnumException(value);
		return super.encode(__b, __explicit);
	}

	public int getValue() {
		return value;
	}

	/**
	 * Writes name, slot 5 of enumNames and the status text on one line, with no closing line.
	 */
	public void print(java.io.PrintStream ps, String myName, int indent) {
		indent(ps, indent);
		ps.println(myName + enumNames[5] + toString());
	}

	/**
	 * Lets code that works through Asn1BerDecoder read a status; it keeps no state, so the single
	 * DECODER below can serve every caller.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer __b, boolean __expl,
				int __tlvByteCount) {
			return CRLResponseStatus.valueOf(__b.decodeEnumValue(__expl,
					__tlvByteCount));
		}
	}

	public static final Decoder DECODER = new Decoder();

	private static final long serialVersionUID = 55L;
}
