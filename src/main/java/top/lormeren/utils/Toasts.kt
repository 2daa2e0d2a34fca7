/*
 * Shows toasts from text or from a string resource. The resource forms resolve the string first,
 * and the Alt forms always use the short duration.
 */
package top.lormeren.utils

import android.content.Context
import android.widget.Toast

// Toast 显示；duration 为 Toast.LENGTH_SHORT (0) 或 Toast.LENGTH_LONG (1)。

fun showText(context: Context, message: CharSequence, duration: Int) {
    Toast.makeText(context, message, duration).show()
}

fun showRes(context: Context, res: Int, duration: Int) {
    showText(context, context.getString(res), duration)
}

fun showTextAlt(context: Context, message: CharSequence) {
    showText(context, message, Toast.LENGTH_SHORT)
}

fun showResAlt(context: Context, res: Int) {
    showRes(context, res, Toast.LENGTH_SHORT)
}
