/*
 * Object identifier arcs as int arrays, one per identifier, for the CRL reason code extension and
 * the extended key usage purposes. Each field is final, but its array elements can still be
 * changed by any caller, and every user of the constant would see that change.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Object identifier values of the PKIX1Implicit module (RFC 5280).
 */
public class _ImplicitValues
{
	public static final int[] id_ce_cRLReasons = { 2, 5, 29, 21 };
	public static final int[] id_kp_serverAuth = { 1, 3, 6, 1, 5, 5, 7, 3, 1 };
	public static final int[] id_kp_clientAuth = { 1, 3, 6, 1, 5, 5, 7, 3, 2 };
	public static final int[] id_kp_codeSigning = { 1, 3, 6, 1, 5, 5, 7, 3, 3 };
	public static final int[] id_kp_emailProtection = { 1, 3, 6, 1, 5, 5, 7, 3, 4 };
	public static final int[] id_kp_ipsecEndSystem = { 1, 3, 6, 1, 5, 5, 7, 3, 5 };
	public static final int[] id_kp_ipsecTunnel = { 1, 3, 6, 1, 5, 5, 7, 3, 6 };
	public static final int[] id_kp_ipsecUser = { 1, 3, 6, 1, 5, 5, 7, 3, 7 };
	public static final int[] id_kp_timeStamping = { 1, 3, 6, 1, 5, 5, 7, 3, 8 };
	public static final int[] id_kp_OCSPSigning = { 1, 3, 6, 1, 5, 5, 7, 3, 9 };
	public static final int[] id_kp_dvcs = { 1, 3, 6, 1, 5, 5, 7, 3, 10 };
}
