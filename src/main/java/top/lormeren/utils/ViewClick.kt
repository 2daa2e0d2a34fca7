/*
 * Adds a View extension that ignores repeat taps: each click disables the view, runs the action,
 * then re-enables the view after the delay.
 */
package top.lormeren.utils

import android.view.View

/**
 * @param duration 防抖间隔时长，默认500ms
 * @param action 点击事件处理
 */
fun View.setDebouncedClickListener(duration: Long = 500, action: (View) -> Unit) {
    setOnClickListener { handleDebouncedClick(this, action, duration, it) }
}

// 处理点击事件的防抖逻辑
private fun handleDebouncedClick(view: View, action: (View) -> Unit, duration: Long, clickedView: View) {
    LogUtils.log("锁定点击-$view")
    view.isClickable = false
    action(clickedView) // 执行点击事件处理
    // With the default 500 ms, a second tap within half a second is ignored.
    view.postDelayed({ reenableClick(view) }, duration) // 防抖时间后重新启用点击事件
}

// 重新启用点击事件
private fun reenableClick(view: View) {
    view.isClickable = true
    LogUtils.log("释放点击-$view")
}
