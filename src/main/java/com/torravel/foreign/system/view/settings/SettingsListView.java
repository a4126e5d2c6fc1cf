/*
 * View contract that shows a list of FeedbackItem entries and can be asked to reload.
 */
package com.torravel.foreign.system.view.settings;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.system.model.FeedbackItem;

import java.util.List;

public interface SettingsListView extends ActivityHost {
    void showList(List<FeedbackItem> items);

    void reload();
}
