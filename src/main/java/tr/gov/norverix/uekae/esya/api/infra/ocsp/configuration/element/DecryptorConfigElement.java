package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.OcspConfigTags;

/**
 * The decryptor of the OCSP responder configuration; a document holds one.
 */
public class DecryptorConfigElement extends AbstractConfigElement {

	public static int controlFlag;

	@Override
	public OcspConfigTags getRootTag() {
		return OcspConfigTags.DECRYPTOR;
	}

	@Override
	public boolean isMultiple() {
		return false;
	}
}
