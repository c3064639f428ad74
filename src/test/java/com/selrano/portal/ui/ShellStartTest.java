/*
 * Checks the app's entry points. The manifest resolves exactly one launcher activity,
 * HomeActivity, whose setup sets BaseDroidApp.instance and starts the login activity for a result.
 * The login menu item starts that activity again. A result reported from a worker thread reaches
 * the screen only once the main looper runs.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.net.util.DocumentTypes;

/** The start: the manifest's launcher opens the sign-in; menu items reach the presenter. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Before
    public void signedOut() {
        // Static state from earlier tests would otherwise let the home start signed in.
        HomePresenter.session = null;
        HomePresenter.user = null;
    }

    @Test
    public void launcherStartsTheAppAndOpensTheSignIn() {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(HomeActivity.class.getName(), launchers.get(0).activityInfo.name);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();

        // Building the activity starts the application, which must register itself as the
        // instance.
        assertSame(RuntimeEnvironment.getApplication(), BaseDroidApp.instance);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.LOGIN_ACTIVITY, login.intent.getComponent().getClassName());
        assertEquals(HomeActivity.REQUEST_LOGIN, login.requestCode);
    }

    @Test
    public void menuItemReachesItsPresenterMethod() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first request comes from setup; draining it lets the null check prove nothing else
        // was started before the click.
        shadowOf(home).getNextStartedActivityForResult();
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        shadowOf(home).clickMenuItem(R.id.action_login);

        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(HomeActivity.LOGIN_ACTIVITY, login.intent.getComponent().getClassName());
    }

    /** A failed update reports from its worker thread; the screen shows it on its own thread. */
    @Test
    public void resultFromTheUpdatesWorkerThreadIsShownAndHidesTheUpdateBar() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showUndoBar();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called off the main thread with resultError, a zero count and no data.
                home.onUyapResult(DocumentTypes.OperationResults.resultError, 0, null);
            }
        });
        worker.start();
        // join makes sure the worker's call has posted its work before the main looper is idled.
        worker.join();
        // The toast and the hidden bar only appear once the posted work runs here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DocumentTypes.OperationResults.operationMessages[DocumentTypes.OperationResults.resultError],
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.undobar).getVisibility());
    }
}
