/*
 * View for one family member: receives a loaded User or a load-failure signal.
 */
package com.torravel.foreign.user.view.contract;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.user.cache.User;

public interface FamilyDetailView extends ActivityHost {
    void showFamilyDetail(User data);

    void onLoadFailed();
}
