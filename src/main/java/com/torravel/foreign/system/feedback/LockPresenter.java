/*
 * Shows the stored lock switch. loadLockState reads "lock_flag" from AppConfig, false when unset,
 * and pushes it to the view that attachView set, so attachView must be called first.
 */
package com.torravel.foreign.system.feedback;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.view.settings.PasswordSwitchView;

public class LockPresenter {


    public void attachView(PasswordSwitchView view) {
        this.view = view;
    }

    public void loadLockState() {
        boolean auto = preference.getBoolean("lock_flag", false);
        view.setPasswordChecked(auto);
    }

    PasswordSwitchView view;


    AppConfig preference = AppConfig.getExistingInstance();

}
