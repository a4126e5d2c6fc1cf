/*
 * Callback contract for showing or hiding the new-version badge.
 */
package com.torravel.foreign.system.view.settings;

import com.torravel.foreign.base.view.ActivityHost;

/**
 * Info 升级新版本的View
 */
public interface NewVersionView extends ActivityHost {
    void setNewVersionVisible(boolean visible);
}
