package com.torravel.foreign.other.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File the app writes a screenshot to before sharing it (in the external pictures dir, else the
 * cache dir).
 */
public class ImageCachePath {

    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "screenshot.png").getAbsolutePath();
    }
}
