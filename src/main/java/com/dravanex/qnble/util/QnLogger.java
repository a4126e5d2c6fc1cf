/*
 * Static logging helpers: debug and error messages go to Logcat under one tag only while
 * debugEnabled is true. logErrorToFile also appends a timestamped line to a file on external
 * storage, but only when fileLogEnabled is true as well. Arguments are joined as text with a space
 * after each one.
 */
package com.dravanex.qnble.util;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QnLogger {
    /**
     * Ignores its arguments and logs nothing, whatever the switches are.
     */
    public static void verbose(Object... args) {
    }

    public static void debug(Object... args) {
        if (debugEnabled) {
            Log.d("qn-ble-log", joinArgs(args));
        }
    }

    public static void logErrorToFile(Object...args){
        if(debugEnabled){
            String  str = joinArgs(args);
            Log.e("qn-ble-log", str);
            writeToFile(str);
        }
    }

    public static void errorWithThrowable(Object... args) {
        if (debugEnabled) {
            // The last argument is handed to Log.e as the Throwable only when there are at least
            // two arguments; a lone Throwable is logged as plain text.
            if (args.length >= 2 && args[args.length - 1] instanceof Throwable) {
                Throwable t = (Throwable) args[args.length - 1];
                Object[] objects = new Object[args.length - 1];
                System.arraycopy(args, 0, objects, 0, objects.length);
                Log.e("qn-ble-log", joinArgs(objects), t);
            } else {
                Log.e("qn-ble-log", joinArgs(args));
            }
        }
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        QnLogger.debugEnabled = debugEnabled;
    }

    /**
     * Every element is followed by a space, so ("a", 1) gives "a 1 ", and a null element appears
     * as "null".
     */
    private static String joinArgs(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            sb.append(o);
            sb.append(' ');
        }
        return sb.toString();
    }

    private static boolean debugEnabled = false ;//是否启用开关
    private static boolean fileLogEnabled = false;//记录error log
    /**
     * Computed once when the class loads, from the external storage root.
     */
    static String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/qn_ble_sdk.log";

    public static String formatBytes(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        if(bytes==null||bytes.length==0)
            return "";
        for(byte b:bytes){
            // %02X on a Byte prints its unsigned value, so -1 becomes "FF "; every pair, the last
            // one included, ends with a space.
            sb.append(String.format("%02X ",b));
        }
        return sb.toString();
    }

    public static void writeToFile(String msg) {
        if (fileLogEnabled) {
            try {
                // The file is opened in append mode, so each call adds one "timestamp:message"
                // line; an IOException is printed and does not reach the caller.
                FileWriter fileWriter = new FileWriter(logFilePath, true);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = dateFormat.format(new Date());
                fileWriter.write(format + ":" + msg + "\n");
                fileWriter.flush();

                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
