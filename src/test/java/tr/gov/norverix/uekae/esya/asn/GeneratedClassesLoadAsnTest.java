/*
 * Walks the compiled class directory of the asn package tree and forces each top-level class to
 * initialise. Any failure is recorded with its throwable's text. The test passes only when nothing
 * failed and more than 500 classes loaded.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every generated class unmasks its label table in its static initializer; none of them may fail
 * there, or the type cannot be used at all.
 */
public class GeneratedClassesLoadAsnTest {

	@Test
	public void everyGeneratedClassInitialises() throws URISyntaxException {
		// The test classes' location; its parent directory is taken to hold the main classes under
		// "classes".
		File root = new File(GeneratedClassesLoadAsnTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File classes = new File(root.getParentFile(), "classes/tr/gov/norverix/uekae/esya/asn");
		List<String> failed = new ArrayList<String>();
		int loaded = load(classes, "tr.gov.norverix.uekae.esya.asn", failed);

		assertEquals(new ArrayList<String>(), failed);
		assertEquals(true, loaded > 500);
	}

	private static int load(File dir, String pkg, List<String> failed) {
		int count = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a missing directory; that counts as zero, and the
		// more-than-500 check then fails.
		if (files == null) return 0;
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				count += load(f, pkg + "." + name, failed);
			} else if (name.endsWith(".class") && name.indexOf('$') < 0) {
				// Drops the six characters of ".class" to get the simple class name.
				String cls = pkg + "." + name.substring(0, name.length() - 6);
				try {
					// Passing true runs the static initialiser. Throwable is caught because
					// initialiser failures arrive as errors such as ExceptionInInitializerError.
					Class.forName(cls, true, GeneratedClassesLoadAsnTest.class.getClassLoader());
					count++;
				} catch (Throwable t) {
					failed.add(cls + ": " + t);
				}
			}
		}
		return count;
	}
}
