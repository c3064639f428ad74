/*
 * Holds object identifiers of subject directory attribute types as shared constants for code that
 * builds or reads that certificate extension.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Attribute types found in the subject directory attributes extension (RFC 3739, X.520).
 */
public class UtilSubjectDirectoryAttr {
	/**
	 * The five personal-data identifiers share the arc prefix 1.3.6.1.5.5.7.9 and differ only in
	 * the final arc, 1 to 5; role sits under 2.5.4.
	 */
	public static final Asn1ObjectIdentifier oid_pda_dateOfBirth = new Asn1ObjectIdentifier(new int[] { 1, 3, 6, 1, 5, 5, 7, 9, 1 });
	public static final Asn1ObjectIdentifier oid_pda_placeOfBirth = new Asn1ObjectIdentifier(new int[] { 1, 3, 6, 1, 5, 5, 7, 9, 2 });
	public static final Asn1ObjectIdentifier oid_pda_gender = new Asn1ObjectIdentifier(new int[] { 1, 3, 6, 1, 5, 5, 7, 9, 3 });
	public static final Asn1ObjectIdentifier oid_pda_countryOfCitizenship = new Asn1ObjectIdentifier(new int[] { 1, 3, 6, 1, 5, 5, 7, 9, 4 });
	public static final Asn1ObjectIdentifier oid_pda_countryOfResidence = new Asn1ObjectIdentifier(new int[] { 1, 3, 6, 1, 5, 5, 7, 9, 5 });
	public static final Asn1ObjectIdentifier oid_at_role = new Asn1ObjectIdentifier(new int[] { 2, 5, 4, 72 });
}
