package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for distinguished names written as text.
 */
public class LDAPDNUtil {

	/**
	 * Brings a DN to the form EName.stringValue writes: RDNs joined by ", ", multi-valued RDN
	 * parts by " + ", attribute types in upper case, no spaces around the '='. Escaped
	 * separators (a backslash before ',' or '+') stay in the values.
	 */
	public static String normalize(String aDN) {
		if (aDN == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String rdn : split(aDN, ',')) {
			if (rdn.trim().isEmpty())
				continue;
			List<String> parts = split(rdn, '+');
			for (int i = 0; i < parts.size(); i++) {
				if (sb.length() > 0)
					sb.append(i == 0 ? ", " : " + ");
				String part = parts.get(i);
				int eq = part.indexOf('=');
				if (eq < 0)
					sb.append(part.trim());
				else
					sb.append(part.substring(0, eq).trim().toUpperCase(Locale.US)).append('=').append(part.substring(eq + 1).trim());
			}
		}
		return sb.toString();
	}

	private static List<String> split(String aText, char aSeparator) {
		List<String> parts = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		for (int i = 0; i < aText.length(); i++) {
			char c = aText.charAt(i);
			if (c == '\\' && i + 1 < aText.length()) {
				current.append(c).append(aText.charAt(++i));
			} else if (c == aSeparator) {
				parts.add(current.toString());
				current.setLength(0);
			} else {
				current.append(c);
			}
		}
		parts.add(current.toString());
		return parts;
	}
}
