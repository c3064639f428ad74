/*
 * Reloads a resource bundle for each new locale and stores it in CertI18n's static resourceBundle
 * field, so later lookups there use that locale. It acts only once an instance has been registered
 * through I18nSettings.addLocaleSetListener.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.Locale;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

final class CertLocaleListener implements I18nSettings.LocaleChangeListener {
	
	private static final String bundleName;

	// decodes the obfuscated bundle name with a repeating five-value XOR key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 55;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		bundleName = new String(chars).intern();
	}

	public void localeChanged(Locale locale) {
		// If no matching bundle exists, getBundle throws MissingResourceException, which escapes
		// setLocale after the locale has already been changed and skips any later listeners.
		CertI18n.resourceBundle = ResourceBundle.getBundle(bundleName, locale);
	}
}
