/*
 * Endpoint constants for unit, goal and feedback calls, each ApiConfig's base URL plus a relative
 * JSON path, inherited by implementing classes such as FitbitApi.
 */
package com.torravel.foreign.domain.remote.api;

import com.torravel.foreign.domain.api.ApiConfig;

public interface UserApiUrls {

    String resetUnitUrl = ApiConfig.apiBaseUrl + "users/reset_unit.json";

    String feedbacksUrl=ApiConfig.apiBaseUrl+"feedbacks.json";

    String feedbackListUrl=ApiConfig.apiBaseUrl+"feedbacks/list.json";

    String resetGoalUrl=ApiConfig.apiBaseUrl+"users/reset_goal.json";

    String userFeedbackUrl=ApiConfig.apiBaseUrl+"feedbacks/user_feedback.json";
}
