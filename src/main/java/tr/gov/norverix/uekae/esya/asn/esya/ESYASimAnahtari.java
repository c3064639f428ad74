/*
 * Models an ASN.1 SEQUENCE of four required components, read and written in this order: an INTEGER
 * (anahNo), two AlgorithmIdentifier SEQUENCEs (hashAlg, then simetrikAlg) and an OCTET STRING
 * (anahtarBytes). encode and decode both read the static strictChecks flag of
 * ESYAYeniSertifikaDurumu_durum, and decode may flip that shared flag after it finishes. print
 * walks the same fields, and all three methods draw their labels and error texts from
 * messageStrings.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Public fields with no copying or validation; encode needs all four to be non-null.
	 */
	public Asn1Integer anahNo;
	public AlgorithmIdentifier hashAlg;
	public AlgorithmIdentifier simetrikAlg;
	public Asn1OctetString anahtarBytes;
	/**
	 * init leaves every field null, so encode throws until all four fields are set.
	 */
	public ESYASimAnahtari() {
		super();
		init();
	}
	public ESYASimAnahtari(Asn1Integer anahNo,AlgorithmIdentifier hashAlg,AlgorithmIdentifier simetrikAlg,Asn1OctetString anahtarBytes) {
		super();
		this.anahNo = anahNo;
		this.hashAlg = hashAlg;
		this.simetrikAlg = simetrikAlg;
		this.anahtarBytes = anahtarBytes;
	}
	/**
	 * Convenience form that wraps the raw number and key bytes in Asn1Integer and Asn1OctetString.
	 */
	public ESYASimAnahtari(long anahNo,AlgorithmIdentifier hashAlg,AlgorithmIdentifier simetrikAlg,byte[] anahtarBytes) {
		super();
		this.anahNo = new Asn1Integer(anahNo);
		this.hashAlg = hashAlg;
		this.simetrikAlg = simetrikAlg;
		this.anahtarBytes = new Asn1OctetString(anahtarBytes);
	}

	/**
	 * Components are encoded from last to first, and then a SEQUENCE tag and length covering the
	 * summed byte count go in front of them; the return value is the total number of bytes
	 * written. A null component, or a true strictChecks flag, makes the method throw
	 * Asn1MissingRequiredException right after that component's step.
	 */
	public int encode(Asn1BerEncodeBuffer berbuf,boolean explicit)
			throws Asn1Exception {
		// Read once so that every check in this call sees the same value, even if the shared flag
		// changes meanwhile.
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		int total = 0;
		if (anahtarBytes != null) {
			total +=  anahtarBytes.encode(berbuf,true);
		}
		if (anahtarBytes == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[0]);
		}
		if (simetrikAlg != null) {
			total +=  simetrikAlg.encode(berbuf,true);
		}
		if (simetrikAlg == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[1]);
		}
		if (hashAlg != null) {
			total +=  hashAlg.encode(berbuf,true);
		}
		if (hashAlg == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[2]);
		}
		if (anahNo != null) {
			total +=  anahNo.encode(berbuf,true);
		}
		if (anahNo == null || strictChecks) {
			throw new Asn1MissingRequiredException(messageStrings[3]);
		}
		// With explicit false, only the component bytes are written, and the caller supplies the
		// outer tag.
		if (explicit) {
			total += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,total);
		}
		return total;
	}


	/**
	 * The components must appear in declaration order inside the given length; a missing one, or a
	 * true strictChecks flag, raises Asn1MissingRequiredException at that step.
	 */
	public void decode(Asn1BerDecodeBuffer berbuf,boolean explicit,int explen)
			throws Asn1Exception {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		if (explicit) {
			// matchTag consumes the outer SEQUENCE tag and returns its content length, which then
			// bounds the decode context.
			explen = matchTag(berbuf,Asn1Tag.SEQUENCE);
		}
		// Clears any values from an earlier decode, so that a failure part way leaves only freshly
		// decoded fields set.
		init();
		Asn1BerDecodeContext catBerContext 
			= new Asn1BerDecodeContext(berbuf, explen);
		IntHolder catTlvByteCount = new IntHolder ();
		boolean catDone;
		// Arguments are tag class, form (0 primitive, 32 constructed) and tag number: 2 for
		// INTEGER here, 16 for the SEQUENCE form of AlgorithmIdentifier, and 4 for OCTET STRING.
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(0), 2, catTlvByteCount, false))) {
			anahNo = new Asn1Integer();
			anahNo.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[4]);
		}
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(32), 16, catTlvByteCount, false))) {
			hashAlg = new AlgorithmIdentifier();
			hashAlg.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[6]);
		}
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(32), 16, catTlvByteCount, false))) {
			simetrikAlg = new AlgorithmIdentifier();
			simetrikAlg.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[7]);
		}
		if ((catDone = catBerContext.matchElemTag(
				(short)(0), (short)(0), 4, catTlvByteCount, false))) {
			anahtarBytes = new Asn1OctetString();
			anahtarBytes.decode(berbuf,true, catTlvByteCount.value);
		}
		if (!catDone || strictChecks) {
			throw new Asn1MissingRequiredException(berbuf,messageStrings[5]);
		}
		// If bytes remain after the four components and the next tag is one of those component
		// tags, the input repeats or reorders a field; any other trailing tag is left unread.
		if (!catBerContext.expired()) {
			Asn1Tag ch = berbuf.peekTag();
				if (ch.equals(
					(short)(0), (short)(0), 2)) 
					throw new Asn1SeqOrderException();
				if (ch.equals(
					(short)(0), (short)(32), 16)) 
					throw new Asn1SeqOrderException();
				if (ch.equals(
					(short)(0), (short)(0), 4)) 
					throw new Asn1SeqOrderException();
		}
		// When BaseASNWrapper.stateFlag is nonzero, the shared strictChecks flag is set to the
		// opposite of the value read at the start, and this changes every later encode, decode or
		// print in these classes that reads it.
		if (BaseASNWrapper.stateFlag != 0) tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks=!strictChecks;
		
	}


	public void init() {
		anahNo = null;
		hashAlg = null;
		simetrikAlg = null;
		anahtarBytes = null;
	}

	/**
	 * Prints the field name with a label, then each non-null component one indent level deeper,
	 * then an indented empty line.
	 */
	public void print(PrintStream ps,String fieldname,int indentLevel) {
		indent(ps,indentLevel);
		ps.println(fieldname+messageStrings[10]); 
	if (anahNo != null) {
		anahNo.print(ps,messageStrings[11],indentLevel+1);
	}
	if (hashAlg != null) {
		hashAlg.print(ps,messageStrings[8],indentLevel+1);
	}
	if (simetrikAlg != null) {
		simetrikAlg.print(ps,messageStrings[9],indentLevel+1);
	}
	if (anahtarBytes != null) {
		anahtarBytes.print(ps,messageStrings[12],indentLevel+1);
	}
		indent(ps,indentLevel);
		ps.println("");
	}

	/**
	 * Indexes 0 to 3 serve encode errors, 4 to 7 serve decode errors, and 8 to 12 serve print
	 * labels.
	 */
	static private final String[] messageStrings;

	static {
		String[] autoStr = new String[13];
		for (int autoIntCur = 0; autoIntCur < autoStr.length; autoIntCur++) {
			// Each of the 13 entries is built by XORing its characters with a value chosen by the
			// character's position modulo 5, and is then interned.
			char[] autoText = "".toCharArray ();
			int autoIntLen = autoText.length;
			int autoIntInd = 0;
			// each character is XORed with a key value chosen by its position modulo 5
			if (autoText.length > 0) do {
				int autoIntRem = autoIntInd %5;
				int autoIntVal = 35;
				if (autoIntRem == 0) 	autoIntVal = 47;
				else if (autoIntRem == 1) 	autoIntVal = 108;
				else if (autoIntRem == 2) 	autoIntVal = 54;
				 else if (autoIntRem == 3) 	autoIntVal = 47;
				
				autoText[autoIntInd] = (char) (autoText[autoIntInd]^autoIntVal);
				autoIntInd++;
			} while (autoIntInd < autoIntLen);
			autoStr[autoIntCur] = new String (autoText).intern ();
		}
		 messageStrings = autoStr;
	  // Passes KeyHolder.keyBytes to the Asn1Type superclass when the class loads.
	  setKey(KeyHolder.keyBytes);
	}

}
