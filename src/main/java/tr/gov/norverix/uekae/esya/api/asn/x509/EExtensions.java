/*
 * Wraps the Extensions sequence of a certificate or CRL and looks extensions up by index or by
 * OID. Lookup by OID scans the elements in order and returns the first match.
 * getSubjectKeyIdentifier then decodes that match as a SubjectKeyIdentifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

/**
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension, with the identifiers of the standard extensions.
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

	public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 9});
	public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 14});
	public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 37});
	public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11});

	public EExtensions(Extensions aObject) {
		super(aObject);
	}

	public EExtensions(byte[] aBytes) {
		super(aBytes, new Extensions());
	}

	public EExtensions(EExtension[] aExtensions) {
		super(new Extensions(unwrapArray(aExtensions)));
	}

	public int getExtensionCount() {
		// An absent elements array counts as zero extensions.
		return mObject.elements == null ? 0 : mObject.elements.length;
	}

	public EExtension getExtension(int aIndex) {
		// There is no bounds check here: an index outside 0..count-1, or an absent elements array,
		// throws.
		return new EExtension(mObject.elements[aIndex]);
	}

	/**
	 * @return the extension with the identifier, or null when absent
	 */
	public EExtension getExtension(Asn1ObjectIdentifier aExtnId) {
		if (mObject.elements == null || aExtnId == null)
			return null;
		for (Extension extension : mObject.elements) {
			// Arc arrays are compared by content because two Asn1ObjectIdentifier instances with
			// the same arcs are distinct objects. Elements without an extnID are skipped, and when
			// an OID appears twice only the first is returned.
			if (extension.extnID != null && Arrays.equals(extension.extnID.value, aExtnId.value))
				return new EExtension(extension);
		}
		return null;
	}

	/**
	 * @return the subject key identifier extension's value, or null when absent
	 */
	public ESubjectKeyIdentifier getSubjectKeyIdentifier() {
		EExtension extension = getExtension(oid_ce_subjectKeyIdentifier);
		if (extension == null)
			return null;
		SubjectKeyIdentifier keyIdentifier = new SubjectKeyIdentifier();
		// The extension's value octets are decoded as the subject key identifier through the
		// generated class.
		keyIdentifier.decode(extension.getValueAsDecodeBuffer());
		return new ESubjectKeyIdentifier(keyIdentifier);
	}
}
