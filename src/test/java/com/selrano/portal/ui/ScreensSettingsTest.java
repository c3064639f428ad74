/*
 * Exercises two settings pages on a local database with a signed-in user and no server. Each test
 * opens FragmentedSettingsActivity directly on one page through EXTRA_SHOW_FRAGMENT, changes a
 * preference the way its widget would, and destroys the screen. It then runs the background code
 * that reads the stored value. The interval test fires the periodic-task receiver and reads its
 * repeating alarm from the shadow AlarmManager. The notification test runs an UpdateNotifier
 * through a whole sync and counts the notifications that were posted.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Fragment;
import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.selrano.portal.R;
import com.selrano.portal.ui.settings.fragment.BildirimlerFragment;
import com.selrano.portal.ui.settings.fragment.OtomatikGuncellemeFragment;
import com.selrano.portal.views.receivers.UyapPeriodicTaskReceiver;
import com.selrano.portal.views.tasks.UpdateNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;

/**
 * The settings screens: a value the user picks is stored under the key the background code reads,
 * and that code acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensSettingsTest {

    private Context app;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreensTestSupport.openDatabaseWithUser(app);
    }

    @After
    public void closeDatabase() {
        ScreensTestSupport.closeDatabase();
    }

    /** Opens one settings page the way a header tap does, and returns its fragment. */
    private static PreferenceFragment openPage(ActivityController<FragmentedSettingsActivity> controller, Class<?> page) {
        // Looks up the page among the framework fragment manager's fragments; if the page was
        // never attached it throws, so the test fails here and not later with a null preference.
        FragmentedSettingsActivity activity = controller.get();
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (page.isInstance(f))
                return (PreferenceFragment) f;
        throw new AssertionError("page not shown: " + page.getName());
    }

    private static ActivityController<FragmentedSettingsActivity> settings(Context app, Class<?> page) {
        Intent intent = new Intent(app, FragmentedSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, page.getName());
        // setup takes the activity through create, start and resume, so the page named in the
        // intent is attached when the controller is returned.
        return Robolectric.buildActivity(FragmentedSettingsActivity.class, intent).setup();
    }

    @Test
    public void pickedUpdateIntervalIsTheIntervalThePeriodicUpdateRunsAt() {
        ActivityController<FragmentedSettingsActivity> controller = settings(app, OtomatikGuncellemeFragment.class);
        ListPreference interval = (ListPreference) openPage(controller, OtomatikGuncellemeFragment.class)
                .findPreference(app.getString(R.string.pref_otomatikguncellemezamani_id));
        // as the list dialog does when the user taps "30 dakika"
        if (interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "30"))
            interval.setValue("30");
        assertTrue(interval.getSummary().toString().endsWith(": 30 dakika"));
        // The screen is destroyed before the receiver runs, so the receiver can only see the
        // interval through the stored preference.
        controller.pause().stop().destroy();

        // The receiver is given a battery-okay broadcast, and the alarms it schedules are then
        // read from the shadow.
        new UyapPeriodicTaskReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_OKAY));

        ShadowAlarmManager.ScheduledAlarm periodic = null;
        // Keeps the last scheduled alarm whose saved intent targets the receiver; if there is
        // none, periodic stays null and the assertion below fails with a NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (UyapPeriodicTaskReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                periodic = alarm;
        // The picked "30" means thirty minutes, which is 30 × 60 × 1000 = 1,800,000 ms between
        // runs.
        assertEquals(30 * 60 * 1000L, periodic.getIntervalMs());
    }

    @Test
    public void updateNotificationsSwitchedOffStopTheUpdateNotifiersNotices() {
        ActivityController<FragmentedSettingsActivity> controller = settings(app, BildirimlerFragment.class);
        TwoStatePreference notify = (TwoStatePreference) openPage(controller, BildirimlerFragment.class)
                .findPreference(app.getString(R.string.pref_bildirimguncelleme_id));
        // The switch starts on, so the test only proves something if turning it off is what
        // removes the notice.
        assertTrue(notify.isChecked());
        // as a tap on the switch does
        if (notify.getOnPreferenceChangeListener() == null
                || notify.getOnPreferenceChangeListener().onPreferenceChange(notify, false))
            notify.setChecked(false);
        controller.pause().stop().destroy();

        // a sync run that added a hearing ends with no notice
        UpdateNotifier notifier = new UpdateNotifier();
        // The notifier goes through a full cycle, prepare, one added hearing and finish, which
        // would post a notice if notifications were on.
        notifier.prepare(0);
        notifier.onDurusmaAdded(new TDosyaDurusma());
        notifier.finish(0, 0, new ArrayList<TDosya>());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
