package com.selrano.portal.storage;

import com.selrano.portal.BaseDroidApp;

import java.io.File;

/**
 * Base of the on-disk caches: the folder their files live in, under the app's cache folder.
 */
public abstract class CacheStorageBase {

    protected static final File cacheDir;

    static {
        cacheDir = new File(BaseDroidApp.context.getCacheDir(), "thumbnails");
        cacheDir.mkdirs();
    }
}
