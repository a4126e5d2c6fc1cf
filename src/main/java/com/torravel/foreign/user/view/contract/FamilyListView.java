/*
 * View for a family list: receives the loaded Message2 entries or a load-failure signal.
 */
package com.torravel.foreign.user.view.contract;

import java.util.List;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.user.cache.Message2;

public interface FamilyListView extends ActivityHost {
    void showFamilyList(List<Message2> families);

    void onLoadFailed();
}
