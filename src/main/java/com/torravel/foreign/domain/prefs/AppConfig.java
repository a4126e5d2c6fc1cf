/*
 * Keeps app settings in two private SharedPreferences files, an ordinary one and a persistent one,
 * behind a lazily created shared instance. Each typed getter has an overload without the
 * persistent flag, which reads the ordinary file; setting the flag to true reads the persistent
 * file instead. Writes go through editors from edit() or editPersistent(), and they take effect
 * only once the caller applies or commits them.
 */
package com.torravel.foreign.domain.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torravel.foreign.domain.api.ApiConfig;

public class AppConfig {
    private SharedPreferences prefs;
    private SharedPreferences persistentPrefs;

    private static AppConfig instance = null;

    public static AppConfig getInstance(Context context){
        // The first caller's Context builds the instance, and later Contexts are ignored.
        if (instance == null){
            instance = new AppConfig(context);
        }
        return instance;
    }

    /**
     * The instance made by getInstance(Context); null before that.
     */
    public static AppConfig getInstance(){
        return instance;
    }

    /**
     * Returns the same field as getInstance(), so it is also null until getInstance(Context) has
     * run.
     */
    public static AppConfig getExistingInstance(){
        return instance;
    }


    /**
     * The constructor is public, so an instance built directly does not become the shared one.
     */
    public AppConfig(Context context){
        prefs = context.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
        persistentPrefs = context.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Any stored session_key in the ordinary file counts as logged in, even an empty one.
        return getString("session_key", null) != null;
    }


    public SharedPreferences.Editor edit(){
        return prefs.edit();
    }

    /** Same as edit(): the ordinary file. */
    public SharedPreferences.Editor getEditor(){
        return edit();
    }

    /** Same as edit(): the ordinary file. */
    public SharedPreferences.Editor getDefaultEditor(){
        return edit();
    }

    public boolean isVersionChanged() {
        // The stored version comes from the persistent file; having none counts as changed, as
        // does any text other than ApiConfig.appVersion.
        String beforeVersion=getString("key_version_code", null,true);
        return beforeVersion == null || !beforeVersion.equals(ApiConfig.appVersion);
    }

    public SharedPreferences.Editor editPersistent(){
        return persistentPrefs.edit();
    }

    public int getInt(String key, int defaultValue,boolean persistent){
        return persistent?persistentPrefs.getInt(key,defaultValue):prefs.getInt(key,defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return getInt(key,defaultValue,false);
    }

    public long getLong(String key, long defaultValue,boolean persistent){
        return persistent?persistentPrefs.getLong(key,defaultValue):prefs.getLong(key,defaultValue);
    }

    public long getLong(String key, long defaultValue){
        return getLong(key,defaultValue,false);
    }

    public boolean getBoolean(String key, boolean defaultValue,boolean persistent){
        return persistent?persistentPrefs.getBoolean(key,defaultValue):prefs.getBoolean(key,defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return getBoolean(key,defaultValue,false);
    }

    public String getString(String key, String defaultValue,boolean persistent){
        return persistent?persistentPrefs.getString(key,defaultValue):prefs.getString(key,defaultValue);
    }

    public String getString(String key,String defValue){
        return getString(key,defValue,false);
    }

    public SharedPreferences getPersistentPrefs(){
        return persistentPrefs;
    }
}
