package com.selrano.portal.views.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.selrano.portal.R;
import com.selrano.portal.views.bitmap.BitmapManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A File naming a "Birim" thumbnail on disk, plus the framed bitmap decoded from it.
 */
public class BirimThumbnailFile extends File {
    public interface BirimThumbnailCallback {
        /**
         * Callback when the bitmap is ready.
         * 
         * @param bitmap The bitmap
         */
        void onBitmapReady(Bitmap bitmap);

    }

    private final AtomicReference<Bitmap> cachedBitmap = new AtomicReference<Bitmap>();

    // global
    // thumbnail
    // loader
    // queue
    static {
        // Pool named "ThumbnailBirimLoader": queue of 256, one core thread, up to 5.
        new TaskExecutor(256, 1, 5, 1L, "ThumbnailBirimLoader");
    }

    /**
     * Package-private constructor.
     * 
     * @param path
     * @param dir
     * @param name
     */
    BirimThumbnailFile(String path, File dir, String name) {
        super(dir, name);
    }

    private static Bitmap placeholder;

    /**
     * Create the placeholder for thumbnail.
     * 
     * @return The placeholder
     */
    private static Bitmap createPlaceholder() {
        // Separate from ThumbnailFile's placeholder; built lazily once, and retried on the next
        // call if creation yields null.
        if (placeholder == null) {
            Bitmap blank = Bitmap.createBitmap(160, 200, Bitmap.Config.ARGB_8888);
            if (blank != null) {
                blank.eraseColor(Color.WHITE);
                placeholder = drawFrame(blank);
            }
        }
        return placeholder;
    }

    /**
     * Get the bitmap for the thumbnail.
     * 
     * @return The {@link Bitmap}
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = cachedBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) { // if bitmap cache might
            // have had GC'd
            try {
                // On OutOfMemoryError cachedBitmap is left unchanged and the value read before is
                // returned: null or a recycled bitmap.
                bitmap = loadBitmap(false);
                cachedBitmap.set(bitmap);
            } catch (OutOfMemoryError oe) {
                // keep the previous value when memory runs out
            }
        }
        return bitmap;
    }

    /**
     * Never loads anything. It calls back synchronously with the cached bitmap if it is usable,
     * else with defaultBitmap.
     */
    public synchronized void deliverBitmap(Bitmap defaultBitmap, final BirimThumbnailCallback callback) {
        // check if we have already a thumbnail in cachedBitmap
        Bitmap bitmap = cachedBitmap.get();
        if (bitmap != null && !bitmap.isRecycled()) {
            // if we have then deliver
            callback.onBitmapReady(bitmap);
            return;
        }

        // otherwise deliver the default bitmap
        callback.onBitmapReady(defaultBitmap);
    }

    /**
     * justDimensions true skips framing. A missing or undecodable file falls back to the shared
     * placeholder.
     */
    private Bitmap loadBitmap(boolean justDimensions) {
        if (this.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.getPath());
            if (bitmap != null) {
                if (!justDimensions) {
                    bitmap = drawFrame(bitmap);
                }
                return bitmap;
            }
        }
        return createPlaceholder();
    }

    private static Bitmap drawFrame(final Bitmap b) {
        b.getWidth();
        b.getHeight();
        final int width = 262;
        final int height = 250;

        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (dest == null) {
            return null;
        }

        dest.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(dest);

        // Frame drawn into x 50 to 262, full height, of a 262x250 transparent bitmap.
        canvas.drawBitmap(BitmapManager.getBitmap(R.drawable.dailyjournal_allnote_note_11), null, new Rect(50, 0,
                width, height), null);
        // The decoded image goes over the frame, inset 10 px inside it, and is released after.
        canvas.drawBitmap(b, null, new Rect(60, 10, width - 10, height - 10), null);
        b.recycle();

        return dest;
    }

}
