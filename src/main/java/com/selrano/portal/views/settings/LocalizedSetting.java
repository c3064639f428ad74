/*
 * Base for settings named by a string resource, which is resolved once through the application
 * context. Equality and hashing use only the resolved text, so two settings with equal text are
 * equal whatever their type parameter.
 */
package com.selrano.portal.views.settings;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.logging.LoggerFactory2;

abstract public class LocalizedSetting<T> {

	static {
		LoggerFactory2.getRootLogger().createChild("Settigns");
	}

	public final String text;	

	public LocalizedSetting(int strResId) {
		text= BaseDroidApp.context.getString(strResId);
	}

	public boolean equals(Object o) {
		if(this==o) return true;
		if (o instanceof LocalizedSetting) {
			LocalizedSetting ls= (LocalizedSetting) o;
			return text.equals(ls.text);
		}
		return false;
	}
	
	public int hashCode() {
		return text.hashCode();
	}
	
	public String toString() {
		return text;
	}
}
