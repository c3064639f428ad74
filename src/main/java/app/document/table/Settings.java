package app.document.table;

import f.c.d.m0;

public class Settings extends SuffixElementFactory {

	public m0 getCache() {

		// Creates the holder on first call and returns that same instance afterwards.
		if (cache == null) {

			cache = new CacheHolder();
		}

		return cache;
	}

	/**
	 * Inner class, so each holder keeps a reference to its enclosing Settings.
	 */
	public class CacheHolder extends ElementCreator {
	}
}
