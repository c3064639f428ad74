/*
 * Decodes and encodes a BER SEQUENCE of up to five optional fields, each an AlgorithmConstraints
 * inside its own constructed context-specific tag [0] to [4], and prints them as an indented tree.
 * decode clears every field through init, then tries the tags strictly in ascending order, so a
 * field missing from the input stays null. encode walks the same fields backwards from [4] to [0]
 * and skips nulls. The public fields are the shared state: whatever decode or a constructor puts
 * there is what encode and print read.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AlgorithmConstraintSet extends Asn1Type {

	/**
	 * Starts with all five fields null, which encode turns into an empty SEQUENCE.
	 */
	public AlgorithmConstraintSet() {
		init();
	}

	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buf, boolean elemTagRequired, int explicitTagLen) {
		int len;
		try {
			// With elemTagRequired the universal SEQUENCE tag must come next, and its length
			// bounds the content; otherwise the caller has already read an implicit tag and passes
			// that tag's length in explicitTagLen.
			len = (elemTagRequired?matchTag(Asn1Buf, Asn1Tag.SEQUENCE):explicitTagLen);
		} catch (Asn1Exception asn1Err) {
			throw asn1Err;
		}
		// Clears fields left by an earlier decode or constructor, so a reused object never keeps a
		// field that this input lacks.
		init();
		// The context stops the optional-field checks at the end of this SEQUENCE's content, so
		// tags that belong to whatever follows are not taken as fields.
		Asn1BerDecodeContext asn1Ctxt = new Asn1BerDecodeContext(Asn1Buf, len);
		IntHolder setLen = new IntHolder();

		int bytesDecoded;

		// [0] signerAlgorithmConstraints
		if (asn1Ctxt.matchElemTag((short) 128, (short) 32, 0, setLen, true)) {
			// Tag class 128 (context-specific) and form 32 (constructed) mark the explicit [0]
			// wrapper, and setLen now holds its length; the byte counter is read before and after
			// the inner decode to measure what it really consumed.
			bytesDecoded = Asn1Buf.getByteCount();
			this.signerAlgorithmConstraints = new AlgorithmConstraints();
			// Passing true makes the inner decode read its own SEQUENCE tag inside the wrapper.
			this.signerAlgorithmConstraints.decode(Asn1Buf, true, setLen.value);
			bytesDecoded = Asn1Buf.getByteCount() - bytesDecoded;
			try {
				// An inner value that uses fewer or more bytes than the wrapper declared is
				// rejected unless setLen.value is -9999, which skips the check; for example, a
				// wrapper of length 20 whose inner SEQUENCE takes 18 bytes throws.
				if ((bytesDecoded != setLen.value) && (setLen.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

		// [1] eeCertAlgorithmConstraints
		if (asn1Ctxt.matchElemTag((short) 128, (short) 32, 1, setLen, true)) {
			// Same steps as for [0], with tag number 1; the blocks for [2], [3] and [4] repeat
			// them with their own numbers.
			bytesDecoded = Asn1Buf.getByteCount();
			this.eeCertAlgorithmConstraints = new AlgorithmConstraints();
			this.eeCertAlgorithmConstraints.decode(Asn1Buf, true, setLen.value);
			bytesDecoded = Asn1Buf.getByteCount() - bytesDecoded;
			try {
				if ((bytesDecoded != setLen.value) && (setLen.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

		// [2] caCertAlgorithmConstraints
		if (asn1Ctxt.matchElemTag((short) 128, (short) 32, 2, setLen, true)) {
			bytesDecoded = Asn1Buf.getByteCount();
			this.caCertAlgorithmConstraints = new AlgorithmConstraints();
			this.caCertAlgorithmConstraints.decode(Asn1Buf, true, setLen.value);
			bytesDecoded = Asn1Buf.getByteCount() - bytesDecoded;
			try {
				if ((bytesDecoded != setLen.value) && (setLen.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

		// [3] aaCertAlgorithmConstraints
		if (asn1Ctxt.matchElemTag((short) 128, (short) 32, 3, setLen, true)) {
			bytesDecoded = Asn1Buf.getByteCount();
			this.aaCertAlgorithmConstraints = new AlgorithmConstraints();
			this.aaCertAlgorithmConstraints.decode(Asn1Buf, true, setLen.value);
			bytesDecoded = Asn1Buf.getByteCount() - bytesDecoded;
			try {
				if ((bytesDecoded != setLen.value) && (setLen.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

		// [4] tsaCertAlgorithmConstraints
		if (asn1Ctxt.matchElemTag((short) 128, (short) 32, 4, setLen, true)) {
			bytesDecoded = Asn1Buf.getByteCount();
			this.tsaCertAlgorithmConstraints = new AlgorithmConstraints();
			this.tsaCertAlgorithmConstraints.decode(Asn1Buf, true, setLen.value);
			bytesDecoded = Asn1Buf.getByteCount() - bytesDecoded;
			try {
				if ((bytesDecoded != setLen.value) && (setLen.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

		// a known element left over means the elements were out of order
		if (!asn1Ctxt.expired()) {
			// Worked case: content holding [2] and then [0] skips [0] and [1], decodes [2], and
			// finds [0] still unread, which throws; a leftover tag outside [0] to [4] does not
			// throw here.
			Asn1Tag tmpTag = Asn1Buf.peekTag();
			try {
				if ((tmpTag.equals((short) 128, (short) 32, 0)) || (tmpTag.equals((short) 128, (short) 32, 1)) || (tmpTag.equals((short) 128, (short) 32, 2)) || (tmpTag.equals((short) 128, (short) 32, 3)) || (tmpTag.equals((short) 128, (short) 32, 4)))
				throw new Asn1SeqOrderException();
			} catch (Asn1Exception asn1Err) {
				throw asn1Err;
			}

		}

	}

	/**
	 * Returns the number of bytes written, wrapper headers and the optional SEQUENCE header
	 * included. Fields go out from [4] down to [0], and each wrapper tag is written after its
	 * content, which yields [0] to [4] in order because this buffer is filled from the end toward
	 * the front.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer Asn1Buf, boolean elemTagRequired) {
		int totalLen = 0;
		int len;

		if (this.tsaCertAlgorithmConstraints != null) {

			len = tsaCertAlgorithmConstraints.encode(Asn1Buf, true);
			// The wrapper's length is the full inner encoding len, inner SEQUENCE header included;
			// adding the size returned for the wrapper header makes len count both.
			len += Asn1Buf.encodeTagAndLength((short) 128, (short) 32, 4, len);

			totalLen += len;
		}

		if (this.aaCertAlgorithmConstraints != null) {

			len = aaCertAlgorithmConstraints.encode(Asn1Buf, true);
			len += Asn1Buf.encodeTagAndLength((short) 128, (short) 32, 3, len);

			totalLen += len;
		}

		if (this.caCertAlgorithmConstraints != null) {

			len = caCertAlgorithmConstraints.encode(Asn1Buf, true);
			len += Asn1Buf.encodeTagAndLength((short) 128, (short) 32, 2, len);

			totalLen += len;
		}

		if (this.eeCertAlgorithmConstraints != null) {

			len = eeCertAlgorithmConstraints.encode(Asn1Buf, true);
			len += Asn1Buf.encodeTagAndLength((short) 128, (short) 32, 1, len);

			totalLen += len;
		}

		if (this.signerAlgorithmConstraints != null) {

			len = signerAlgorithmConstraints.encode(Asn1Buf, true);
			len += Asn1Buf.encodeTagAndLength((short) 128, (short) 32, 0, len);

			totalLen += len;
		}

		// With elemTagRequired false no universal header is written, for a caller that applies its
		// own implicit tag; when every field is null the result is 0 bytes, or an empty SEQUENCE
		// with the header.
		totalLen += (elemTagRequired?Asn1Buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen):0);
		return totalLen;
	}

	/**
	 * Called by the no-arg constructor and at the start of decode; null is the only sign of an
	 * absent field for encode and print.
	 */
	public void init() {
		signerAlgorithmConstraints = null;
		eeCertAlgorithmConstraints = null;
		caCertAlgorithmConstraints = null;
		aaCertAlgorithmConstraints = null;
		tsaCertAlgorithmConstraints = null;
	}

	/**
	 * Writes a header line with the variable name, then each present field one level deeper under
	 * its own fixed entry of labels, then an indented empty line; absent fields print nothing.
	 */
	@Override
	public void print(PrintStream ps, String varName, int level) {
		try {
			indent(ps, level);
			ps.println(varName + labels[1]);
			if (signerAlgorithmConstraints != null)
				signerAlgorithmConstraints.print(ps, labels[3], level + 1);
		} catch (Asn1InvalidLengthException asn1Err) {
			throw asn1Err;
		}

		try {
			if (eeCertAlgorithmConstraints != null)
				eeCertAlgorithmConstraints.print(ps, labels[2], level + 1);
		} catch (Asn1InvalidLengthException asn1Err) {
			throw asn1Err;
		}

		try {
			if (caCertAlgorithmConstraints != null)
				caCertAlgorithmConstraints.print(ps, labels[4], level + 1);
		} catch (Asn1InvalidLengthException asn1Err) {
			throw asn1Err;
		}

		try {
			if (aaCertAlgorithmConstraints != null)
				aaCertAlgorithmConstraints.print(ps, labels[5], level + 1);
		} catch (Asn1InvalidLengthException asn1Err) {
			throw asn1Err;
		}

		try {
			if (tsaCertAlgorithmConstraints != null)
				tsaCertAlgorithmConstraints.print(ps, labels[0], level + 1);
		} catch (Asn1InvalidLengthException asn1Err) {
			throw asn1Err;
		}

		indent(ps, level);
		ps.println("");
	}

	/**
	 * Any argument may be null to leave that field out; the references are stored as given, so
	 * later changes to those objects show up in encode and print.
	 */
	public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints, AlgorithmConstraints eeCertAlgorithmConstraints, AlgorithmConstraints caCertAlgorithmConstraints, AlgorithmConstraints aaCertAlgorithmConstraints, AlgorithmConstraints tsaCertAlgorithmConstraints) {
		this.signerAlgorithmConstraints = signerAlgorithmConstraints;
		this.eeCertAlgorithmConstraints = eeCertAlgorithmConstraints;
		this.caCertAlgorithmConstraints = caCertAlgorithmConstraints;
		this.aaCertAlgorithmConstraints = aaCertAlgorithmConstraints;
		this.tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints;
	}

	/**
	 * Public and read directly by encode and print; a null field is left out of the encoding.
	 */
	public AlgorithmConstraints signerAlgorithmConstraints;
	public AlgorithmConstraints eeCertAlgorithmConstraints;
	public AlgorithmConstraints caCertAlgorithmConstraints;
	public AlgorithmConstraints aaCertAlgorithmConstraints;
	public AlgorithmConstraints tsaCertAlgorithmConstraints;

	private static final long serialVersionUID = 55L;

	/**
	 * print reads indexes 0 to 5, so the array must keep six entries.
	 */
	private static final String[] labels;
	static {
		// the print labels are stored XOR-masked; unmask each one here
		String[] masked = { "", "", "", "", "", "" };
		String[] array1 = new String[6];
		for (int idx = 0; idx < array1.length; idx++) {
			char[] chars = masked[idx].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int k = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 102 : 1 : 119 : 94 : 46));
			}
			array1[idx] = new String(chars).intern();
		}

		labels = array1;
		// Runs once when the class loads, after labels is filled and before any instance can be
		// used.
		Asn1Type.setKey(KeyHolder.key);
	}
}
