/*
 * Thin read-only wrappers for device information: the Android ID, screen size in pixels, and the
 * IMEI. Height and width both read getDisplayMetrics, so they follow the resources of the given
 * context.
 */
package top.lormeren.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

// 设备标识和屏幕尺寸相关的轻量封装。

/**
 * 返回 Android 系统 ID；无法读取时返回空字符串。
 */
fun getAndroidId(context: Context):String{
    // The value is read through Settings.System using the Secure key name, and a null result
    // becomes "".
    return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?:""
}

/**
 * 当前设备的屏幕高度，单位像素。
 */
fun getScreenHeight(context: Context): Int{
    return getDisplayMetrics(context).heightPixels
}

/**
 * 当前设备的屏幕宽度，单位像素。
 */
fun getScreenWidth(context: Context): Int{
    return getDisplayMetrics(context).widthPixels
}

fun getDisplayMetrics(context: Context): DisplayMetrics{
    return context.resources.displayMetrics
}

/**
 * 读取当前设备 IMEI；若无权限或系统版本受限则回退为空值。
 */
@SuppressLint("HardwareIds")
@RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
fun getImei(context: Context): String? {
    // runCatching turns any thrown exception, such as a SecurityException, into a null result.
    return runCatching {
        if (isGranted(context, android.Manifest.permission.READ_PHONE_STATE)) {
            val tm = ContextCompat.getSystemService(context, TelephonyManager::class.java)
                ?: return null
            // API 26 and later read imei, and older releases use the deprecated deviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                @Suppress("DEPRECATION")
                tm.deviceId
            }
        } else null
    }.getOrNull()
}
