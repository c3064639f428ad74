/*
 * Represents an ENUMERATED with three legal values, 0, 1 and 2, each held as one shared instance
 * built in the static initializer. valueOf, DECODER and the three factory methods hand out those
 * shared instances. encode and valueOf reject any other int with Asn1InvalidEnumException.
 * toString and print map the value to a label from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;

	public static final int _ASKIYAAL = 0;
	/**
	 * Built once in the static block after messages; because the constructor is protected, the
	 * instances valueOf returns are these same objects.
	 */
	protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl;
	public static final int _ASKIDANINDIR = 1;
	protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir;
	public static final int _IPTAL = 2;
	protected static final ESYASertifikaIptalTalep_islemTipi _iptal;

	private static final String[] messages;

	// builds the message table by xoring each character with a key picked by its position
	static {
		String[] local = new String[5];
		for (int k2 = 0; k2 < local.length; k2++) {
			String part1 = "";
			char ch[] = part1.toCharArray();
			int r = ch.length;
			// strings of at most one character get their first character xored before the length check
			boolean flag = r == 1;
			for (int i = 0; flag || i < r; i++) {
				ch[i] = (char)(ch[i] ^ (i % 5 == 0 ? 120 : i % 5 == 1 ? 83 : i % 5 == 2 ? 122 : i % 5 == 3 ? 9 : 70));
				flag = false;
			}
			local[k2] = (new String(ch)).intern();
		}
		messages = local;
		setKey(KeyHolder.keyBytes);
		_askiyaAl = new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);
		_askidanIndir = new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);
		_iptal = new ESYASertifikaIptalTalep_islemTipi(_IPTAL);
		DECODER = new Decoder();
	}

	/**
	 * Lets generic BER code decode this type: the raw enumerated int goes through valueOf, so an
	 * unknown value throws instead of producing a new instance.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer buf,boolean explicit,int tlen) {
			return valueOf(buf.decodeEnumValue(explicit, tlen));
		}
	}

	public static final Decoder DECODER;


	protected ESYASertifikaIptalTalep_islemTipi(int value) {
		super(value);
	}

	public static ESYASertifikaIptalTalep_islemTipi askidanIndir() {
		return _askidanIndir;
	}

	public static ESYASertifikaIptalTalep_islemTipi askiyaAl() {
		return _askiyaAl;
	}

	public static ESYASertifikaIptalTalep_islemTipi iptal() {
		return _iptal;
	}

	/**
	 * Maps 0, 1 and 2 to the shared instances; for example, valueOf(2) returns iptal(), while
	 * valueOf(3) throws Asn1InvalidEnumException.
	 */
	public static ESYASertifikaIptalTalep_islemTipi valueOf(int value) {
		switch (value) {
			case _ASKIYAAL:
				return askiyaAl();
			case _ASKIDANINDIR:
				return askidanIndir();
			case _IPTAL:
				return iptal();
			default:
				throw new Asn1InvalidEnumException(value);
		}
	}

	public  int encode(Asn1BerEncodeBuffer p_Buffer
			, boolean explicit
	)
	{
		// Checks value again before the generic Asn1Enumerated encoding, because the protected
		// constructor accepts any int.
		switch (value) {
			case _ASKIYAAL:
			case _ASKIDANINDIR:
			case _IPTAL:
				return super.encode(p_Buffer, explicit);
			default:
				throw new Asn1InvalidEnumException(value);
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * Writes one indented line made of varName, a separator entry and toString().
	 */
	public  void print(java.io.PrintStream ps, String varName, int level) {
		indent(ps, level);
		ps.println (varName + messages[4] + toString());
	}

	public String toString() {
		// Entries 0 to 2 label the values askidanIndir, iptal and askiyaAl in that order; entry 3
		// is the fallback for any other value.
		switch (value) {
			case _ASKIYAAL:
				return messages[2];
			case _ASKIDANINDIR:
				return messages[0];
			case _IPTAL:
				return messages[1];
			default:
				return messages[3];
		}
	}


}
