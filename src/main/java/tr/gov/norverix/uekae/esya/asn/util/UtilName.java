/*
 * Converts between an X.509 Name and a comma-separated string of TYPE=value pairs. name2String
 * names each attribute type from the NAMES/OIDS table or as a dotted OID, and decodes each value
 * from its string type or shows it as # and hex, backslash-escaping special characters.
 * string2Name reverses this: split cuts on unescaped ',' and then '+', typeOid resolves each type,
 * unescape restores the value, and encodeValue DER-encodes it as a string type chosen by the
 * attribute.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.Asn1VisibleString;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Conversions between an X.509 Name and its string form (RFC 2253: the last RDN of the sequence
 * comes first, "," between RDNs, "+" between the values of one RDN).
 */
public class UtilName {

	/**
	 * NAMES and OIDS are parallel arrays, so NAMES[i] is the short name of OIDS[i]; encodeValue
	 * picks string types by index into OIDS, so any reordering must keep those indexes right.
	 */
	private static final String[] NAMES = { "CN", "SERIALNUMBER", "C", "L", "ST", "STREET", "O", "OU", "T",
			"GIVENNAME", "SURNAME", "DC", "E", "UID" };
	private static final int[][] OIDS = { { 2, 5, 4, 3 }, { 2, 5, 4, 5 }, { 2, 5, 4, 6 }, { 2, 5, 4, 7 },
			{ 2, 5, 4, 8 }, { 2, 5, 4, 9 }, { 2, 5, 4, 10 }, { 2, 5, 4, 11 }, { 2, 5, 4, 12 }, { 2, 5, 4, 42 },
			{ 2, 5, 4, 4 }, { 0, 9, 2342, 19200300, 100, 1, 25 }, { 1, 2, 840, 113549, 1, 9, 1 },
			{ 0, 9, 2342, 19200300, 100, 1, 1 } };

	public static String name2String(Name aName) {
		// The cast requires the Name to hold its rdnSequence option; any other option raises
		// ClassCastException.
		RDNSequence rdns = (RDNSequence) aName.getElement();
		StringBuilder sb = new StringBuilder();
		// Example: the sequence [C=TR][O=X][CN=A] gives "CN=A,O=X,C=TR"; the values inside one RDN
		// keep their stored order and are joined with '+'.
		for (int i = rdns.elements.length - 1; i >= 0; i--) {
			AttributeTypeAndValue[] atvs = rdns.elements[i].elements;
			for (int j = 0; j < atvs.length; j++) {
				if (j > 0) sb.append('+');
				sb.append(typeName(atvs[j].type.value)).append('=').append(escape(valueString(atvs[j].value)));
			}
			if (i > 0) sb.append(',');
		}
		return sb.toString();
	}

	/**
	 * Parses a name string. With aRfc2253Order the string lists the RDNs last first, as
	 * name2String writes them; otherwise in sequence order.
	 */
	public static Name string2Name(String aName, boolean aRfc2253Order) {
		List<RelativeDistinguishedName> rdns = new ArrayList<RelativeDistinguishedName>();
		for (String rdn : split(aName, ',')) {
			// Empty pieces, such as the one after a trailing comma, are skipped, so an empty input
			// gives an empty RDNSequence.
			if (rdn.trim().length() == 0) continue;
			List<String> parts = split(rdn, '+');
			AttributeTypeAndValue[] atvs = new AttributeTypeAndValue[parts.size()];
			for (int j = 0; j < atvs.length; j++) {
				String part = parts.get(j);
				int eq = part.indexOf('=');
				// The exception carries the whole input string. An unknown type that is not a
				// dotted number fails in typeOid with NumberFormatException.
				if (eq < 0) throw new IllegalArgumentException(aName);
				int[] oid = typeOid(part.substring(0, eq).trim());
				// Type and value are trimmed, so spaces around '=' and at the ends of a value are
				// dropped.
				String value = unescape(part.substring(eq + 1).trim());
				atvs[j] = new AttributeTypeAndValue(oid, encodeValue(oid, value));
			}
			rdns.add(new RelativeDistinguishedName(atvs));
		}
		// With aRfc2253Order true, "CN=A,O=X,C=TR" yields the sequence [C=TR][O=X][CN=A], undoing
		// name2String's order.
		if (aRfc2253Order) java.util.Collections.reverse(rdns);
		Name name = new Name();
		name.set_rdnSequence(new RDNSequence(rdns.toArray(new RelativeDistinguishedName[0])));
		return name;
	}

	private static String typeName(int[] oid) {
		for (int i = 0; i < OIDS.length; i++)
			if (Arrays.equals(OIDS[i], oid)) return NAMES[i];
		// A type missing from the table falls back to dotted form; for example, {1, 2, 3} becomes
		// "1.2.3".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < oid.length; i++) sb.append(i == 0 ? "" : ".").append(oid[i]);
		return sb.toString();
	}

	private static int[] typeOid(String type) {
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equalsIgnoreCase(type)) return OIDS[i];
		// Short names match regardless of case. Otherwise an optional "OID." prefix is dropped, so
		// "OID.1.2.3" and "1.2.3" give the same array.
		String[] arcs = (type.toUpperCase().startsWith("OID.") ? type.substring(4) : type).split("\\.");
		int[] oid = new int[arcs.length];
		for (int i = 0; i < arcs.length; i++) oid[i] = Integer.parseInt(arcs[i]);
		return oid;
	}

	// The string types an attribute value may hold; anything else is shown as #hex of its encoding.
	private static String valueString(Asn1OpenType aValue) {
		// Only the leading tag picks the decoder. The hex fallback covers the whole encoding, tag
		// and length included; for example, the bytes 04 01 41 give "#040141".
		Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(aValue.value);
		Asn1Tag tag = buffer.peekTag();
		Asn1CharString str = null;
		if (tag.mClass == Asn1Tag.UNIV) {
			switch (tag.mIDCode) {
			case 12: str = new Asn1UTF8String(); break;
			case 19: str = new Asn1PrintableString(); break;
			case 20: str = new Asn1T61String(); break;
			case 22: str = new Asn1IA5String(); break;
			case 26: str = new Asn1VisibleString(); break;
			case 28: str = new Asn1UniversalString(); break;
			case 30: str = new Asn1BMPString(); break;
			}
		}
		if (str == null) {
			StringBuilder sb = new StringBuilder("#");
			for (byte b : aValue.value) sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		}
		str.decode(buffer, true, 0);
		return str.value;
	}

	private static Asn1OpenType encodeValue(int[] oid, String value) {
		Asn1CharString str;
		// C and SERIALNUMBER become PrintableString, DC and E become IA5String, and every other
		// type becomes UTF8String.
		if (Arrays.equals(oid, OIDS[2]) || Arrays.equals(oid, OIDS[1]))
			str = new Asn1PrintableString(value);
		else if (Arrays.equals(oid, OIDS[11]) || Arrays.equals(oid, OIDS[12]))
			str = new Asn1IA5String(value);
		else
			str = new Asn1UTF8String(value);
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		str.encode(buffer, true);
		return new Asn1OpenType(buffer.getMsgCopy());
	}

	private static String escape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each special character gets a backslash in front of it; for example, a,b becomes
			// a\,b.
			if (",+\"\\<>;=".indexOf(c) >= 0) sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	private static String unescape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A backslash yields the next character literally; a backslash at the very end is kept
			// as it is.
			if (c == '\\' && i + 1 < value.length()) c = value.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}

	// Splits on the separator where it is not escaped with a backslash.
	private static List<String> split(String s, char separator) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// The backslash and the escaped character are both kept so that unescape can remove
			// the escape later; for example, CN=a\,b,O=c splits into CN=a\,b and O=c.
			if (c == '\\' && i + 1 < s.length()) {
				sb.append(c).append(s.charAt(++i));
			} else if (c == separator) {
				parts.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		// The last piece is always added, so n separators give n + 1 parts.
		parts.add(sb.toString());
		return parts;
	}
}
