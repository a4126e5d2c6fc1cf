/*
 * Holds static logging switches and writers. debug and error go to logcat only in debug mode,
 * while logBle and logFitbit also pass the joined text to the debug or release LogWriter. init
 * sets debugMode from the manifest meta-data DEBUG_MODE and restores the BLE flag from AppConfig,
 * so AppConfig.getInstance(Context) must have run first. Each writer must be set before its log
 * method runs with the matching flag on.
 */
package com.torravel.foreign.domain.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torravel.foreign.domain.prefs.AppConfig;

public class Logger {
    public static boolean debugMode=true;
    public  static  boolean bleDebugEnabled=false;
    public  static  boolean fitbitLogEnabled=true;
    public  static  LogWriter releaseWriter;//release
    public  static LogWriter debugWriter;//debug

    public static void init(Context appContext){
        ApplicationInfo ai=null;
        try {
            ai=appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException ignored){}
        // debugMode stays false when the package lookup fails.
        debugMode=ai!=null&& ai.metaData.getBoolean("DEBUG_MODE");
        bleDebugEnabled=AppConfig.getExistingInstance().getBoolean("key_ble_debug_enable",false);
    };

    public static void setDebugWriter(LogWriter writer){
        debugWriter=writer;
    }

    public static void setReleaseWriter(LogWriter writer){
        releaseWriter=writer;
    }

    public static void debug(String tag,Object... objs){
        if(debugMode){
            Log.d(tag,join(objs));
        }
    }

    /**
     * Logs whether or not debug mode is on.
     */
    public static void verbose(Object tag,String msg){
        Log.v(tag.toString(), msg);
    }

    public static void error(String tag,Object... objs){
        if(debugMode){
            // A trailing Throwable after at least one other argument becomes Log.e's exception:
            // ("x", e) logs "x " together with e's stack trace.
            if(objs.length>=2 && objs[objs.length-1] instanceof Throwable ){
                Throwable t= (Throwable) objs[objs.length-1];
                Object[] sub=new Object[objs.length-1];
                System.arraycopy(objs,0,sub,0,sub.length);
                Log.e(tag,join(sub),t);
            }else {
                Log.e(tag,join(objs));
            }
        }
    }

    public static void setBleDebugEnabled(boolean bleDebugEnabled){
        // Only a switch from on to off notifies the debug writer; the new value is stored under
        // the same key that init reads back.
        if(Logger.bleDebugEnabled&&!bleDebugEnabled){
            if(debugWriter!=null)
                debugWriter.onDebugChanged();
        }
        Logger.bleDebugEnabled=bleDebugEnabled;
        AppConfig.getExistingInstance().edit().putBoolean("key_ble_debug_enable", bleDebugEnabled).apply();
    }

    public static void setFitbitLogEnabled(boolean enabled){
        if(fitbitLogEnabled&&!enabled){
            if(releaseWriter!=null)
                releaseWriter.onDebugChanged();
        }
        fitbitLogEnabled=enabled;
    }

    public static void logBle(Object... objs){
        if (debugMode || bleDebugEnabled) {
            String data=join(objs);
            if(debugMode)
                Log.i("yolanda-ble",data);
            debugWriter.write(data);
        }
    }

    public static void logFitbit(Object... objs){
        if(fitbitLogEnabled){
            String data=join(objs);
            if(debugMode)
                Log.i("FITBIT_DEBUG",data);
            releaseWriter.write(data);
        }
    }

    /**
     * Each element is followed by one space, so ("w", 70) gives "w 70 ", and an empty array gives
     * "".
     */
    public static String join(Object[] objs){
        final StringBuilder sb=new StringBuilder();
        for(Object o:objs){
            sb.append(o).append(' ');
        }
        return sb.toString();
    }
}
