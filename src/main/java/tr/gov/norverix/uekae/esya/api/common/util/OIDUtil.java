package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Conversions between object identifier arcs and their dotted / URN text forms.
 */
public class OIDUtil {

	private static final String URN_PREFIX = "urn:oid:";

	/**
	 * @return the arcs joined with dots, e.g. "1.2.840.113549"
	 */
	public static String concat(int[] value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length; i++) {
			if (i > 0)
				sb.append('.');
			sb.append(value[i]);
		}
		return sb.toString();
	}

	/**
	 * @return the arcs of a dotted OID text
	 * @throws IllegalArgumentException when the text is not a dotted OID
	 */
	public static int[] parse(String text) {
		String[] parts = text.trim().split("\\.");
		int[] value = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				value[i] = Integer.parseInt(parts[i]);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Not an OID: " + text, e);
		}
		return value;
	}

	/**
	 * @return the arcs of an "urn:oid:1.2.3" text
	 */
	public static int[] fromURN(String urn) {
		String text = urn.trim();
		if (text.regionMatches(true, 0, URN_PREFIX, 0, URN_PREFIX.length()))
			text = text.substring(URN_PREFIX.length());
		return parse(text);
	}
}
