package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Content type identifiers of CMS (RFC 5652).
 */
public class ECmsValues {

	/** id-data */
	public static final Asn1ObjectIdentifier OID_DATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1});
	/** id-signedData */
	public static final Asn1ObjectIdentifier OID_SIGNEDDATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 2});
}
