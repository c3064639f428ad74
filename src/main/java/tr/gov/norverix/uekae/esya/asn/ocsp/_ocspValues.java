package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Object identifier values of the OCSP module (RFC 6960), and the package-wide static flags the
 * generated classes of this package read; they stay 0.
 */
public class _ocspValues
{
	public static final int[] id_pkix_ocsp_basic = { 1, 3, 6, 1, 5, 5, 7, 48, 1, 1 };

	public static int flag;
	public static int flowFlag;
	public static int controlFlag;
	public static int guardFlag;
	public static int state;
}
