/*
 * Exercises the hearing month screen and the day screen on a local database with a signed-in user,
 * with no server involved. Setup opens the database, stores the user and makes paused AsyncTasks
 * run inline on the calling thread, and teardown closes the database, so each test starts from an
 * empty store. One test sets the screen's calendar to a 31st and reads the title after a previous
 * or next click. The other stores a hearing after both screens are open, reports an update's end
 * from another thread, and checks both screens after the main looper has run.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.net.util.DateUtils;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TDosyaDurusma;

/** The hearing calendar's month steps, from a day that the next and previous months lack. */
@RunWith(RobolectricTestRunner.class)
public class ScreensCalendarTest {

    @Before
    public void signedIn() throws Exception {
        ScreensTestSupport.openDatabaseWithUser(RuntimeEnvironment.getApplication());
        // Each month's hearings load in the click (the load moves the screen's calendar in place),
        // so the next step does not race it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeDatabase() {
        ScreensTestSupport.closeDatabase();
    }

    @Test
    public void monthStepsFromTheThirtyFirstLandInTheNextAndPreviousMonth() {
        DurusmalarimActivity screen = Robolectric.buildActivity(DurusmalarimActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.titleCalendar);
        // February 2027 has 28 days, so a step that changed only the month and kept day 31 would
        // overflow into March; the title must still read February.
        screen.calendar.set(2027, Calendar.MARCH, 31);

        screen.findViewById(R.id.previous).performClick();
        // The expected title is built by the same formatter from the first of February, so the
        // check does not depend on the month names the formatter produces.
        assertEquals(DateUtils.formatMonthName(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime()), title.getText().toString());

        // The same overflow case going forward: January 31 stepped to the next month must land in
        // February.
        screen.calendar.set(2027, Calendar.JANUARY, 31);
        screen.findViewById(R.id.next).performClick();
        assertEquals(DateUtils.formatMonthName(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime()), title.getText().toString());
    }

    /** An update reports its end from its worker thread; both hearing screens reload what it stored. */
    @Test
    public void updateFinishedOnItsWorkerThreadReloadsTheHearingScreens() throws Exception {
        Calendar today = DateUtils.newCalendar();
        DurusmalarimActivity month = Robolectric.buildActivity(DurusmalarimActivity.class).setup().get();
        DurusmaDetayActivity day = Robolectric.buildActivity(DurusmaDetayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DurusmaDetayActivity.class)
                        .putExtra(DurusmaDetayActivity.selectedDayExtra, today.getTimeInMillis())).setup().get();
        // The hearing is stored only after both screens have loaded, so only a reload can make it
        // appear on them.
        TDosyaDurusma hearing = new TDosyaDurusma();
        hearing.setKULLANICI_ID(SettingsManager.currentUser.getId());
        hearing.setTarihSaatCevirim(today.getTime());
        hearing.setDosyaId("F1001-1");
        SettingsManager.insertEntity(hearing);

        // The dispatcher's listener is reached as a TaskListener and told that a hearings
        // operation ended, from a thread that is not the main one, as a real update reports it.
        Thread worker = new Thread(() -> ((TaskListener) UyapTaskManager.getInstance().getDosyaDispatcher().getListener())
                .finish(DocumentTypes.OperationResults.resultError, TaskUyapGenelMultipleService.OP_DURUSMA, null));
        worker.start();
        // join makes sure finish has returned before the main looper runs whatever it posted.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Hearings are keyed by the two-digit day of the month, so the 5th is looked up as "05".
        assertNotNull(month.durusmalarByDay.get(String.format("%02d", today.get(Calendar.DATE))));
        ListView hearings = (ListView) ((AccordionView) day.findViewById(R.id.accordion_view)).getChildren()[0];
        assertEquals(1, hearings.getAdapter().getCount());
    }
}
