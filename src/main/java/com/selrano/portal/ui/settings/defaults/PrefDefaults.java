/*
 * Declares shared preference descriptors as interface constants, each pairing a key string
 * resource with a default-value resource. They are built when the interface is first initialized.
 * The BooleanPref ones resolve their key and default through BaseDroidApp.a at that moment, so it
 * must already be usable.
 */
package com.selrano.portal.ui.settings.defaults;

import com.selrano.portal.R;
import com.selrano.portal.ui.settings.prefs.BooleanPref;
import com.selrano.portal.views.settings.StringPref;

public interface PrefDefaults {
	public static final BooleanPref autoUpdateEnabled = new BooleanPref(R.string.pref_otomatikguncellemeyapilsin_id, R.string.pref_otomatikguncellemeyapilsin_defvalue);
	public static final StringPref autoUpdateInterval = new StringPref(R.string.pref_otomatikguncellemezamani_id, R.string.pref_otomatikguncellemezamani_12);
	public static final BooleanPref notifyUpdate = new BooleanPref(R.string.pref_bildirimguncelleme_id, R.string.pref_bildirimguncelleme_defvalue);
	public static final BooleanPref notifyHearing = new BooleanPref(R.string.pref_bildirimdurusma_id, R.string.pref_bildirimdurusma_defvalue);
	public static final StringPref notifyHearingInterval = new StringPref(R.string.pref_bildirimdurusmazamani_id, R.string.pref_bildirimdurusmazamani_12);

	/**
	 * These two reuse the auto-update default-value resource, so their default is whatever that
	 * resource's text parses to.
	 */
	public static final BooleanPref deleteSignatureInfo = new BooleanPref(R.string.pref_imzabilgisisil_id, R.string.pref_otomatikguncellemeyapilsin_defvalue);
	public static final BooleanPref useWebViewForPdf = new BooleanPref(R.string.pref_usewebviewforpdf_id, R.string.pref_otomatikguncellemeyapilsin_defvalue);
}
