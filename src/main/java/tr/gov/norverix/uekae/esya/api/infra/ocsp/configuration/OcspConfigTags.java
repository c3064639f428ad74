package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration;

/**
 * XML tags of the OCSP responder configuration.
 */
public enum OcspConfigTags {
	DECRYPTOR("decryptor");

	private final String mTagName;

	OcspConfigTags(String aTagName) {
		mTagName = aTagName;
	}

	public String getTagName() {
		return mTagName;
	}
}
