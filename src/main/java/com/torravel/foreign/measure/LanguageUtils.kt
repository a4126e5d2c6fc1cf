package com.torravel.foreign.measure

import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.system.view.settings.LanguageSetting

object LanguageUtils {
    /**
     * Returns the stored language code
     */
    @JvmStatic
    fun getLanguage():String?{
        val language: String? = AppConfig.getExistingInstance().getString("sp_key_language", null, true)
        return language
    }

    /**
     * Convenience method to check if the current language is Arabic or Arabic Trad
     */
    @JvmStatic
    fun isArabic(): Boolean {
        // Matches either the traditional Arabic type code or the plain "ar" code.
        return getLanguage() == LanguageSetting.LanguageType.ARABIC_TRAD_TYPE.code || getLanguage()=="ar"
    }

}
