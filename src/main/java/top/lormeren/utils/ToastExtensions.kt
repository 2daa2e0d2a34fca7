package top.lormeren.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Fragment 内显示资源对应的长 Toast，未依附 Activity 时忽略。
 *
 * @return null 表示当前 Fragment 已脱离宿主 Activity
 */
fun Fragment.showFragmentToastRes(res: Int): Unit? {
    // activity is null once detached, so let is skipped and null is returned.
    return activity?.let { showRes(it, res, Toast.LENGTH_LONG) }
}

/**
 * Fragment 内显示纯文本长 Toast，未依附 Activity 时忽略。
 *
 * @return null 表示当前 Fragment 已脱离宿主 Activity
 */
fun Fragment.showFragmentToast(message: CharSequence): Unit? {
    return activity?.let { showText(it, message, Toast.LENGTH_LONG) }
}

/**
 * Context 直接显示资源对应的长 Toast。
 */
fun Context.showContextToastRes(res: Int) {
    showRes(this, res, Toast.LENGTH_LONG)
}

/**
 * Context 直接显示纯文本长 Toast。
 */
fun Context.showContextToast(message: CharSequence) {
    showText(this, message, Toast.LENGTH_LONG)
}

/**
 * Fragment 内显示资源对应的默认时长 Toast，未依附 Activity 时忽略。
 *
 * @return null 表示当前 Fragment 已脱离宿主 Activity
 */
fun Fragment.showFragmentToastResAlt(res: Int): Unit? {
    // The Alt variants pass no duration, so the default one applies.
    return activity?.let { showResAlt(it, res) }
}

/**
 * Fragment 内显示纯文本默认时长 Toast，未依附 Activity 时忽略。
 *
 * @return null 表示当前 Fragment 已脱离宿主 Activity
 */
fun Fragment.showFragmentToastAlt(message: CharSequence): Unit? {
    return activity?.let { showTextAlt(it, message) }
}

/**
 * Context 直接显示资源对应的默认时长 Toast。
 */
fun Context.showContextToastResAlt(res: Int) {
    showResAlt(this, res)
}

/**
 * Context 直接显示纯文本默认时长 Toast。
 */
fun Context.showContextToastAlt(message: CharSequence) {
    showTextAlt(this, message)
}
