/*
 * Persists the lock password under "lock_pwd" and the lock switch under "lock_flag", the key
 * LockPresenter reads. Each save opens and commits its own editor, so the two values are written
 * separately.
 */
package com.torravel.foreign.system.feedback;

import android.content.SharedPreferences;

import com.torravel.foreign.domain.prefs.AppConfig;

public class LockStore {

    public void saveLockPassword(String password) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("lock_pwd", password);
        editor.commit();
    }

    public void saveLockFlag(boolean flag){
        SharedPreferences.Editor editor=preference.edit();
        editor.putBoolean("lock_flag", flag);
        editor.commit();
    }

    AppConfig preference= AppConfig.getExistingInstance();


}
