/*
 * Holds the app-revision check URL, built from ApiConfig's base URL.
 */
package com.torravel.foreign.domain.remote.api;

import com.torravel.foreign.domain.api.ApiConfig;

public interface AppApiUrls {

    final String checkRevisionUrl = ApiConfig.apiBaseUrl + "apps/check_app_revision.json";

}
