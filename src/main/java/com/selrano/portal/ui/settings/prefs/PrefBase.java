/*
 * Common base for preference descriptors. It resolves the key string from a resource id once, and
 * bases equality, hashing and toString on that key alone, so two descriptors with the same key act
 * as the same entry in sets and maps.
 */
package com.selrano.portal.ui.settings.prefs;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.logging.LoggerFactory2;

public abstract class PrefBase<T> {
	static {
		// The logger is fetched during class initialization but not kept.
		LoggerFactory2.getInstance().getLogger("Settigns");
	}

	public final String key;

	public PrefBase(int keyResId) {
		key = BaseDroidApp.a.getString(keyResId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof PrefBase<?>) {
			PrefBase<?> pref = (PrefBase<?>) o;
			return key.equals(pref.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
