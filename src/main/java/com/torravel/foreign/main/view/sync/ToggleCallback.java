/*
 * Callback extending ActivityHost whose setShown takes a single boolean flag.
 */
package com.torravel.foreign.main.view.sync;

import com.torravel.foreign.base.view.ActivityHost;

public interface ToggleCallback extends ActivityHost{
    void setShown(boolean showProgress);
}
