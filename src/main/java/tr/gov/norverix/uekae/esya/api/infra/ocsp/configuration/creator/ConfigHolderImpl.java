/*
 * Holds one OCSP configuration as a read-only set of references that implements IOcspConfigHolder.
 * The constructor stores five values exactly as given, and each getter returns its field directly,
 * so callers share the same list objects. The default signing algorithm and the URL do not come
 * from the constructor. They come from a static two-slot table that is filled once when the class
 * loads and is shared by every instance.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

final class ConfigHolderImpl
		implements IOcspConfigHolder {
	private static final String[] decodedStrings;

	// Decodes the two constants with a rotating five-value XOR key
	static {
		String[] strings = new String[2];
		String encoded = "";
		int remaining = -1;
		int index = 0;
		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean decode = length <= 1;
			while (true) {
				if (decode) {
					int keyIndex = pos;
					while (true) {
						char c = chars[pos];
						int mod = keyIndex % 5;
						chars[pos] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 121 : 100 : 10 : 65 : 102));
						keyIndex++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyIndex;
					decode = false;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					// The first decoded string goes into slot 0, and the loop then restarts for
					// slot 1. The second pass stores into slot 1 and leaves both loops.
					if (remaining != 0) {
						strings[index] = decoded;
						encoded = "";
						remaining = 0;
						index = 1;
						break;
					}
					strings[index] = decoded;
					break outer;
				}
				decode = true;
			}
		}
		// Slot 0 backs getDefaultSigningAlgorithm and slot 1 backs getUrl.
		decodedStrings = strings;
	}

	final List certificates;

	final List preferredSignAlgs;

	final List signerElements;

	final List responsibleCAs;

	final ECertificate certificate;

	/**
	 * There are no null or type checks, so a null or wrongly typed list reaches callers unchanged
	 * through the generic getters.
	 */
	ConfigHolderImpl(List certificates,
					 List preferredSignAlgs,
					 List signerElements,
					 List responsibleCAs,
					 ECertificate certificate) {
		this.certificates = certificates;
		this.preferredSignAlgs = preferredSignAlgs;
		this.signerElements = signerElements;
		this.responsibleCAs = responsibleCAs;
		this.certificate = certificate;
	}

	@Override
	public String getDefaultSigningAlgorithm() {
		return decodedStrings[0];
	}

	@Override
	public ECertificate getEncryptionCertificate() {
		return this.certificate;
	}

	@Override
	public List<IOcspConfigElement> getResponsibleCas() {
		return this.responsibleCAs;
	}

	@Override
	public List<IOcspConfigElement> getSigners() {
		return this.signerElements;
	}

	@Override
	public List<ECertificate> getSigningCertificates() {
		return this.certificates;
	}

	@Override
	public List<String> getSupportedSigningAlgorithms() {
		return this.preferredSignAlgs;
	}

	@Override
	public String getUrl() {
		return decodedStrings[1];
	}

}
