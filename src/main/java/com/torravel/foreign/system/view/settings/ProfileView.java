/*
 * View contract that shows one ChartGroup profile and reloads on request.
 */
package com.torravel.foreign.system.view.settings;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.service.chart.ChartGroup;

public interface ProfileView extends ActivityHost {

    void showProfile(ChartGroup item);

    void reload();
}
