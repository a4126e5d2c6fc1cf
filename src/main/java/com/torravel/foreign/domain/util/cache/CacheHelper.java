package com.torravel.foreign.domain.util.cache;

import android.content.Context;

import java.io.File;

/**
 * Key/value disk cache: one file per key under cacheDir/cache_helper (e.g. the cached user list,
 * "key_cache_user_list").
 */
public class CacheHelper {

    private static CacheHelper instance;
    private final File dir;

    private CacheHelper(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_helper");
    }

    public static synchronized CacheHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheHelper(context);
        }
        return instance;
    }

    /** Drops the entry stored under key, if any. */
    public void remove(String key) {
        File file = new File(dir, key);
        if (file.exists()) {
            file.delete();
        }
    }
}
