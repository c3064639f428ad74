package tr.gov.norverix.uekae.esya.asn.depo;

/**
 * Package-wide static flags the generated classes of this package read; they stay false.
 */
public class KokSertifikaTipi {
	public static boolean flag;
	public static boolean guardFlag;
}
