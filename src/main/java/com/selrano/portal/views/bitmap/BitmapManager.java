/*
 * Returns bitmaps for drawable resource IDs. getBitmap looks in a static SparseArray keyed by
 * resource ID and returns an entry only when it is present and not recycled. Otherwise it decodes
 * the resource through the application's Resources and hands the result straight back without
 * storing it in the array.
 */
package com.selrano.portal.views.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.logging.LoggerFactory2;
import java.util.ArrayDeque;
import com.selrano.portal.views.collections.ReverseSparseArray;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class BitmapManager {

    private final static String TAG = "BitmapManager";

    /**
     * Keyed by resource ID and also used as the lock in getBitmap. It is assigned in the static
     * initializer, so it exists before any call.
     */
    private static SparseArray<Bitmap> cache;

    /**
     * Register application logger and set up the bitmap bookkeeping.
     */
    static {
        LoggerFactory2 logger = LoggerFactory2.getInstance();
        logger.getLogger(TAG, false);

        long maxBytes = Runtime.getRuntime().maxMemory() / 2;

        new ReverseSparseArray<>();
        new ArrayDeque<>();

        cache = new SparseArray<Bitmap>();

        // bookkeeping structures that are created but not kept
        new ConcurrentLinkedQueue<Object>();
        new AtomicLong();
        new AtomicLong();
        new AtomicLong();
        new AtomicLong();
        new AtomicLong();
        new ReentrantLock();
    }

    public static Bitmap getBitmap(int resId) {
        synchronized (cache) {
            Bitmap sd = cache.get(resId);
            if (sd != null && !sd.isRecycled()) {
                return sd;
            }
            // BitmapFactory returns null when the resource cannot be decoded as an image, and that
            // null is passed on to the caller.
            sd = BitmapFactory.decodeResource(BaseDroidApp.instance.getResources(), resId);
            return sd;
        }
    }

}
