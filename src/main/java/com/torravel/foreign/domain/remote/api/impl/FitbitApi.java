/*
 * Builds cold RxJava Observables for the app's feedback endpoints and for the Fitbit OAuth2 token,
 * profile and body-log calls. Each emits the JsonObject that FitbitClient returns and then
 * completes. Nothing runs until subscription, and each subscription repeats the request on the
 * subscribing thread. Token methods give FitbitClient form parameters for the oauth2 paths.
 * Profile and weight methods build per-user URLs from the given user id and pass the caller's
 * params and credentials through unchanged.
 */
package com.torravel.foreign.domain.remote.api.impl;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.remote.api.UserApiUrls;
import com.torravel.foreign.domain.util.text.StringUtil;

import rx.Observable;
import rx.Subscriber;

public class FitbitApi implements UserApiUrls {
    FitbitClient apiClient;

    public FitbitApi(FitbitClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<JsonObject> fetchFeedbacks(final String lastTimestamp) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // A blank or null timestamp leaves last_timestamp out entirely.
                if (StringUtil.isNotBlank(lastTimestamp)) {
                    params.put("last_timestamp", lastTimestamp);
                }
                subscriber.onNext(apiClient.get(UserApiUrls.feedbackListUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> sendFeedback(final String email, final String content, final String fileUrl, final int feedbackType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("content", content);
                params.put("email", email);
                // The int type is sent as its decimal text, so 2 becomes "2"; file_url is added
                // only when it is non-blank.
                params.put("feedback_type", "" + feedbackType);
                if (StringUtil.isNotBlank(fileUrl)) {
                    params.put("file_url", fileUrl);
                }
                subscriber.onNext(apiClient.post(UserApiUrls.userFeedbackUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    //Exchange the authorization code we just got for an access token
    public Observable<JsonObject> exchangeToken(final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The form goes in the request body, so the code and secret stay out of the URL.
                final String auth = ApiConfig.fitbitBaseUrl + "oauth2/token";
                // Standard authorization-code grant: client id, redirect URI and the code, plus
                // the client secret.
                params.put("client_id", ApiConfig.fitbitClientId);
                params.put("grant_type", "authorization_code");
                params.put("redirect_uri", ApiConfig.fitbitRedirectUri);
                params.put("code", code);
                params.put("client_secret", ApiConfig.fitbitSecret);

                // The reply from fitbitGetAuthentication is emitted as is; no token is saved here.
                subscriber.onNext(apiClient.fitbitGetAuthentication(auth, params));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> fetchProfile(final RequestParams params, final String authorization, final String userId,final String accessToken) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The user id goes straight into the path, so "ABC" gives 1/user/ABC/profile.json.
                String getProfileUrl = ApiConfig.fitbitBaseUrl + "1/user/" + userId + "/profile.json";
                subscriber.onNext(apiClient.getProfile(getProfileUrl, params, authorization,accessToken));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> updateProfile(final RequestParams params, final String authorization, final String userId,final String accessToken) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String url = ApiConfig.fitbitBaseUrl + "1/user/" + userId + "/profile.json";
                // Same profile URL as fetchProfile, but sent through fitbitRequest with the
                // caller's params.
                subscriber.onNext(apiClient.fitbitRequest(url, params, authorization,accessToken));
                subscriber.onCompleted();
            }
        });
    }

    //Revoke token
    public Observable<JsonObject> revokeToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                final String auth = ApiConfig.fitbitBaseUrl + "oauth2/revoke";
                RequestParams params = new RequestParams();
                // Only the token itself is put in the form.
                params.put("token", token);

                subscriber.onNext(apiClient.revokeFitbit(auth, params));
                subscriber.onCompleted();
            }
        });
    }

    //Refresh Token
    public Observable<JsonObject> refreshToken(final String refreshToken) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                final String auth = ApiConfig.fitbitBaseUrl + "oauth2/token";
                // refresh_token grant on the same oauth2/token path that exchangeToken uses.
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", refreshToken);
                params.put("client_id", ApiConfig.fitbitClientId);
                params.put("redirect_uri", ApiConfig.fitbitRedirectUri);

                subscriber.onNext(apiClient.refreshAccessToken(auth, params));
                subscriber.onCompleted();
            }
        });
    }

    //Log a weight
    public Observable<JsonObject> logWeight(final String type, final String key, final String userId, final String value, final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String url = ApiConfig.fitbitBaseUrl + "1/user/" + userId + "/body/log/weight.json";
                // type must be non-null; only the exact, case-sensitive "fat" selects fat.json,
                // and any other value goes to weight.json.
                if (type.equals("fat")) {
                    url = ApiConfig.fitbitBaseUrl + "1/user/" + userId + "/body/log/fat.json";
                }
                // The caller's params go unchanged, with key and value, to fitbitUploadValue.
                subscriber.onNext(apiClient.fitbitUploadValue(url, params, key, value));
                subscriber.onCompleted();
            }
        });
    }

}
