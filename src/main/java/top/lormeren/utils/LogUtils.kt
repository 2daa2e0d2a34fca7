/*
 * Writes debug messages under the current config's tag. A config whose enabled flag is off
 * silences every call to log.
 */
package top.lormeren.utils

import android.util.Log

/**
 * The framework's debug log.
 */
object LogUtils {
    private var config = LogConfig()

    fun setConfig(config: LogConfig) {
        this.config = config
    }

    fun log(message: String) {
        if (config.enabled) {
            Log.d(config.tag, message)
        }
    }

    class LogConfig(val tag: String = "LogUtils", val enabled: Boolean = true)
}
