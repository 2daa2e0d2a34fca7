/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 28.
 */
package top.lormeren.utils

import android.content.Context

object DpUtils {
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
