/*
 * Holds the API's locale as static state, starting from the JVM default, along with a static list
 * of change listeners. setLocale ignores null; otherwise it stores the new locale and then calls
 * each registered listener with it, in registration order.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Responsible from i18n settings of the API.
 */
public class I18nSettings {
	
	private static final String errorMessage;

	// decodes the obfuscated message text with a repeating five-value XOR key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 41;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		errorMessage = new String(chars).intern();
	}

	static List<LocaleChangeListener> localeChangeListeners = new ArrayList<LocaleChangeListener>();
		
	/**
	 * A null listener throws ESYARuntimeException and is never stored, so setLocale does not meet
	 * null entries. Adding the same listener twice makes it notified twice.
	 */
	public static void addLocaleSetListener(LocaleChangeListener listener) {
		if (listener == null) {
			throw new ESYARuntimeException(errorMessage);
		}
		else {
			localeChangeListeners.add(listener);
		}
	}
	
	
	static Locale locale = Locale.getDefault();
	
	public static Locale getLocale() {
		return locale;
	}
	
	public static void setLocale(Locale locale) {
		if (locale != null) {
			// The field is set before any listener runs, so getLocale called inside a listener
			// already returns the new locale.
			I18nSettings.locale = locale;
			for (LocaleChangeListener listener : localeChangeListeners) {
				listener.localeChanged(locale);
			}
		}
	}
	
	public interface LocaleChangeListener {
		
		void localeChanged(Locale locale);
		
	}

}
