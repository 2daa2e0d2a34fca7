package com.ixdedor.peak.utils

/**
 * - 按钮点击 500ms 内为重复点击
 */
object ClickThrottle {

    private var lastClickTime = 0L

    private const val THROTTLE_MS = 500

    // Returns true if a click event is considered a repeat
    fun isRepeatedClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - lastClickTime
        // Ignored clicks don't move lastClickTime, so the 500ms window counts from the last
        // accepted click.
        return (duration in 0..THROTTLE_MS).also { shouldIgnore ->
            if (!shouldIgnore) {
                lastClickTime = currentTime
            }
        }
    }
}
