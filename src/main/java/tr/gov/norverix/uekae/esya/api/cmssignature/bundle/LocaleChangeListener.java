package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.util.Locale;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Reloads the CMS signature message bundle when the API's locale changes.
 */
class LocaleChangeListener implements I18nSettings.LocaleChangeListener {

	public void localeChanged(Locale locale) {
		CMSSignatureI18n.bundle = ResourceBundle.getBundle(CMSSignatureI18n.bundleName, locale);
	}
}
