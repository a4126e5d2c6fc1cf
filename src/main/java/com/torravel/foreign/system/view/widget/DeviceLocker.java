package com.torravel.foreign.system.view.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.view.activity.DeviceLockActivity;

/**
 * The app's PIN lock. While the lock is on (lock_flag and lock_pwd stored by LockStore), the lock
 * screen is shown when the main screen starts and whenever the app comes back from the background;
 * it stays until unlock() is called.
 */
public class DeviceLocker {

    private final Context context;
    /** Between start() and stop(): the main screen is running. */
    private boolean started;
    /** The lock screen must be passed before the app can be used again. */
    private boolean locked;
    /** The lock screen has been opened and not yet unlocked. */
    private boolean showing;
    /** Activities of this app now started; 0 means the app is in the background. */
    private int startedActivities;

    public DeviceLocker(Context context) {
        this.context = context;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new BackgroundWatcher());
        }
    }

    private boolean isLockEnabled() {
        AppConfig config = AppConfig.getExistingInstance();
        return config != null && config.getBoolean("lock_flag", false)
                && config.getString("lock_pwd", null) != null;
    }

    /**
     * The main screen has started: a stored lock applies from now on.
     */
    public void start() {
        started = true;
        locked = isLockEnabled();
    }

    /**
     * The main screen is gone: nothing is locked until start() runs again.
     */
    public void stop() {
        started = false;
        locked = false;
        showing = false;
    }

    /**
     * Called from every screen's onResume: opens the lock screen if the app is locked.
     */
    public void resume() {
        if (started && locked && !showing && isLockEnabled()) {
            showing = true;
            Intent intent = new Intent(context, DeviceLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The right password was entered.
     */
    public void unlock() {
        locked = false;
        showing = false;
    }

    /**
     * A password was just set: the lock applies from the next return to the app.
     */
    public void enableLock() {
        locked = false;
        showing = false;
    }

    /**
     * The lock was switched off.
     */
    public void disableLock() {
        locked = false;
        showing = false;
    }

    /**
     * Marks the app locked when its last started activity stops (the app went to the background).
     */
    private class BackgroundWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities <= 0) {
                startedActivities = 0;
                if (started && isLockEnabled()) {
                    locked = true;
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
