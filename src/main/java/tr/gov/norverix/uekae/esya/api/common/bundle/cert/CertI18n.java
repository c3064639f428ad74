package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Texts for certificate fields (extended key usages, subject directory attributes). The bundle is
 * set by {@link CertLocaleListener} when the locale of {@link I18nSettings} changes; a key with no
 * text in it is returned as is.
 */
public class CertI18n {

	static ResourceBundle resourceBundle;

	static {
		I18nSettings.addLocaleSetListener(new CertLocaleListener());
	}

	public static String message(String key) {
		if (resourceBundle != null && resourceBundle.containsKey(key)) {
			return resourceBundle.getString(key);
		}
		return key;
	}
}
