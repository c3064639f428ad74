package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selrano.portal.R;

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
        screen.calendar.set(2027, Calendar.MARCH, 31);

        screen.findViewById(R.id.previous).performClick();
        assertEquals(DateUtils.formatMonthName(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime()), title.getText().toString());

        screen.calendar.set(2027, Calendar.JANUARY, 31);
        screen.findViewById(R.id.next).performClick();
        assertEquals(DateUtils.formatMonthName(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime()), title.getText().toString());
    }
}
