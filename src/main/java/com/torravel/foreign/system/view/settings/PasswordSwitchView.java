/*
 * Callback contract that sets the checked state of the lock password switch.
 */
package com.torravel.foreign.system.view.settings;

import com.torravel.foreign.base.view.ActivityHost;

/**
 * Info 密码开关View
 */
public interface PasswordSwitchView extends ActivityHost {
    void setPasswordChecked(boolean checked);
}
