/*
 * Sets up app-wide services in onCreate, keeps a static list of every live activity, and reapplies
 * the display locale whenever the app comes back from the background. The lifecycle callbacks
 * count started activities. When that count goes from zero to one, updateLocale takes either the
 * stored manual language or one that matchLanguage derives from the default locale. It saves the
 * choice, may send it to the server, and updates the resource configuration. A local logout
 * broadcast wipes user data through clearUserData and restarts at the welcome screen in a fresh
 * task, and the theme colour plus its inverted text colour come from preferences.
 */
package com.torravel.foreign.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.time.LocaleUtils;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.network.NetworkChangeReceiver;
import com.torravel.foreign.measure.adjust.ResistanceAdjuster;
import com.dravanex.scale.manager.DataProcessorManager;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.system.locale.ResetLocaleApi;
import com.torravel.foreign.system.model.RepeatSetting;
import com.torravel.foreign.system.view.settings.ColorPaletteView;
import com.torravel.foreign.system.view.settings.LanguageSetting;
import com.torravel.foreign.system.view.widget.DeviceLocker;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.torravel.health.model.ApiResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * Created near the end of onCreate and returned by getSystemWidget, so it is null if read
     * before onCreate has run.
     */
    com.torravel.foreign.system.view.widget.DeviceLocker systemWidget;

    /**
     * Registered in onCreate with the LocalBroadcastManager for the logout action, so only
     * broadcasts sent inside this process reach it.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // User data is wiped before the welcome screen is launched, so that screen starts
            // after the in-memory cache, database tables and user preferences are cleared.
            clearUserData();

            //跳转到欢迎界面
            Intent args = WelcomeActivity.createIntent(context);
            // The extras of the logout broadcast are copied onto the welcome intent unchanged, so
            // whatever the sender attached is passed along.
            args.putExtras(intent);
            // NEW_TASK is needed because startActivity is called on the application rather than an
            // activity; CLEAR_TASK finishes the existing task so Back cannot return to a screen of
            // the logged-out user.
            args.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(args);
        }
    };

    /**
     * Returns the same instance registered in onCreate, so unregistering it through this getter
     * removes the live registration.
     */
    public BroadcastReceiver getLogoutReceiver() {
        return logoutReceiver;
    }

    //存储用户偏好
    private AppConfig preferences;

    //存储所有的activity
    public static List<Activity> activityStack = new LinkedList<>();

    /**
     * Registered in onCreate; keeps activityStack in creation order and counts started activities
     * to detect a return from the background.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on create and removed on destroy, so the list holds every activity that is not
            // yet destroyed, including stopped ones in the background.
            activityStack.add(activity);
        }

        // Number of activities between onActivityStarted and onActivityStopped; this state belongs
        // to this one callbacks object.
        private int foregroundCount;

        @Override
        public void onActivityStarted(Activity activity) {
            // Zero means nothing was visible, so this start is either the first launch or a return
            // from the background. When activity A opens B, B starts before A stops, so the count
            // goes 1, 2, 1 and the locale is not reapplied.
            if (foregroundCount == 0) {
                Logger.debug("BaseApplication", "从后台返回");
                updateLocale(activity);
            }
            foregroundCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pairs with the increment in onActivityStarted, so the count only returns to zero
            // once every started activity has stopped.
            foregroundCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }

    };
    private FitbitClient sessionManager;
    private CacheHelper databaseHelper;
    private LocalBroadcastManager localBroadcastManager;
    private NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Assigned before any of the initialisation below, so getAppContext returns this instance
        // from then on.
        appContext = this;
        // Preferences and the cache helper are created first because ApiConfig.init and
        // FitbitClient.init take them as arguments.
        preferences = AppConfig.getInstance(this);
        ApiConfig.init(this, preferences);
        databaseHelper = CacheHelper.getInstance(this);
        sessionManager = FitbitClient.init(this, databaseHelper);

        // Logger is initialised and given its writers before crash reporting reads
        // Logger.debugMode.
        Logger.init(this);
        Logger.setDebugWriter(BleDebugLogger.INSTANCE);
        Logger.setReleaseWriter(FitbitDebugLogger.INSTANCE);

        sessionManager = FitbitClient.init(this, databaseHelper);

        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", Logger.debugMode);

        // The database manager is initialised here, before the lifecycle callbacks are registered
        // and before any activity can start.
        initAppModule();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // From this point each activity start and stop updates foregroundCount, and the first
        // start triggers updateLocale.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        networkReceiver = new NetworkChangeReceiver();

        // Needs preferences, which were assigned above; it fills themeColor and themeTextColor for
        // the getters.
        loadThemeColor();
        BitmapUtils.init(this);
        DensityUtil.init(this);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);

        localBroadcastManager.registerReceiver(logoutReceiver, new IntentFilter("kit_new_action_user_logout"));

        IntentFilter networkChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context, so connectivity broadcasts are received for as
        // long as the process is alive.
        registerReceiver(networkReceiver, networkChangeFilter);

        systemWidget = new DeviceLocker(this);

        // Resets the stored flag to false on every process start, before onDebugChanged is called
        // on BleDebugLogger.
        AppConfig.getInstance().edit().putBoolean("key_ble_is_open", false).apply();
        BleDebugLogger.INSTANCE.onDebugChanged();

        // Installs a ResistanceAdjuster as the processor on the shared DataProcessorManager
        // instance.
        DataProcessorManager.getInstance().setProcessor(new ResistanceAdjuster());
        //蓝牙库日志开关跟随App日志开关
        com.dravanex.qnble.util.QnLogger.setDebugEnabled(Logger.debugMode);
    }

    /**
     * Only initialises DbManager with the application context; it is called from onCreate.
     */
    private void initAppModule() {

        DbManager.init(this);

    }

    /**
     * Set to this application in onCreate and null until then.
     */
    public static Context appContext;



    /**
     * Chooses a LanguageType and applies its locale to the application's Resources. A manually
     * chosen language code is used as stored. Otherwise matchLanguage maps the default locale, and
     * the result is saved and, if it differs from the saved code, sent to the server.
     */
    public void updateLocale(Activity activity) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // The flag marks a manual language choice and defaults to false when absent.
        boolean isSetLanguage = preferences.getBoolean("is_setting_language", false,true);
        Logger.debug("BaseApplication", "本地化::" + isSetLanguage);

        String settLan = null;

        Locale locale = LocaleUtils.getDefaultLocale();
        // settLan stays null unless the manual flag is set, and that null is what sends control to
        // the automatic branch below.
        if (isSetLanguage) {
            settLan = preferences.getString("sp_key_language", "",true);
            Logger.debug("BaseApplication", "语言是" + settLan + "  :" + "另一个: " + locale.getLanguage());
        }

        String country = locale.getCountry();
        SharedPreferences.Editor editor = preferences.editPersistent();
        LanguageSetting.LanguageType temtyle = null;
        // In the manual branch only the area key is refreshed; the language code and index keys
        // keep their stored values.
        if (settLan != null) {
            // 用户手动选择过语种,根据语言代码得到语言类型
            temtyle = LanguageSetting.LanguageType.fromCode(settLan);
            Logger.debug("BaseApplication", "languageType:   " + temtyle.code + "  :" + "第二个:  " + temtyle.locale);

            editor.putString("sp_key_language_area", temtyle.locale.getCountry());
            editor.apply();

        } else {
            Logger.debug("BaseApplication", "没有手动设置过语言");
            // The previously saved code, empty if none was saved; it is compared with the freshly
            // derived code below.
            String locate = preferences.getString("sp_key_language", "",true);
            String language = locale.getLanguage();

            RepeatSetting repeatSetting = matchLanguage(language, country);

            // 这里先判断系统的locate 会不会跟用户手动保存的不一致, 如果不一致,将locate 更新到AppConfig
            String systemNextLanguage = LanguageSetting.LanguageType.values()[repeatSetting.getMode()].code;

            // The upload only happens when the derived code differs from the saved one; on a fresh
            // install the saved value is empty, so any non-empty derived code triggers the
            // request.
            if (!locate.equalsIgnoreCase(systemNextLanguage)) {

                //这里将语言存储在云
                String session = preferences.getString("session_key", "");
                Logger.debug("BaseApplication", "systemNextLanguage:" + systemNextLanguage + "   :国家代码:  " + country);

                // ApiConfig gets the session key and the new language code before the reset
                // request is created.
                ApiConfig.buildUrl(session, systemNextLanguage);
                // This subscriber never sets loadingView, so the inherited callbacks only log, and
                // the preference writes below do not wait on the result.
                ResetLocaleApi.INSTANCE.resetLocale(systemNextLanguage).subscribe(new LoadingSubscriber<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        Logger.debug("BaseApplication", "成功保存语言到服务器" + apiResponse.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.debug("BaseApplication", "网络不好,语言未保存到服务器");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
            }
            Logger.debug("BaseApplication", "语言是:" + repeatSetting.getType().locale.getLanguage() + ":地区是:" + repeatSetting.getType().locale.getCountry() + ":索引值是:" + repeatSetting.getMode());

            temtyle = repeatSetting.getType();

            // Once these are applied, the saved code equals the derived one and the manual flag is
            // false, so later foreground returns skip the upload unless the system locale changes.
            editor.putString("sp_key_language", systemNextLanguage);
            editor.putInt("sp_key_locale", repeatSetting.getMode());
            editor.putBoolean("is_setting_language", false);

            editor.putString("sp_key_language_area", temtyle.locale.getCountry());
            editor.apply();
        }

        Logger.debug("BaseApplication", "  :  languageType.locale:  " + temtyle.locale);
        // API 24 and above set both the primary locale and a one-entry LocaleList; older versions
        // assign the configuration's locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(temtyle.locale);
            configuration.setLocales(new LocaleList(temtyle.locale));
        } else {
            configuration.locale = temtyle.locale;
        }
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }


    /**
     * Maps language and country codes to a LanguageType plus its index. The branches are checked
     * from top to bottom and the first match wins, and a country match alone is enough: a language
     * that no earlier branch matches, with country DE, yields German with mode 5. Anything
     * unmatched becomes English with mode 0.
     */
    private RepeatSetting matchLanguage(String language, String country) {
        RepeatSetting repeatSetting;
        LanguageSetting.LanguageType languageType = null;
        int lag = 0;
        Logger.debug("locale", "地区是:" + country + ":语言:" + language);

        if (language.equals(LanguageSetting.LanguageType.CHINESE_SIMPLE_TYPE.code)
                || language.equals("zh_CN") || country.equals("CN")) { // 中文简体

            languageType = LanguageSetting.LanguageType.CHINESE_SIMPLE_TYPE;
            lag = 1;

        } else if (language.equals(LanguageSetting.LanguageType.CHINESE_SIMPLE_TYPE.code)
                || language.equals("zh_TW") || country.equals("TW")) { // 中文繁体
            languageType = LanguageSetting.LanguageType.CHINESE_TRAD_TYPE;
            lag = 2;

        } else if (language.equals(LanguageSetting.LanguageType.KOREAN_TRAD_TYPE.code)
                || language.equals("ko") || country.equals("KR")) { // 韩语

            languageType = LanguageSetting.LanguageType.KOREAN_TRAD_TYPE;
            lag = 3;

        } else if (language.equals(LanguageSetting.LanguageType.JAPAN_TRAD_TYPE.code)
                || language.equals("ja") || country.equals("JP")) { // 日文

            languageType = LanguageSetting.LanguageType.JAPAN_TRAD_TYPE;
            lag = 4;

        } else if (language.equals(LanguageSetting.LanguageType.GERMAN_TRAD_TYPE.code)
                || language.equals("de") || country.equals("DE")) { // 德文

            languageType = LanguageSetting.LanguageType.GERMAN_TRAD_TYPE;
            lag = 5;

        } else if (language.equals(LanguageSetting.LanguageType.FRANCE_TRAD_TYPE.code)
                || language.equals("fr") || country.equals("FR")) { // 法文

            languageType = LanguageSetting.LanguageType.FRANCE_TRAD_TYPE;
            lag = 6;

        } else if (language.equals(LanguageSetting.LanguageType.RUSSIAN_TRAD_TYPE.code)
                || language.equals("rus") || country.equals("RU")) { // 俄语

            languageType = LanguageSetting.LanguageType.RUSSIAN_TRAD_TYPE;
            lag = 7;

        } else if (language.equals(LanguageSetting.LanguageType.SPANISH_TRAD_TYPE.code)
                || language.equals("es") || country.equals("ES")) { // 西班牙

            languageType = LanguageSetting.LanguageType.SPANISH_TRAD_TYPE;
            lag = 8;

        } else if (language.equals(LanguageSetting.LanguageType.PORTUGUESE_TRAD_TYPE.code)
                || language.equals("pt") || country.equals("PT")) { // 葡萄牙

            languageType = LanguageSetting.LanguageType.PORTUGUESE_TRAD_TYPE;
            lag = 9;

        } else if (language.equals(LanguageSetting.LanguageType.ARABIC_TRAD_TYPE.code)
                || language.equals("ar") || country.equals("EG")) { // 阿拉伯

            languageType = LanguageSetting.LanguageType.ARABIC_TRAD_TYPE;
            lag = 10;

        } else if (language.equals(LanguageSetting.LanguageType.CZECH_TRAD_TYPE.code)
                || language.equals("cs") || country.equals("CZ")) { // 捷克

            languageType = LanguageSetting.LanguageType.CZECH_TRAD_TYPE;
            lag = 11;

        } else if (language.equals(LanguageSetting.LanguageType.ITALIAN_TRAD_TYPE.code)
                || language.equals("it") || country.equals("IT")) { // 意大利

            languageType = LanguageSetting.LanguageType.ITALIAN_TRAD_TYPE;
            lag = 12;

        } else if (language.equals(LanguageSetting.LanguageType.TURKISH_TRAD_TYPE.code)
                || language.equals("tr") || country.equals("TR")) { // 土耳其

            languageType = LanguageSetting.LanguageType.TURKISH_TRAD_TYPE;
            lag = 13;

        } else { // 其他 都为英语
            languageType = LanguageSetting.LanguageType.ENGLISH_TYPE;
            lag = 0;
        }

        // Bundles the index and the type so updateLocale can read both from one object.
        repeatSetting = new RepeatSetting();
        repeatSetting.setMode(lag);
        repeatSetting.setType(languageType);
        return repeatSetting;
    }

    /**
     * Reads the theme colour, with colorLightGreen as the default, and inverts each RGB channel
     * for the text colour. Channels (76, 175, 80) become (179, 80, 175), and Color.rgb makes the
     * result fully opaque.
     */
    public void loadThemeColor() {
        themeColor = preferences.getInt("theme_color",
                ColorPaletteView.colorLightGreen,true);

        int red = Color.red(themeColor);
        int green = Color.green(themeColor);
        int blue = Color.blue(themeColor);
        themeTextColor = Color.rgb(255 - red, 255 - green, 255 - blue);
    }

    private int themeColor;
    private int themeTextColor;

    /**
     * Passes null as the default, so callers must handle a missing session key.
     */
    public String getSessionKey() {
        return preferences.getString("session_key", null);
    }


    /**
     * 清理用户的缓存数据
     */
    public void clearUserData() {

        //清理用户的内存缓存
        UserCache.instance.clear();

        //清理数据库中所有表
        DbManager.clearAllTables();

        // The device info version is written and committed through editPersistent before the
        // editor from edit() is cleared. commit writes synchronously, so both changes are stored
        // before the logout receiver starts the welcome screen.
        SharedPreferences.Editor editor = preferences.editPersistent();
        //将设备信息的版本记录设置为0
        editor.putString("device_info_version", "0");
        editor.commit();
        //清理用户的标记
        editor = preferences.edit();
        // Removes every key in the store behind edit(); the value written through editPersistent
        // above is not part of this editor.
        editor.clear();
        editor.commit();


    }

    /**
     * Rereads the preference on each call, but themeTextColor only changes in loadThemeColor, so
     * after the colour changes loadThemeColor must be called for the text colour to follow.
     */
    public int getThemeColor() {
        themeColor = preferences.getInt("theme_color",
                ColorPaletteView.colorLightGreen,true);
        return themeColor;
    }

    public int getThemeTextColor() {
        return themeTextColor;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public DeviceLocker getSystemWidget() {
        return systemWidget;
    }

    /**
     * MultiDex is installed right after the base context is attached and before onCreate, so
     * classes in secondary dex files can load during initialisation.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
