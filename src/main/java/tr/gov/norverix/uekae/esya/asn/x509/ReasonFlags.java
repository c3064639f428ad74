/*
 * A BIT STRING type whose constants name the bit positions for revocation reasons. Every
 * constructor sets trimZeroBits to true.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Type;

import java.util.BitSet;

/**	
 *	Class implementation of ASN.1 type ReasonFlags.
 */

public class ReasonFlags extends com.solnero.asn1j.runtime.Asn1BitString {

    private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CrlDistributionKeys.key);
	}

	public ReasonFlags() {
		// Two zero bytes give sixteen bits, which covers positions 0 through 8.
		value = new byte[2];
		trimZeroBits = true;
	}
	
	/**
	 * These are bit indexes, not masks, so aACompromise = 8 is the first bit of the second byte.
	 */
	public static final int unused               = 0x00;
	public static final int keyCompromise        = 0x01;
	public static final int cACompromise         = 0x02;
	public static final int affiliationChanged   = 0x03;
	public static final int superseded           = 0x04;
	public static final int cessationOfOperation = 0x05;
	public static final int certificateHold      = 0x06;
	public static final int privilegeWithdrawn   = 0x07;
	public static final int aACompromise         = 0x08;

	public ReasonFlags(int len, byte[] val) {
		super(len, val);
		trimZeroBits = true;
	}
	public ReasonFlags(String s) {
		super(s);
		trimZeroBits = true;
	}
	public ReasonFlags(BitSet bitSet) {
		super(bitSet);
		trimZeroBits = true;
	}
	public ReasonFlags(byte[] val) {
		// The bit length is the full byte count, so a two-byte array gives sixteen bits.
		this(val.length * 8, val);
	}
	public ReasonFlags(boolean[] val) {
		super(val);
		trimZeroBits = true;
	}

}
