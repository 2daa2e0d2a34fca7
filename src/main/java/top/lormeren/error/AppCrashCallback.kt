package top.lormeren.error

import android.util.Log
import com.zxy.recovery.core.RecoveryCallback

/**
 * Logs an uncaught crash before the handlers behind Recovery get it.
 */
class AppCrashCallback : RecoveryCallback {
    override fun throwable(throwable: Throwable) {
        Log.e("AppCrash", "uncaught crash", throwable)
    }
}
