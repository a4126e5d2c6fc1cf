/*
 * Sends synchronous HTTP calls to the app's own API and to Fitbit endpoints, and parses each reply
 * body into a Gson JsonObject. init sets a static instance that getInstance reads, so getInstance
 * returns null until init has run, and each init call replaces the instance. get, post and put all
 * go through executeRequest, which uses the shared intercepted client and checks the JSON
 * status_code. The Fitbit methods each build a fresh default OkHttpClient. They report failures by
 * logging, most of them also with a DEAL_FITBIT_ACTION local broadcast, and return null instead of
 * throwing IO errors.
 */
package com.torravel.foreign.domain.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.domain.exception.ServerErrorException;
import com.torravel.foreign.domain.api.http.interceptor.CommonInterceptor;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.log.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class FitbitClient {

    /**
     * Shared client for get, post and put. CommonInterceptor runs first, then the logger that
     * records full request and response bodies, with 10-second connect and read timeouts.
     */
    private final OkHttpClient client;
    /**
     * Used to get the LocalBroadcastManager for every broadcast this class sends.
     */
    public final Context context;
    /**
     * One parser is shared by executeRequest and every Fitbit method.
     */
    private JsonParser parser;
    private CacheHelper account;
    private static FitbitClient instance;
    /**
     * Has none of the shared client's interceptors, so its traffic bypasses CommonInterceptor and
     * body logging.
     */
    public final OkHttpClient downloadClient;

    /**
     * Replaces the static instance on every call, so references taken earlier from getInstance
     * keep pointing at the old client. account is stored after construction.
     */
    public static FitbitClient init(Context context,CacheHelper account) {
        instance = new FitbitClient(context);
        instance.account = account;
        return instance;
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static FitbitClient getInstance() {
        return instance;
    }

    private FitbitClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new CommonInterceptor());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        this.client = builder.build();
        this.parser = new JsonParser();
        this.context = context;
        OkHttpClient.Builder downloadBuilder = new OkHttpClient.Builder();
        downloadBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        downloadBuilder.readTimeout(300L, TimeUnit.SECONDS);
        this.downloadClient = downloadBuilder.build();
    }

    /**
     * Always puts "?" between url and the query string. "/sleep" with a query of "date=today"
     * gives "/sleep?date=today", and an empty query leaves a trailing "?". url must not already
     * hold a query.
     */
    public static String buildUrl(String url, RequestParams params) {
        String getUrl = url + "?" + params.toQueryString();
        return getUrl;
    }

    /**
     * Returns the parsed object only when HTTP is 200 and status_code is 20000. Any other
     * status_code throws ApiException, except 40302, which broadcasts a logout and returns null.
     * IO and JSON failures are logged and also give null, so callers must handle a null result.
     */
    private JsonObject executeRequest(String url, String method, RequestParams params) {
        Request.Builder builder = new Request.Builder();
        // GET carries params in the URL, while PUT and POST send them as the body. Any other
        // method string throws before a network call is made.
        switch (method) {
            case "GET":
                url = buildUrl(url, params);
                break;
            case "PUT":
                builder.put(params.toRequestBody());
                break;
            case "POST":
                builder.post(params.toRequestBody());
                break;
            default:
                throw new RuntimeException("方法错误");
        }
        // The request is tagged with its final URL, which for GET already includes the query
        // string.
        builder.url(url).tag((Object) url);
        Request request = builder.build();
        try {
            // execute() blocks until the response arrives, so callers must not be on the Android
            // main thread.
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                // string() reads the body to the end and closes it, so it can be read only once.
                String data = response.body().string();
                JsonObject obj = parser.parse(data).getAsJsonObject();
                // A body without status_code makes getAsJsonPrimitive return null and this line
                // throw. The generic catch below logs that and the method returns null.
                int statusCode = obj.getAsJsonPrimitive("status_code").getAsInt();
                if (statusCode == 20000) {
                    return obj;
                } else if (statusCode == 40302) {//已经的其他设备登录
                    Logger.debug("he", "session失效，需要返回登陆界面");
                    // Receivers of kit_new_action_user_logout get key_other_login set to true,
                    // along with the server's message.
                    Intent intent = new Intent("kit_new_action_user_logout");
                    intent.putExtra("key_other_login", true);
                    // If status_message is absent, an empty message is sent, and null is returned
                    // after the broadcast.
                    intent.putExtra("key_other_login_message", obj.has("status_message") ? obj.get("status_message").getAsString() : "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    String errMsg = "";
                    if(obj.has("status_message")){
                        errMsg = obj.get("status_message").getAsString();
                    }
                    throw new ApiException(statusCode, errMsg);
                }
            } else {
                 response.body().close();
                 throw new ServerErrorException(response.code());
            }
        } catch (ApiException e) {
            // Rethrows a fresh ApiException from the caught message. Because this catch comes
            // before the generic one, API errors reach the caller instead of being swallowed.
            throw new ApiException(e.getMessage());
        }catch (Exception e) {
            // Any other exception is only logged, and the method falls through to return null.
            Logger.debug("he", "出现网络异常" + e.getMessage());
        }
        return null;
    }

    /**
     * Params become the query string through buildUrl.
     */
    public JsonObject get(String url, RequestParams params) {
        return executeRequest(url, "GET", params);
    }

    public JsonObject post(String url, RequestParams params) {
        return executeRequest(url, "POST", params);
    }

    public JsonObject put(String url, RequestParams params) {
        return executeRequest(url, "PUT", params);
    }

    /**
     * Posts params with the fixed ApiConfig.FITBIT_AUTHORIZATION header on a new default client,
     * so CommonInterceptor is skipped. A 2xx reply is parsed and returned. Otherwise the error
     * body is logged, DEAL_FITBIT_ACTION is broadcast with DEAL_FITBIT_SWITCH true, and null is
     * returned. Only IOException is caught, so a 2xx body that is not a JSON object throws to the
     * caller.
     */
    public JsonObject revokeFitbit(String url, RequestParams params) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody())
                .header("Authorization", ApiConfig.FITBIT_AUTHORIZATION)
                .build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                data = response.body().string();
                Logger.debug("he", "revokeFitbit" + data);
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("revokeFitbit:" + response.body().string());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", true));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logFitbit("revokeFitbit:" + e.getMessage());
        }
        return obj;
    }

    /**
     * Same request as revokeFitbit, but only HTTP 200 counts as success, so a 201 or other 2xx
     * takes the failure path. A failure broadcasts DEAL_FITBIT_SWITCH false.
     */
    public JsonObject refreshAccessToken(String url, RequestParams params) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody())
                .header("Authorization", ApiConfig.FITBIT_AUTHORIZATION)
                .build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                data = response.body().string();
                Logger.debug("he", "refreshAccessToken");
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("refreshAccessToken:" + response.body().string());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
            }
        } catch (IOException e) {
            Logger.logFitbit("refreshAccessToken:" + e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Like revokeFitbit, with an explicit form-urlencoded Content-Type header. A non-2xx reply is
     * only logged, no broadcast is sent, and null is returned.
     */
    public JsonObject fitbitGetAuthentication(String url, RequestParams params) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody())
                .header("Authorization", ApiConfig.FITBIT_AUTHORIZATION)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                data = response.body().string();
                Logger.debug("he", "fitbitGetAuthentication");
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("fitbitGetAuthentication:" + response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logFitbit("fitbitGetAuthentication:" + e.getMessage());
        }
        return obj;
    }

    /**
     * No method is set on the builder, so OkHttp sends a GET. Authorization is tokenType, a space,
     * then token, for example "Bearer abc". HTTP 200 or 201 is parsed, and any other code logs the
     * body and broadcasts DEAL_FITBIT_SWITCH false.
     */
    public JsonObject getProfile(String url, RequestParams params, String token, String tokenType) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).header("Authorization", tokenType + " " + token).build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            Logger.debug("getProfile","response" + response);
            if (response.code() == 200||response.code()==201) {
                data = response.body().string();
                Logger.debug("getProfile", data);
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("getProfile:" + response.body().string());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logFitbit("getProfile:" + e.getMessage());
        }
        return obj;
    }

    /**
     * POST counterpart of getProfile: params go in the body, the same token header is sent, and
     * 200 or 201 are the only success codes.
     */
    public JsonObject fitbitRequest(String url, RequestParams params, String token, String tokenType) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody()).header("Authorization", tokenType + " " + token).build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            Logger.debug("he","response" + response);
            if (response.code() == 200 || response.code() == 201) {
                data = response.body().string();
                Logger.debug("he", data);
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("fitbitRequest:" + response.body().string());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
            }
        } catch (IOException e) {
            Logger.logFitbit("fitbitRequest:" + e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same as fitbitRequest, plus an Accept-Language header that carries a unit system chosen from
     * the stored language area.
     */
    public JsonObject fitbitUploadValue(String url, RequestParams params, String token, String tokenType) {
        JsonObject obj = null;
        OkHttpClient client = new OkHttpClient();
        String language = AppConfig.getInstance().getString("sp_key_language_area", "", true);
        String measurementSystem;
        // Maps area "US" to US and "GB" to UK. Anything else, including the empty default when no
        // area is stored, gives METRIC.
        if (language.equals("US")) {
            measurementSystem = "US";
        } else if(language.equals("GB")){
            measurementSystem="UK";
        }else {
            measurementSystem="METRIC";
        }
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody()).header("Authorization", tokenType + " " + token).header("Accept-Language",measurementSystem).build();
        String data;
        try {
            Response response = client.newCall(request).execute();
            Logger.debug("he","response" + response);
            if (response.code() == 200 || response.code() == 201) {
                data = response.body().string();
                Logger.debug("he", data);
                obj = parser.parse(data).getAsJsonObject();
            } else {
                Logger.logFitbit("fitbitUploadValue:" + response.body().string());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
            }
        } catch (IOException e) {
            Logger.logFitbit("fitbitUploadValue:" + e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }
}
