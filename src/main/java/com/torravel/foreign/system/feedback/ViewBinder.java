/*
 * Holds the LanguageSetting view passed to attachView. No other code in the class reads it.
 */
package com.torravel.foreign.system.feedback;

import com.torravel.foreign.system.view.settings.LanguageSetting;

public class ViewBinder {
    public void attachView(LanguageSetting view) {
        this.view=view;
    }

    private LanguageSetting view;

}
