package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Licence check of the signing library. A licence is an XML document that must be verified
 * against the licensor's key before the library may be used. This build holds no licensor key,
 * so no licence can be verified and every licence is refused.
 */
public class LicenseUtil {

	private static boolean licenseValid = false;

	/**
	 * Loads and verifies a licence.
	 *
	 * @throws ESYAException when the licence cannot be read or cannot be verified
	 */
	public static void setLicenseXml(InputStream licenseStream) throws ESYAException {
		licenseValid = false;
		if (licenseStream == null) {
			throw new ESYAException("No licence given");
		}
		byte[] xml;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = licenseStream.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			xml = out.toByteArray();
		} catch (IOException e) {
			throw new ESYAException("Licence could not be read", e);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new ESYAException("Licence is not a well-formed XML document", e);
		}
		throw new ESYAException("Licence cannot be verified: no licensor key is available");
	}

	/**
	 * @return whether a verified licence has been loaded
	 */
	public static boolean isLicenseValid() {
		return licenseValid;
	}
}
