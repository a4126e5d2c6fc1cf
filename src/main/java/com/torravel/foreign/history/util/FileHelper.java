package com.torravel.foreign.history.util;

import java.io.File;

/**
 * File checks used before writing the history export.
 */
public class FileHelper {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
