/*
 * Encodes and decodes an OriginatorPublicKey made of an AlgorithmIdentifier and a BIT STRING
 * public key, both required. decode reads the algorithm and then the key, and fails when either is
 * missing or a field repeats. encode writes the key, then the algorithm, then the SEQUENCE header,
 * and returns the byte count.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <pre>
 * OriginatorPublicKey ::= SEQUENCE {
 *    algorithm  AlgorithmIdentifier,
 *    publicKey  BIT STRING
 * }
 * </pre>
 */
public class OriginatorPublicKey extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier algorithm;
	public Asn1BitString publicKey;

	static {
		setKey(CmsKeys.key);
	}

	public OriginatorPublicKey() {
		super();
		init();
	}

	/**
	 * Does not call init. Both fields take the given values, null included, and a null field makes
	 * encode throw.
	 */
	public OriginatorPublicKey(AlgorithmIdentifier algorithm,
			Asn1BitString publicKey) {
		super();
		this.algorithm = algorithm;
		this.publicKey = publicKey;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clears both fields so a reused object carries nothing over from an earlier decode.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode algorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			algorithm = new AlgorithmIdentifier();
			algorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "algorithm");

		// decode publicKey
		if (context.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
			publicKey = new Asn1BitString();
			publicKey.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "publicKey");

		// A leftover SEQUENCE or BIT STRING at this point means a field was repeated or out of
		// place. Other trailing elements pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode publicKey
		if (publicKey != null) {
			len += publicKey.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("publicKey");

		// encode algorithm
		if (algorithm != null) {
			len += algorithm.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("algorithm");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		algorithm = null;
		publicKey = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (algorithm != null) algorithm.print(out, "algorithm", level + 1);
		if (publicKey != null) publicKey.print(out, "publicKey", level + 1);
		indent(out, level);
		out.println("}");
	}
}
