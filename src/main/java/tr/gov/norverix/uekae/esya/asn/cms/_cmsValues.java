package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Object identifier values of the CMS module (RFC 5652, RFC 5940).
 */
public class _cmsValues
{
	public static final int[] id_signedData = { 1, 2, 840, 113549, 1, 7, 2 };
	public static final int[] id_ri_ocsp_response = { 1, 3, 6, 1, 5, 5, 7, 16, 2 };
}
