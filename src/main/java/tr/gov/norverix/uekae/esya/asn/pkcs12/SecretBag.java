/*
 * Models a PKCS #12 SecretBag as a BER SEQUENCE of a type identifier followed by a
 * context-specific [0] constructed wrapper around an open-type value. decode reads the identifier
 * and then the wrapped value, checks that both are present, and rejects a second identifier after
 * them. encode writes the value, then the identifier, then the outer header, since each header
 * follows the content it measures. print outputs a header line with both fields one level deeper.
 * decode and encode read the static PKCS12Attribute.stopAfterOne flag.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SecretBag extends Asn1Type {
	private static final String labels[];

	static {
		String[] encoded = { "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			labels[n] = decodeLabel(encoded[n]);
		// Registers RuntimeKey.key with the Asn1Type runtime when the class loads.
		Asn1Type.setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-masked with a five-position key
	private static String decodeLabel(String masked) {
		char[] cs = masked.toCharArray();
		for (int n = 0; n < cs.length; n++) {
			int k = n % 5;
			cs[n] = (char) ((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 40 : 83 : 9 : 112 : 77) ^ cs[n]);
		}
		return new String(cs).intern();
	}

	/**
	 * Both fields start null, so decode or direct assignment must supply them before encode.
	 */
	public SecretBag() {
		init();
	}

	public SecretBag(Asn1ObjectIdentifier secretTypeId, Asn1OpenType secretValue) {
		this.secretTypeId = secretTypeId;
		this.secretValue = secretValue;
	}

	/**
	 * Builds the identifier from an array of arc values.
	 */
	public SecretBag(int[] secretTypeId, Asn1OpenType secretValue) {
		this.secretTypeId = new Asn1ObjectIdentifier(secretTypeId);
		this.secretValue = secretValue;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer ibuf, boolean explicit, int implicitLen) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;

		if (explicit) {
			try {
				// With explicit set, the SEQUENCE tag is consumed here and its length bounds the
				// context below. Otherwise the caller passes that length in.
				implicitLen = matchTag(ibuf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}

		}

		// Resets fields left by an earlier decode on the same object.
		init();

		Asn1BerDecodeContext context =
				new Asn1BerDecodeContext(ibuf, implicitLen);

		IntHolder implicitLenHolder = new IntHolder();

		// Universal primitive tag 6, OBJECT IDENTIFIER, must come first, or decoding fails.
		if (context.matchElemTag((short)0, (short)0, 6, implicitLenHolder, false))
		{
			secretTypeId = new Asn1ObjectIdentifier();
			secretTypeId.decode(ibuf, true, implicitLenHolder.value);

			if (!stopAfterOne)
			{
				// The [0] constructed wrapper is required. The open type reads its own tag and
				// length, so 0 is passed.
				if (context.matchElemTag((short)0x80, (short)0x20, 0, implicitLenHolder, true))
				{
					secretValue = new Asn1OpenType();
					secretValue.decode(ibuf, true, 0);

					// -9999 marks an indefinite length
					if (implicitLenHolder.value == -9999)
					{
						// Consumes the end-of-contents marker that closes an indefinite-length [0]
						// wrapper.
						Asn1Type.matchTag (ibuf, Asn1Tag.EOC);
						if (stopAfterOne) throw new Asn1MissingRequiredException(ibuf);
					}

					// Another identifier tag after the value means the fields arrived out of
					// order.
					if (!context.expired() &&
							ibuf.peekTag().equals((short)0, (short)0, 6))
						throw new Asn1SeqOrderException();

				}
				else
					throw new Asn1MissingRequiredException(ibuf);

			}
			else
				throw new Asn1MissingRequiredException(ibuf, labels[5]);
		}
		else
			throw new Asn1MissingRequiredException(ibuf, labels[5]);

		if (explicit && (implicitLen == -9999))
			matchTag(ibuf, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer obuf, boolean explicit) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;
		int totalLen = 0;

		if (secretValue != null)
		{
			// Example: a 20-byte value plus a 2-byte [0] header gives 22, and a 12-byte identifier
			// brings the total to 34. An explicit SEQUENCE header adds 2, for a return value of
			// 36.
			int _enclen_17 = secretValue.encode(obuf, true);

			totalLen += _enclen_17 + obuf.encodeTagAndLength((short)0x80, (short)0x20, 0, _enclen_17);

			if (!stopAfterOne)
			{
				if (secretTypeId != null)
				{
					totalLen += secretTypeId.encode(obuf, true);
				}
				else
					throw new Asn1MissingRequiredException(labels[1]);

			}
			else
				throw new Asn1MissingRequiredException(labels[0]);
		}
		else
			throw new Asn1MissingRequiredException(labels[0]);

		// The outer header comes last because its length is the sum of both fields.
		if (explicit)
			totalLen += obuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);


		return totalLen;
	}

	public void init() {
		secretTypeId = null;
		secretValue = null;

	}

	@Override
	public void print(PrintStream _ps_, String elemName, int indentLevel) {	
		try
		{
			indent(_ps_, indentLevel);
			// The header line names the element, and the fields follow one indent level deeper.
			_ps_.println(elemName + labels[4]);

			if (secretTypeId != null)
			{
				secretTypeId.print(_ps_, labels[2], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		try
		{
			if (secretValue != null)
			{
				secretValue.print(_ps_, labels[3], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		indent(_ps_, indentLevel);
		_ps_.println("");
	}
	public Asn1ObjectIdentifier secretTypeId;
	public Asn1OpenType secretValue;
	private static final long serialVersionUID = 55L;
}
