/*
 * Holds attribute OIDs as shared constants. Most are built by pkcs9, which prefixes the given arcs
 * with the PKCS #9 arc. The last two use an ETSI arc that is written out in full.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Object identifiers of CMS (RFC 5652) and CAdES (ETSI TS 101 733 / EN 319 122) attributes.
 */
public class AttributeOIDs {

	/**
	 * Copies the fixed six-arc prefix and then the given arcs into one array, e.g. pkcs9(16, 2,
	 * 12) gives 1.2.840.113549.1.9.16.2.12.
	 */
	private static Asn1ObjectIdentifier pkcs9(int... arcs) {
		int[] oid = new int[6 + arcs.length];
		System.arraycopy(new int[]{1, 2, 840, 113549, 1, 9}, 0, oid, 0, 6);
		System.arraycopy(arcs, 0, oid, 6, arcs.length);
		return new Asn1ObjectIdentifier(oid);
	}

	/**
	 * These initializers call pkcs9, which reads no static fields, so their order relative to the
	 * method does not matter.
	 */
	public static final Asn1ObjectIdentifier id_contentType = pkcs9(3);
	public static final Asn1ObjectIdentifier id_messageDigest = pkcs9(4);
	public static final Asn1ObjectIdentifier id_signingTime = pkcs9(5);
	public static final Asn1ObjectIdentifier id_countersignature = pkcs9(6);

	/**
	 * Arcs 16.2.x sit under the S/MIME attribute branch (id-aa) of PKCS #9.
	 */
	public static final Asn1ObjectIdentifier id_aa_signingCertificate = pkcs9(16, 2, 12);
	public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = pkcs9(16, 2, 14);
	public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = pkcs9(16, 2, 15);
	public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = pkcs9(16, 2, 20);
	public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = pkcs9(16, 2, 21);
	public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = pkcs9(16, 2, 22);
	public static final Asn1ObjectIdentifier id_aa_ets_certValues = pkcs9(16, 2, 23);
	public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = pkcs9(16, 2, 24);
	public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = pkcs9(16, 2, 25);
	public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = pkcs9(16, 2, 26);
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = pkcs9(16, 2, 27);
	public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = pkcs9(16, 2, 47);
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = pkcs9(16, 2, 48);
	/**
	 * This OID is not under PKCS #9: it is the ETSI arc 0.4.0.1733.2, so it is built directly
	 * rather than through pkcs9.
	 */
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 4});
	public static final Asn1ObjectIdentifier id_aa_ATSHashIndex = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 5});
}
