package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Extension identifiers of the ESYA CA messages. The tree holds no numbers for them; they are
 * placed under the Turkey country arc (2.16.792) with numbers chosen here, one per extension.
 */
public class EESYAOID {

	private static final int[] ARC = {2, 16, 792, 1, 2, 1, 1, 5, 7};

	private static Asn1ObjectIdentifier oid(int... aTail) {
		int[] v = new int[ARC.length + aTail.length];
		System.arraycopy(ARC, 0, v, 0, ARC.length);
		System.arraycopy(aTail, 0, v, ARC.length, aTail.length);
		return new Asn1ObjectIdentifier(v);
	}

	public static final Asn1ObjectIdentifier oid_ESYA_CardSerialNumber = oid(1, 1);
	public static final Asn1ObjectIdentifier oid_ESYA_SDO = oid(1, 2);
	public static final Asn1ObjectIdentifier oid_cmpCAControlReqMsg = oid(2, 1);
	public static final Asn1ObjectIdentifier oid_cmpCAControlRepMsg = oid(2, 2);
	public static final Asn1ObjectIdentifier oid_cmpServiceConfigType = oid(2, 3);
	public static final Asn1ObjectIdentifier oid_cmpTekIstekHatadaTumIstekGeriAl = oid(2, 4);
	public static final Asn1ObjectIdentifier oid_cmpYeniSertifikaDurumu = oid(2, 5);
}
