/*
 * Tells the main process from the app's other processes by comparing the current process name with
 * the package name.
 */
package top.lormeren.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {

    /**
     * The main process carries the package's name.
     */
    fun isMainProcess(context: Context): Boolean {
        // From API 28 the name comes directly from Application.getProcessName. Earlier, it is
        // looked up among the running processes by pid, and no match gives null, which counts as
        // not the main process.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val pid = Process.myPid()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
                ?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        }
        return context.packageName == processName
    }
}
