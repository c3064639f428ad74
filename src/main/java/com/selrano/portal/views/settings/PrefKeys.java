/*
 * Declares shared preference descriptors as interface constants. Each StringPref pairs a key
 * string resource with a default resource id, and brAutoScanDir is a string-set preference with
 * its own default resource. SettingsSnapshot implements this interface so it can use the constants
 * without qualification. The constants are built the first time any of them is used. Every
 * StringPref here passes 0 as the default id, so none of them looks up a default resource when it
 * is built.
 */
package com.selrano.portal.views.settings;

import com.selrano.portal.R;
import com.selrano.portal.ui.settings.prefs.StringSetPref;

public interface PrefKeys {

    public static final StringPref searchBookQueryDosyaTur = new StringPref(R.string.pref_brsearchbookquerydosyatur_id, 0);
    public static final StringPref searchBookQueryBirim = new StringPref(R.string.pref_brsearchbookquerybirim_id, 0);
    public static final StringPref license = new StringPref(R.string.pref_license_id, 0);
    public static final StringPref licenseSignature = new StringPref(R.string.pref_license_signature_id, 0);
    public static final StringPref lastServerResult = new StringPref(R.string.pref_last_server_result_id, 0);
    public static final StringPref pinCode = new StringPref(R.string.pref_pin_code_id, 0);
    public static final StringPref mobileTck = new StringPref(R.string.pref_mobil_tck_id, 0);

    public static final StringPref mobileTelno = new StringPref(R.string.pref_mobil_telno_id, 0);
    public static final StringPref mobileGsmType = new StringPref(R.string.pref_mobil_gsmtype_id, 0);

    public static final StringPref imzaPanelTab = new StringPref(R.string.pref_imza_panel_tab_id, 0);

    /**
     * Built by initEdevletWarningLogin, so its key is R.string.pref_edevlet_warning_login_manuel
     * and not pref_edevlet_warning; edevletWarningLoginManuel below uses the separate _2 key.
     */
    public static final StringPref edevletWarningLogin = initEdevletWarningLogin();

    static StringPref initEdevletWarningLogin() {
        new StringPref(R.string.pref_edevlet_warning, 0);
        return new StringPref(R.string.pref_edevlet_warning_login_manuel, 0);
    }

    public static final StringPref edevletWarningLoginManuel = new StringPref(R.string.pref_edevlet_warning_login_manuel_2, 0);

    public static final StringSetPref brAutoScanDir = new StringSetPref(R.string.pref_brautoscandir_id, R.string.pref_brautoscandir_defvalue);

}
