/*
 * Declares access to the host's Context and a callback for when the view is destroyed.
 */
package com.torravel.foreign.user.view.contract;

import android.content.Context;

public interface ContextProvider {
    Context getHostContext();

    void onViewDestroyed();
}
