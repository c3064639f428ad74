/*
 * Runs under Robolectric with the real application context and reads resources through the
 * generated R class: one string value, two ids compared with ResourceIds constants, and one id
 * resolved back to its name.
 */
package com.selrano.portal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aapt -> R -> Robolectric chain: resources resolve, and ids keep the values ResourceIds names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceChainTest {

    @Test
    public void resourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Selrano Portal", context.getString(R.string.app_name));
        assertEquals(ResourceIds.Bookcase, R.id.Bookcase);
        assertEquals(ResourceIds.yeniIslem, R.id.yeniIslem);
        // getResourceEntryName goes from the number back to the resource name, so this also shows
        // that the constant names the Bookcase entry and not only the same number.
        assertEquals("Bookcase", context.getResources().getResourceEntryName(ResourceIds.Bookcase));
    }
}
