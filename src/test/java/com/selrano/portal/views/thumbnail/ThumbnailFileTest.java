package com.selrano.portal.views.thumbnail;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A thumbnail comes back framed, with its image inside the frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailFileTest {

    /**
     * A missing file gives the placeholder: the white blank page drawn into the frame. (Decoding a
     * file on disk needs java.io opened to Robolectric, which this build's test JVM does not do.)
     */
    @Test
    public void placeholderShowsItsWhitePageInsideTheFrame() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        assertEquals(Color.WHITE, new ThumbnailFile("none", dir, "none.thumbnail").getBitmap().getPixel(156, 125));
        assertEquals(Color.WHITE, new BirimThumbnailFile("none", dir, "none.thumbnail").getBitmap().getPixel(156, 125));
    }
}
