/*
 * Maps stored language codes to the Locale for each supported app language.
 */
package com.torravel.foreign.system.view.settings;

import java.util.Locale;

/**
 * Info 语言设置
 */
public interface LanguageSetting {

    /**
     * Each constant pairs the code saved in settings with its Locale. Codes are matched exactly as
     * written here, such as "jp" or "rus", not by the Locale's own language tag.
     */
    static enum LanguageType {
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

        ARABIC_TRAD_TYPE("ar",new Locale("ar","EG")),

        CZECH_TRAD_TYPE("csy",new Locale("cs","CZ")),
        ITALIAN_TRAD_TYPE("it",new Locale("it","IT")),
        TURKISH_TRAD_TYPE("tr",new Locale("tr","TR"));

        public String code;

        public Locale locale;

        LanguageType(String code, Locale locale) {
            this.code = code;
            this.locale = locale;
        }

        /**
         * A linear, case-sensitive scan; a null, unknown or differently cased code falls back to
         * ENGLISH_TYPE, so "ZH_CN" returns English.
         */
        public static LanguageType fromCode(String code) {
            for (LanguageType item : LanguageType.values()) {
                if (item.code.equals(code)) {
                    return item;
                }
            }
            return ENGLISH_TYPE;
        }
    }
}
