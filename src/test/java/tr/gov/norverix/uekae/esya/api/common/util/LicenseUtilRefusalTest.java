package tr.gov.norverix.uekae.esya.api.common.util;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The signing library's licence check holds no licensor key, so it must refuse every licence,
 * well-formed or not (SettingsManager.checkLicense then reports false and the dialogs refuse to sign).
 */
public class LicenseUtilRefusalTest {

	@Test
	public void everyLicenceIsRefused() {
		String[] licences = {
				"<?xml version=\"1.0\"?><lisans><kullanici>x</kullanici><imza>AAAA</imza></lisans>",
				"not xml at all",
				""};
		for (String licence : licences) {
			try {
				LicenseUtil.setLicenseXml(new ByteArrayInputStream(licence.getBytes(StandardCharsets.UTF_8)));
				fail("licence accepted: " + licence);
			} catch (ESYAException expected) {
			}
		}
	}
}
