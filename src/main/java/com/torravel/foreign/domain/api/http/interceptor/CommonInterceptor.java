package com.torravel.foreign.domain.api.http.interceptor;

import com.torravel.foreign.domain.api.ApiConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every app call carries to the query: the session key, the language and the
 * app version (as set in ApiConfig).
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        if (!ApiConfig.sessionKey.isEmpty() && request.url().queryParameter("terminal_user_session_key") == null) {
            url.addQueryParameter("terminal_user_session_key", ApiConfig.sessionKey);
        }
        if (!ApiConfig.language.isEmpty() && request.url().queryParameter("locale") == null) {
            url.addQueryParameter("locale", ApiConfig.language);
        }
        if (!ApiConfig.appVersion.isEmpty()) {
            url.addQueryParameter("app_revision", ApiConfig.appVersion);
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
