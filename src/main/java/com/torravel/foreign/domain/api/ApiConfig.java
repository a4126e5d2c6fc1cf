package com.torravel.foreign.domain.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.torravel.foreign.domain.prefs.AppConfig;

/**
 * The app's server settings. The base URLs are settings read from the manifest meta-data
 * (API_BASE_URL, FITBIT_BASE_URL, UPLOAD_BASE_URL and the Fitbit client values); the session key and the language
 * sent with each call come from the preferences and are kept up to date by buildUrl,
 * setSessionKey and loadLanguage.
 */
public class ApiConfig {

    /** Base of every app endpoint, ending in "/". */
    public static String apiBaseUrl = "";
    /** The same base under the other spelling some callers use. */
    public static String API_BASE_URL = "";
    /** The base without its trailing "/", for callers that add "/path". */
    public static String serverUrl = "";
    /** The host of the base URL. */
    public static String serverDomain = "";
    /** Base of the Fitbit Web API paths, ending in "/". */
    public static String fitbitBaseUrl = "";
    /** Host the debug logs are uploaded to (file storage), ending in "/". */
    public static String uploadBaseUrl = "";

    public static String appVersion = "";
    public static String appId = "";

    public static String fitbitClientId = "";
    public static String fitbitSecret = "";
    public static String fitbitRedirectUri = "";
    /** Basic auth header value for the Fitbit token calls: base64(clientId:secret). */
    public static String FITBIT_AUTHORIZATION = "";

    /** Sent with every app call by CommonInterceptor. */
    public static String sessionKey = "";
    public static String language = "";

    public static void init(Context context, AppConfig preferences) {
        Bundle meta = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no settings: the defaults below stay
        }
        if (meta == null) meta = new Bundle();
        setBaseUrl(meta.getString("API_BASE_URL", ""));
        fitbitBaseUrl = withSlash(meta.getString("FITBIT_BASE_URL", ""));
        uploadBaseUrl = withSlash(meta.getString("UPLOAD_BASE_URL", ""));
        appId = meta.getString("APP_ID", "");
        fitbitClientId = meta.getString("FITBIT_CLIENT_ID", "");
        fitbitSecret = meta.getString("FITBIT_CLIENT_SECRET", "");
        fitbitRedirectUri = meta.getString("FITBIT_REDIRECT_URI", "");
        FITBIT_AUTHORIZATION = "Basic " + Base64.encodeToString(
                (fitbitClientId + ":" + fitbitSecret).getBytes(), Base64.NO_WRAP);

        PackageInfo packageInfo = getPackageInfo(context);
        appVersion = packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;

        sessionKey = preferences.getString("session_key", "");
        loadLanguage(preferences);
    }

    private static void setBaseUrl(String url) {
        apiBaseUrl = withSlash(url);
        API_BASE_URL = apiBaseUrl;
        serverUrl = apiBaseUrl.endsWith("/") ? apiBaseUrl.substring(0, apiBaseUrl.length() - 1) : apiBaseUrl;
        String host = Uri.parse(apiBaseUrl).getHost();
        serverDomain = host == null ? "" : host;
    }

    private static String withSlash(String url) {
        if (url == null || url.isEmpty()) return "";
        return url.endsWith("/") ? url : url + "/";
    }

    /** Sets the session and language that the following calls carry. */
    public static void buildUrl(String session, String lang) {
        sessionKey = session == null ? "" : session;
        language = lang == null ? "" : lang;
    }

    public static void setSessionKey(String session) {
        sessionKey = session == null ? "" : session;
    }

    /** Re-reads the stored language code ("sp_key_language", persistent). */
    public static void loadLanguage(AppConfig preferences) {
        language = preferences.getString("sp_key_language", "", true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
