/*
 * Works out the app's language code from the locale and keeps it in a shared mutable field that
 * other code reads, such as the tile URLs. updateLanguage is the only writer here, and it also
 * saves the value to MMKV under LANGUAGE_KEY. The object also holds a separate helper for display
 * rotation.
 */
package com.ixdedor.peak.utils

import android.content.Context
import android.os.Build
import android.view.WindowManager
import com.ixdedor.peak.utils.kt.ErrorLogger
import top.lormeren.app.AppContext
import top.lormeren.utils.LogUtils
import java.util.Locale

/**
 * 获取语言
 */
object LanguageUtils {

    const val LANGUAGE_KEY = "CUR_LANGUAGE"
    /**
     * Stays "en-us" until updateLanguage first runs.
     */
    var currentLanguage = "en-us"

    /**
     * From API 24 on, the first locale of the app configuration is used. If reading it throws, the
     * error is reported and the default locale is used.
     */
    private fun getLanguageCode(threeLetterCode: Boolean = false): String {
        var locale = Locale.getDefault()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                locale = AppContext.get().resources.configuration.locales[0]
            } catch (e: Throwable) {
                ErrorLogger.report(e)
            }
        }
        var language =   if(threeLetterCode) locale.isO3Language else locale.language
        if (language == "zh") {
            // Chinese with country TW, MO or HK becomes for example "zh-TW", while other countries
            // such as CN stay "zh". With three-letter codes the language is "zho", so this branch
            // never matches.
            if (locale.country.isNotEmpty() && "TW-MO-HK".contains(locale.country)) {
                language = "zh-" + locale.country
            }
        }
        LogUtils.log("xyz country==${locale.country}")
        return language
    }

    fun getDisplayRotation(context: Context): Int {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 on, the context's own display is used, falling back to the default
            // display when the context has none.
            context.display?.rotation ?: windowManager.defaultDisplay.rotation
        } else {
            windowManager.defaultDisplay.rotation
        }
    }

    fun updateLanguage(threeLetterCode: Boolean = false) {
        currentLanguage = getLanguageCode(threeLetterCode)
        MmkvStore.defaultMMKV.putString(LANGUAGE_KEY, currentLanguage)
        LogUtils.log("xyz curLanguage==${currentLanguage}")
    }
}
