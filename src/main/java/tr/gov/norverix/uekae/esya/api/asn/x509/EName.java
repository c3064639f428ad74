/*
 * Wraps an X.509 distinguished name and turns it into text. stringValue walks the RDNs from last
 * to first and prints each attribute as a short name and its decoded value; the short name comes
 * from SHORT_NAMES, or is the dotted OID when not listed. getAttribute scans the RDNs from first
 * to last for the first matching type. Values are decoded first as a DirectoryString and then as
 * an IA5String, and give null when neither fits.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }: a distinguished name.
 */
public class EName extends BaseASNWrapper<Name> {

	private static final int[] OID_COMMON_NAME = {2, 5, 4, 3};
	private static final int[] OID_SERIAL_NUMBER = {2, 5, 4, 5};

	/**
	 * Maps attribute type arcs to display labels and is searched in order by shortName; a type
	 * that is not listed prints as its dotted OID.
	 */
	private static final Object[][] SHORT_NAMES = {
			{OID_COMMON_NAME, "CN"},
			{new int[]{2, 5, 4, 4}, "SURNAME"},
			{OID_SERIAL_NUMBER, "SERIALNUMBER"},
			{new int[]{2, 5, 4, 6}, "C"},
			{new int[]{2, 5, 4, 7}, "L"},
			{new int[]{2, 5, 4, 8}, "ST"},
			{new int[]{2, 5, 4, 9}, "STREET"},
			{new int[]{2, 5, 4, 10}, "O"},
			{new int[]{2, 5, 4, 11}, "OU"},
			{new int[]{2, 5, 4, 12}, "T"},
			{new int[]{2, 5, 4, 42}, "GIVENNAME"},
			{new int[]{1, 2, 840, 113549, 1, 9, 1}, "E"},
	};

	public EName(Name aObject) {
		super(aObject);
	}

	public EName(byte[] aBytes) {
		super(aBytes, new Name());
	}

	/**
	 * @return the first common name (2.5.4.3) of the name, or null when it has none
	 */
	public String getCommonNameAttribute() {
		return getAttribute(OID_COMMON_NAME);
	}

	/**
	 * @return the first serial number (2.5.4.5) of the name, or null when it has none
	 */
	public String getSerialNumberAttribute() {
		return getAttribute(OID_SERIAL_NUMBER);
	}

	/**
	 * @return the name as text, most significant RDN last ("CN=..., O=..., C=TR")
	 */
	public String stringValue() {
		RelativeDistinguishedName[] rdns = getRDNs();
		StringBuilder sb = new StringBuilder();
		// The loop runs backwards because RDNSequence stores the most significant RDN first, e.g.
		// stored C=TR, O=X, CN=Y prints as "CN=Y, O=X, C=TR".
		for (int i = rdns.length - 1; i >= 0; i--) {
			if (rdns[i].elements == null)
				continue;
			for (int j = 0; j < rdns[i].elements.length; j++) {
				AttributeTypeAndValue atv = rdns[i].elements[j];
				if (sb.length() > 0)
					sb.append(j == 0 ? ", " : " + ");
				// A value that cannot be decoded is appended as the text "null", since
				// StringBuilder prints a null String that way.
				sb.append(shortName(atv.type.value)).append('=').append(valueText(atv));
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return stringValue();
	}

	private String getAttribute(int[] aType) {
		// The scan runs in stored order, so the first match from the most significant RDN wins.
		for (RelativeDistinguishedName rdn : getRDNs()) {
			if (rdn.elements == null)
				continue;
			for (AttributeTypeAndValue atv : rdn.elements) {
				if (atv.type != null && Arrays.equals(atv.type.value, aType))
					return valueText(atv);
			}
		}
		return null;
	}

	private RelativeDistinguishedName[] getRDNs() {
		// An element that is not an RDNSequence, or one without elements, gives an empty array so
		// callers can loop without null checks.
		Asn1Type element = mObject.getElement();
		if (element instanceof RDNSequence && ((RDNSequence) element).elements != null)
			return ((RDNSequence) element).elements;
		return new RelativeDistinguishedName[0];
	}

	private static String shortName(int[] aType) {
		for (Object[] pair : SHORT_NAMES) {
			if (Arrays.equals((int[]) pair[0], aType))
				return (String) pair[1];
		}
		return OIDUtil.concat(aType);
	}

	/**
	 * Decodes an attribute value: a DirectoryString (one of the string types it chooses from) or an IA5String.
	 */
	private static String valueText(AttributeTypeAndValue atv) {
		if (atv.value == null || atv.value.value == null)
			return null;
		try {
			DirectoryString ds = new DirectoryString();
			// The DirectoryString CHOICE is tried first; charText gives null if the chosen element
			// is not a character string.
			ds.decode(new Asn1BerDecodeBuffer(atv.value.value), true, 0);
			return charText(ds);
		} catch (Asn1Exception e) {
			// e-mail addresses and domain components are IA5Strings
			try {
				Asn1IA5String ia5 = new Asn1IA5String();
				// This is reached only when the DirectoryString decode throws; a second failure
				// gives null.
				ia5.decode(new Asn1BerDecodeBuffer(atv.value.value), true, 0);
				return ia5.value;
			} catch (Asn1Exception e2) {
				return null;
			}
		}
	}

	private static String charText(Asn1Choice aChoice) {
		Asn1Type element = aChoice.getElement();
		return element instanceof Asn1CharString ? ((Asn1CharString) element).value : null;
	}
}
