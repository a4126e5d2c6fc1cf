/*
 * Resolves and applies the app's display language on Android. LocaleType maps the saved language
 * code from AppConfig to a Locale, which is written into a Resources Configuration. From API 24 a
 * new context is created from that configuration; below it the Resources are updated in place.
 * wrapContext wraps a base context and acts only from API 24, while applyLocale takes an explicit
 * locale on any API level.
 */
package com.torravel.foreign.domain.time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;

import java.util.Locale;

/**
 * 本地化工具类：负责语言处理的专用类
 */
public class LocaleUtils {
    public static Locale getDefaultLocale() {
        // From API 24 the first entry of the user's preferred-locale list is used instead of the
        // single default locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }

    public static Locale getLocaleFromConfig(Configuration config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * On API 24+ the Configuration object is changed in place and a context created from it is
     * returned; otherwise the context that was passed in is returned.
     */
    public static Context applyLocale(Context context, Resources res, Locale newLocale) {

        // Both branches modify res's own Configuration object. Below API 24, updateConfiguration
        // is what pushes the change into the resources.
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(newLocale);
            config.setLocales(new LocaleList(newLocale));
            Logger.debug("BaseApplication","高版本最终地区是::::"+config.getLocales().get(0)+ "  :Build.VERSION.SDK_INT:  "+Build.VERSION.SDK_INT);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = newLocale;
            DisplayMetrics metrics = res.getDisplayMetrics();
            Logger.debug("BaseApplication", "低版本最终地区是::::" + config.locale + "  :Build.VERSION.SDK_INT:  " + Build.VERSION.SDK_INT);
            res.updateConfiguration(config, metrics);
        }
        return context;
    }

    /**
     * API >= 24 时按用户保存的语言设置返回配置好语言的Context，否则原样返回。
     *
     * @param context 需要配置语言的context
     * @return 语言配置好Context对象
     */
    public static Context wrapContext(Context context) {
        //若API>=24，调用applySavedLanguage()方法配置语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return applySavedLanguage(context);
        } else {
            return context;
        }
    }

                        /**
                         * setLocales and LocaleList need API 24, which wrapContext checks before
                         * calling this method.
                         */
                        @TargetApi(Build.VERSION_CODES.N)
    private static Context applySavedLanguage(Context context) {

        // Nothing changes unless the user has chosen a language, so the system locale stays in
        // effect.
        if(AppConfig.getExistingInstance().getBoolean("is_setting_language", false,true)) {
            Resources res = context.getResources();
            String savedLocaleCode = AppConfig.getExistingInstance().getString("sp_key_language", "", true);
            // An empty or unrecognised saved code resolves to ENGLISH_TYPE.
            LocaleType type = LocaleType.fromCode(savedLocaleCode);
            Locale locale = type.locale;
            Configuration configuration = res.getConfiguration();

            //设置用户选择的语言
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            Logger.debug("BaseApplication", "获取到的基类最终地区是::::" + locale + "  :Build.VERSION.SDK_INT:  " + Build.VERSION.SDK_INT);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 语言代号与Locale的对应关系
     */
    enum LocaleType {
        ENGLISH_TYPE("en", Locale.US),
        CHINESE_SIMPLE_TYPE("zh_CN", Locale.SIMPLIFIED_CHINESE),
        CHINESE_TRAD_TYPE("zh_TW", Locale.TRADITIONAL_CHINESE),
        KOREAN_TRAD_TYPE("ko", Locale.KOREA),
        JAPAN_TRAD_TYPE("jp", Locale.JAPAN),
        GERMAN_TRAD_TYPE("de", Locale.GERMANY),
        FRANCE_TRAD_TYPE("fa", Locale.FRANCE),
        RUSSIAN_TRAD_TYPE("rus", new Locale("ru", "RU")),
        SPANISH_TRAD_TYPE("es", new Locale("es", "ES")),
        PORTUGUESE_TRAD_TYPE("pt", new Locale("pt", "PT")),
        ARABIC_TRAD_TYPE("ar", new Locale("ar", "EG")),
        CZECH_TRAD_TYPE("csy", new Locale("cs", "CZ")),
        ITALIAN_TRAD_TYPE("it", new Locale("it", "IT"));

        /**
         * Matched exactly and case-sensitively against the saved language value.
         */
        public String code;
        public Locale locale;

        LocaleType(String code, Locale locale) {
            this.code = code;
            this.locale = locale;
        }

        //找不到对应语言代号时返回英文
        public static LocaleType fromCode(String code) {
            LocaleType[] types = values();
            for (int i = 0; i < types.length; i++) {
                // equals is called on the constant's code, so a null input matches nothing and
                // falls through to ENGLISH_TYPE.
                if (types[i].code.equals(code)) {
                    return types[i];
                }
            }
            return ENGLISH_TYPE;
        }
    }

}
