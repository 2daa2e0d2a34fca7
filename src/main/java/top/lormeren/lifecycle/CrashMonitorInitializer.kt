/*
 * Wires two optional monitors into app start-up through the AppInitializer hooks. init first sets
 * the log configuration, then starts an ANR watchdog whose listener only prints the stack trace,
 * then configures Recovery with AppCrashCallback and binds it to the application. Each monitor is
 * looked up by class name inside its own runCatching, so a missing or failing one is skipped
 * without stopping the other or the rest of start-up.
 */
package top.lormeren.lifecycle

import android.app.Application
import android.content.Context
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import com.zxy.recovery.core.Recovery
import initializer.AppInitializer
import top.lormeren.error.AppCrashCallback
import top.lormeren.utils.LogUtils

/**
 * 统一接入 ANR 与崩溃恢复监控。
 *
 * ANR 发生时只打印堆栈；异常恢复交给 Recovery 处理。
 */
class CrashMonitorInitializer : AppInitializer {
    override fun attachBaseContext(context: Context?) = Unit

    override fun init(application: Application) {
        LogUtils.setConfig(LogUtils.LogConfig())
        runCatching {
            Class.forName("com.github.anrwatchdog.ANRWatchDog")
            // setIgnoreDebugger(true) keeps ANRs reported even while a debugger is attached.
            ANRWatchDog()
                .setIgnoreDebugger(true)
                .setANRListener { error: ANRError ->
                    logAnrError(error)
                }
                .start()
        }

        // This block is separate from the watchdog block, so Recovery is still set up if the
        // watchdog step threw.
        runCatching {
            Class.forName("com.zxy.recovery.core.Recovery")
            Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .recoverEnabled(true)
                .callback(AppCrashCallback())
                .silent(
                    false,
                    Recovery.SilentMode.RECOVER_ACTIVITY_STACK
                )
                .init(application)
        }
    }

    override fun onTerminate(application: Application) = Unit

    private fun logAnrError(error: ANRError) {
        error.printStackTrace()
    }
}
