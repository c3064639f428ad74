/*
 * Holds Turkish message patterns as string constants; mesaj fills their numbered places with
 * MessageFormat, so a constant is passed as the pattern itself.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.text.MessageFormat;

/**
 * General messages of the API. Each constant is the message pattern itself ({0}, {1}... are
 * filled by {@link #mesaj(String, String...)}); certificate field names among them also serve as
 * keys of the certificate bundle (see cert.CertI18n).
 */
public class GenelDil {

	public static final String OZETALG_0_BILINMIYOR = "Özet algoritması bilinmiyor: {0}";
	/**
	 * The numbers pick arguments by position, not by where they appear:
	 * mesaj(BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, "64", "AES") puts "AES" first in the text and
	 * "64" second.
	 */
	public static final String BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR = "{1} algoritması {0} blok uzunluğunu desteklemiyor";
	public static final String ANAHTAR_HATALI = "Anahtar hatalı";
	public static final String WRAPALG_BILINMIYOR = "Anahtar sarma algoritması bilinmiyor";
	public static final String SIMMOD_BILINMIYOR = "Simetrik şifreleme kipi bilinmiyor";
	public static final String PADDING_HATALI = "Dolgu hatalı";
	public static final String PADDING_BILINMIYOR = "Dolgu bilinmiyor";
	public static final String DERIVATIONALG_BILINMIYOR = "Anahtar türetme algoritması bilinmiyor";
	public static final String AGREEMENTALG_BILINMIYOR = "Anahtar anlaşma algoritması bilinmiyor";

	/**
	 * Plain text with no placeholders, so mesaj returns them as they are.
	 */
	public static final String ROLE = "Rol";
	public static final String PLACEOFBIRTH = "Doğum yeri";
	public static final String GENDER = "Cinsiyet";
	public static final String DATEOFBIRTH = "Doğum tarihi";
	public static final String COUNTRYRESIDENCE = "İkamet ülkesi";
	public static final String COUNTRYCITIZENSHIP = "Vatandaşlık ülkesi";

	public static final String EKU_TIME_STAMPING = "Zaman damgalama";
	public static final String EKU_SERVER_AUTHENTICATION = "Sunucu kimlik doğrulama";
	public static final String EKU_OCSP_SIGNING = "OCSP imzalama";
	public static final String EKU_IPSEC_USER = "IPSec kullanıcısı";
	public static final String EKU_IPSEC_TUNNEL = "IPSec tüneli";
	public static final String EKU_IPSEC_END_SYSTEM = "IPSec uç sistemi";
	public static final String EKU_EMAIL_PROTECTION = "E-posta koruma";
	public static final String EKU_DVCS = "DVCS";
	public static final String EKU_CODE_SIGNING = "Kod imzalama";
	public static final String EKU_CLIENT_AUTHENTICATION = "İstemci kimlik doğrulama";

	/**
	 * @return the message with {0}, {1}... filled from args
	 */
	public static String mesaj(String pattern, String... args) {
		// The cast hands the strings over as the argument array. With no args, a {0} in the
		// pattern stays in the output as the text {0}. A single quote in a pattern would be read
		// as MessageFormat quoting, and none of these contain one.
		return MessageFormat.format(pattern, (Object[]) args);
	}
}
