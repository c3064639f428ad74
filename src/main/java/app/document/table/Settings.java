/*
 * Lazily creates a CacheHolder on the first getCache call and reuses it while the inherited cache
 * field stays set.
 */
package app.document.table;

import javax.swing.text.ViewFactory;


public class Settings extends SuffixElementFactory {

	public ViewFactory getCache() {

		if (cache == null) {

			cache = new CacheHolder();
		}

		return cache;
	}

	public class CacheHolder extends ElementCreator {
	}
}
