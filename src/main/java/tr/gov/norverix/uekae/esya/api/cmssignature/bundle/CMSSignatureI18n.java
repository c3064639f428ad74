/*
 * Supplies localized messages for the CMS signature code. At class load it builds the bundle name,
 * loads the bundle for the locale from I18nSettings and registers a locale-change listener. getMsg
 * uses the enum constant's name as the key and fills placeholders through MessageFormat.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

public class CMSSignatureI18n
{
  static String bundleName;
  static ResourceBundle bundle;

  static {
     String str = "";
     char[] content = str.toCharArray();

     for (int i = 0; i < content.length; i++)
       content[i] = (char) (content[i] ^ ".KY5\032".charAt(i % 5));

    bundleName = new String(content).intern();
    bundle = ResourceBundle.getBundle(bundleName, I18nSettings.getLocale());
    I18nSettings.addLocaleSetListener(new LocaleChangeListener());
  }

  public static String getMsg(Enum<E_KEYS> e, String... arr)
  {
    MessageFormat localMessageFormat = new MessageFormat(bundle.getString(e.name()));
    return localMessageFormat.format(arr);
  }
}
