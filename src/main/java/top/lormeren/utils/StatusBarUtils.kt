/*
 * Adjusts an activity's status bar: its color, a transparent bar with content drawn beneath it,
 * light or dark icons, and it also reports the bar's height in pixels.
 */
package top.lormeren.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {

    /**
     * Content is laid out under a transparent status bar.
     */
    fun setStatusBarTransparent(activity: Activity) {
        val window = activity.window
        // A translucent status bar ignores statusBarColor, so that flag is cleared and the
        // bar-background flag is set before any color is applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Existing UI flags are kept and only the layout flags are added. LAYOUT_STABLE keeps the
        // insets the same when system bars show or hide.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** For a light status bar: dark icons and text. */
    fun setLightStatusBarIcons(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }

    /** For a dark status bar: light icons and text. */
    fun setDarkStatusBarIcons(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = false
    }

    fun getStatusBarHeight(context: Context): Int {
        // The platform dimension is looked up by name; if it is not found, the id is 0 and the
        // method returns a height of 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
