/*
 * Callbacks that WiFiDevicePresenter drives: show a fetched device, show an error, or report a
 * completed bind.
 */
package com.torravel.foreign.wifidevice.view2;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.measure.model.MeasuredData;

public interface WiFiDeviceView extends ActivityHost{
    void showDevice(MeasuredData measuredDevice);

    void showError();

    void onBindSuccess();


}
