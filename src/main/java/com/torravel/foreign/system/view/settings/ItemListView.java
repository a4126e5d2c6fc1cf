/*
 * View contract that receives the ClockTime items to display.
 */
package com.torravel.foreign.system.view.settings;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.system.model.ClockTime;

import java.util.List;

public interface ItemListView extends ActivityHost {
    void showItems(List<ClockTime> items);
}
