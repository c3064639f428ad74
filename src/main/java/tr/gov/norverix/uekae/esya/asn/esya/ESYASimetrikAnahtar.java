/*
 * Models an ASN.1 SEQUENCE of two required components, an AlgorithmIdentifier followed by an OCTET
 * STRING holding the key bytes. It follows the same encode and decode pattern as ESYASimAnahtari:
 * it writes in reverse, checks tags in order, and rejects a repeated trailing component tag. It
 * reads the shared strictChecks flag, but never changes it. The error texts and print labels come
 * from messageStrings.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimetrikAnahtar extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public AlgorithmIdentifier algorithm;
	public Asn1OctetString simetrikAnahtar;
	/**
	 * Both fields start as null, so encode throws until both are set.
	 */
	public ESYASimetrikAnahtar() {
		super();
		init();
	}
	public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm,Asn1OctetString simetrikAnahtar) {
		super();
		this.algorithm = algorithm;
		this.simetrikAnahtar = simetrikAnahtar;
	}
	/**
	 * Wraps the raw key bytes in an Asn1OctetString.
	 */
	public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm,byte[] simetrikAnahtar) {
		super();
		this.algorithm = algorithm;
		this.simetrikAnahtar = new Asn1OctetString(simetrikAnahtar);
	}

	/**
	 * The OCTET STRING is written first and the AlgorithmIdentifier after it, and then the
	 * SEQUENCE header goes in front when explicit is true. A null field, or a true strictChecks
	 * flag, throws Asn1MissingRequiredException after that field's step. The return value is the
	 * total number of bytes written.
	 */
	public int encode(Asn1BerEncodeBuffer berbuf,boolean explicit)
			throws Asn1Exception {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		int total = 0;
		if (simetrikAnahtar != null) {
			total +=  simetrikAnahtar.encode(berbuf,true);
		}
		if (simetrikAnahtar == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[6]);
		}
		if (algorithm != null) {
			total +=  algorithm.encode(berbuf,true);
		}
		if (algorithm == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[5]);
		}
		if (explicit) {
			total += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,total);
		}
		return total;
	}


	/**
	 * When explicit is false, explen must already hold the content length, because the outer tag
	 * was consumed by the caller.
	 */
	public void decode(Asn1BerDecodeBuffer berbuf,boolean explicit,int explen)
			throws Asn1Exception {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		if (explicit) {
			explen = matchTag(berbuf,Asn1Tag.SEQUENCE);
		}
		init();
		Asn1BerDecodeContext catBerContext 
			= new Asn1BerDecodeContext(berbuf, explen);
		IntHolder catTlvByteCount = new IntHolder ();
		boolean catDone;
		// This expects a constructed SEQUENCE tag (form 32, number 16) for the algorithm, and
		// after it a primitive OCTET STRING tag (form 0, number 4).
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(32), 16, catTlvByteCount, false))) {
			algorithm = new AlgorithmIdentifier();
			algorithm.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[4]);
		}
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(0), 4, catTlvByteCount, false))) {
			simetrikAnahtar = new Asn1OctetString();
			simetrikAnahtar.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[3]);
		}
		// Leftover content that begins with either component tag means a duplicate or out-of-order
		// field, and raises Asn1SeqOrderException.
		if (!catBerContext.expired()) {
			Asn1Tag ch = berbuf.peekTag();
				if (ch.equals(
					(short)(0), (short)(32), 16)) 
					throw new Asn1SeqOrderException();
				if (ch.equals(
					(short)(0), (short)(0), 4)) 
					throw new Asn1SeqOrderException();
		}
		
	}


	public void init() {
		algorithm = null;
		simetrikAnahtar = null;
	}

	/**
	 * Prints the name with a label, then each non-null field one level deeper, then an indented
	 * blank line.
	 */
	public void print(PrintStream ps,String fieldname,int indentLevel) {
		indent(ps,indentLevel);
		ps.println(fieldname+messageStrings[2]); 
	if (algorithm != null) {
		algorithm.print(ps,messageStrings[0],indentLevel+1);
	}
	if (simetrikAnahtar != null) {
		simetrikAnahtar.print(ps,messageStrings[1],indentLevel+1);
	}
		indent(ps,indentLevel);
		ps.println("");
	}

	/**
	 * Indexes 0 to 2 serve print labels, 3 and 4 serve decode errors, and 5 and 6 serve encode
	 * errors.
	 */
	static private final String[] messageStrings;

	static {
		String[] autoStr = new String[7];
		for (int autoIntCur = 0; autoIntCur < autoStr.length; autoIntCur++) {
			// Same per-character XOR pass as in ESYASimAnahtari, but with this class's own
			// position values, and applied to 7 entries.
			char[] autoText = "".toCharArray ();
			int autoIntLen = autoText.length;
			int autoIntInd = 0;
			// each character is XORed with a key value chosen by its position modulo 5
			if (autoText.length > 0) do {
				int autoIntRem = autoIntInd %5;
				int autoIntVal = 35;
				if (autoIntRem == 0) 	autoIntVal = 13;
				else if (autoIntRem == 1) 	autoIntVal = 39;
				else if (autoIntRem == 2) 	autoIntVal = 23;
				 else if (autoIntRem == 3) 	autoIntVal = 73;
				
				autoText[autoIntInd] = (char) (autoText[autoIntInd]^autoIntVal);
				autoIntInd++;
			} while (autoIntInd < autoIntLen);
			autoStr[autoIntCur] = new String (autoText).intern ();
		}
		 messageStrings = autoStr;
	  setKey(KeyHolder.keyBytes);
	}

}
