/*
 * Helpers that hand text or launch requests to the system: clipboard writes, opening another app
 * by package or by component, and the share sheet. Each takes a caller-supplied Context, and none
 * keeps state.
 */
package top.lormeren.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

// 剪贴板、应用跳转和文本分享相关工具方法。

/**
 * 把文本写入系统剪贴板。
 */
fun copyToClipboard(context: Context, string: String, label: String? = null) {
    // An empty string is ignored, so the clipboard keeps its current content.
    if (string.isNotEmpty()) {
        // If the clipboard service is unavailable, the safe call skips the write without any
        // error.
        ContextCompat.getSystemService(
            context.applicationContext,
            ClipboardManager::class.java
        )?.setPrimaryClip(ClipData.newPlainText(label, string))
    }
}

/**
 * 打开已安装应用；找不到启动入口时以包名作为 action 启动。
 */
fun openApp(context: Context, packageName: String) {
    val pkgMgr: PackageManager = context.packageManager
    var intent = pkgMgr.getLaunchIntentForPackage(packageName)
    // With no launcher entry, the package name is used as an intent action. If nothing handles it,
    // startActivity throws to the caller, because this function catches nothing.
    if (intent == null) {
        intent = Intent(packageName)
    }
    context.startActivity(intent)
}

/**
 * 按组件名直接启动某个 Activity。
 */
fun startActivityByComponent(
    context: Context,
    packageName: String,
    activityName: String
): Boolean {
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.component = ComponentName(packageName, activityName)
    // Any exception, such as an unknown or unexported component, becomes false instead of
    // propagating.
    return try {
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 触发系统分享面板，非 Activity 场景下自动补上新任务标记。
 */
fun shareText(context: Context, title: String, url: String) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        // The text is the title and url joined by one space, so "News" and "u" become "News u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url)
        val chooser = Intent.createChooser(intent, null)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
