package com.selrano.portal.views.thumbnail;

import com.selrano.portal.storage.CacheStorageBase;
import com.selrano.portal.views.callbacks.EventBus;
import com.selrano.portal.views.util.FileUtils;
import com.selrano.portal.views.util.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ThumbnailCache extends CacheStorageBase {
    public interface ThumbnailMarker {
    }

    private static final String THUMBNAIL_EXT = ".thumbnail";

    /**
     * Soft references let the GC drop entries under memory pressure; a cleared reference is
     * treated as a miss.
     */
    private static final Map<String, SoftReference<ThumbnailFile>> thumbnails;

    private static final Map<String, SoftReference<BirimThumbnailFile>> birimThumbnails;

    static {
        thumbnails = new HashMap<String, SoftReference<ThumbnailFile>>();
        birimThumbnails = new HashMap<String, SoftReference<BirimThumbnailFile>>();
    }

    /**
     * Create the bus.
     */
    static {
        new EventBus(ThumbnailMarker.class);
    }

    /**
     * Get the {@link ThumbnailFile} from cache.
     * 
     * @param path
     * @return The {@link ThumbnailFile}
     */
    public static ThumbnailFile getThumbnail(String path) {
        String name = TextUtils.md5Hex(path);

        String altpath = FileUtils.toAlternatePath(path);
        String altname = null;
        if (altpath != null) {
            altname = TextUtils.md5Hex(altpath);
        }

        // first check if there is thumbnail cache itself
        ThumbnailFile t = null;
        SoftReference<ThumbnailFile> existing = thumbnails.get(name);
        if (existing != null) {
            t = existing.get();
        }
        if (t != null) {
            return t;
        }

        // secondly check if there is with alternate name
        existing = thumbnails.get(altname);
        if (existing != null) {
            t = existing.get();
        }
        if (t != null) {
            return t;
        }

        // thirdly check from disk, falling back to the primary name

        // this part assumes that there is only one format of writing the
        // thumbnail but both readable
        // if other method is chosen this should be changed
        ThumbnailFile threat = new ThumbnailFile(path, cacheDir, name + THUMBNAIL_EXT);
        if (!threat.exists()) {
            ThumbnailFile alternate = new ThumbnailFile(path, cacheDir, altname + THUMBNAIL_EXT);
            if (alternate.exists()) {
                threat = alternate;
            }
        }
        t = threat;

        // add to the cache even if the file does not exist
        thumbnails.put(name, new SoftReference<ThumbnailFile>(t));
        if (altname != null) {
            thumbnails.put(altname, new SoftReference<ThumbnailFile>(t));
        }

        return t;
    }

    /**
     * Get the {@link BirimThumbnailFile} from cache.
     * 
     * @param path
     * @return The {@link BirimThumbnailFile}
     */
    public static BirimThumbnailFile getBirimThumbnail(String path) {
        String name = TextUtils.md5Hex(path);

        String altpath = FileUtils.toAlternatePath(path);
        String altname = null;
        if (altpath != null) {
            altname = TextUtils.md5Hex(altpath);
        }

        // first check if there is thumbnail cache itself
        BirimThumbnailFile t = null;
        SoftReference<BirimThumbnailFile> existing = birimThumbnails.get(name);
        if (existing != null) {
            t = existing.get();
        }
        if (t != null) {
            return t;
        }

        // secondly check if there is with alternate name
        existing = birimThumbnails.get(altname);
        if (existing != null) {
            t = existing.get();
        }
        if (t != null) {
            return t;
        }

        // thirdly check from disk, falling back to the primary name

        // this part assumes that there is only one format of writing the
        // thumbnail but both readable
        // if other method is chosen this should be changed
        BirimThumbnailFile threat = new BirimThumbnailFile(path, cacheDir, name + THUMBNAIL_EXT);
        if (!threat.exists()) {
            BirimThumbnailFile alternate = new BirimThumbnailFile(path, cacheDir, altname + THUMBNAIL_EXT);
            if (alternate.exists()) {
                threat = alternate;
            }
        }
        t = threat;

        // add to the cache even if the file does not exist
        birimThumbnails.put(name, new SoftReference<BirimThumbnailFile>(t));
        if (altname != null) {
            birimThumbnails.put(altname, new SoftReference<BirimThumbnailFile>(t));
        }

        return t;
    }

}
