/*
 * Writes a string to a file path, creating the file and any missing parent directories first, and
 * reports the outcome as a boolean instead of throwing. writeString turns the path into a File.
 * writeFile checks its inputs and calls createFileIfMissing, which uses ensureDirectory, then
 * writes through a buffered writer. Input and output errors are printed and give false.
 */
package com.torravel.foreign.history.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
    private static final String lineSeparator = System.getProperty("line.separator");
    private static int bufferSize = 8 * 1024;

    public static boolean writeString(String path, String content) {
        File file = toFile(path);
        // Passing false for append replaces any existing content; a null or blank path reaches
        // writeFile as null and returns false.
        return FileUtil.writeFile(file, content, false);
    }

    public static boolean writeFile(File file, String content, boolean append) {
        boolean success = false;
        if (file == null || content == null)
            return success;

        // Fails when the path exists as a directory, or when a new file has no parent, as with a
        // bare name like "a.txt".
        if (!createFileIfMissing(file))
            return success;

        BufferedWriter bw = null;
        try {
            // FileWriter encodes the text with the platform default charset.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // the writer stays null when the file could not be opened
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }


    private static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean createFileIfMissing(File file) {
        boolean ok = false;
        if (file == null)
            return ok;

        if (file.exists()) {
            ok = file.isFile();
        } else if (ensureDirectory(file.getParentFile())) {
            try {
                ok = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    private static boolean ensureDirectory(final File directory) {
        return ((directory != null)
                && (directory.exists() ? directory.isDirectory() : directory.mkdirs()));
    }

    /**
     * Null, "" and "   " all count as blank; "a " does not.
     */
    private static boolean isBlank(String string) {
        if (string != null) {
            final int strLen = string.length();
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(string.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

}
