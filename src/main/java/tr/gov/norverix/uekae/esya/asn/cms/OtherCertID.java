/*
 * Encodes and decodes an OtherCertID: a required OtherHash followed by an optional IssuerSerial.
 * The hash is not matched by tag here. decode passes the next element to OtherHash whenever any
 * data remains, then looks for a SEQUENCE tag for the issuer serial. encode requires the hash,
 * writes the serial only when it is set, and adds the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * OtherCertID ::= SEQUENCE {
 *    otherCertHash  OtherHash,
 *    issuerSerial   IssuerSerial OPTIONAL
 * }
 * </pre>
 */
public class OtherCertID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public OtherHash otherCertHash;
	public IssuerSerial issuerSerial;

	static {
		setKey(CmsKeys.key);
	}

	public OtherCertID() {
		super();
		init();
	}

	public OtherCertID(OtherHash otherCertHash,
			IssuerSerial issuerSerial) {
		super();
		this.otherCertHash = otherCertHash;
		this.issuerSerial = issuerSerial;
	}

	/**
	 * Leaves issuerSerial null, so it is omitted on encode.
	 */
	public OtherCertID(OtherHash otherCertHash) {
		super();
		init();
		this.otherCertHash = otherCertHash;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode otherCertHash
		if (!context.expired()) {
			otherCertHash = new OtherHash();
			otherCertHash.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "otherCertHash");

		// decode issuerSerial
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			issuerSerial = new IssuerSerial();
			issuerSerial.decode(buffer, true, elemLen.value);
		}

		// Only a further SEQUENCE counts as out of order here, since the hash has no fixed tag to
		// check against.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode issuerSerial
		if (issuerSerial != null) {
			len += issuerSerial.encode(buffer, true);
		}

		// encode otherCertHash
		if (otherCertHash != null) {
			len += otherCertHash.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("otherCertHash");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (otherCertHash != null) otherCertHash.print(out, "otherCertHash", level + 1);
		if (issuerSerial != null) issuerSerial.print(out, "issuerSerial", level + 1);
		indent(out, level);
		out.println("}");
	}
}
