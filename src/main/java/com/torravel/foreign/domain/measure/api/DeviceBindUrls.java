/*
 * Absolute endpoint URLs for device binding calls, each built by appending a path to the shared
 * API base URL.
 */
package com.torravel.foreign.domain.measure.api;

import com.torravel.foreign.domain.api.ApiConfig;

public interface DeviceBindUrls {
    static final String GET_DEVICE_URL = ApiConfig.apiBaseUrl+"device_binds/get_device.json";
    static final String DELETE_DEVICE_URL = ApiConfig.apiBaseUrl+"device_binds/delete_device.json";
    static final String BIND_DEVICE_URL = ApiConfig.apiBaseUrl+"device_binds/bind_device.json";
}
