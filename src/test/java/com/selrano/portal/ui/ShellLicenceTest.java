/*
 * Checks the licence gate of HomeActivity against the billing helper that SettingsManager holds.
 * With a default IabHelper the licence is invalid, the follow limit is the trial value and
 * showPurchaseRequired opens a dialog with the purchase-required text. With a helper whose
 * queryPurchase returns a purchase, the licence is valid and the limit is the licensed value. The
 * helper is static, so a default one is put back after each test.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.iabutils.IabHelper;
import com.selrano.portal.iabutils.PurchaseInfo;
import com.selrano.portal.views.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trial: while billing answers unpaid the licence is invalid and the trial limits apply. */
@RunWith(RobolectricTestRunner.class)
public class ShellLicenceTest {

    private HomeActivity home;

    @Before
    public void openHome() {
        // The session is static, so one left by an earlier test would otherwise carry into this
        // home.
        HomePresenter.session = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void unpaidAgain() {
        // A helper set inside a test would stay in the static SettingsManager and leak into the
        // next test.
        SettingsManager.setIabHelper(new IabHelper());
    }

    @Test
    public void trialLimitsApplyWhileBillingAnswersUnpaid() {
        assertFalse(home.hasValidLicense());
        assertEquals(home.getResources().getInteger(R.integer.takip_limit_trial), home.getTakipLimit());

        home.showPurchaseRequired();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.purchase_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPurchaseLiftsTheTrialLimits() {
        // Only queryPurchase is overridden: any product id gets a purchase stamped with the
        // current time.
        SettingsManager.setIabHelper(new IabHelper() {
            @Override
            public PurchaseInfo queryPurchase(String productId) {
                return new PurchaseInfo(System.currentTimeMillis());
            }
        });

        assertTrue(home.hasValidLicense());
        assertEquals(home.getResources().getInteger(R.integer.takip_limit_licensed), home.getTakipLimit());
    }
}
