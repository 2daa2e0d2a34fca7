/*
 * Checks under Robolectric that a RoundedLabelDrawable draws its labels "m" and "ft" once, and
 * that a draw after setLabelsHidden(true) draws no text.
 */
package ui.label

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundedLabelDrawableTest {

    @Test
    fun hiddenLabelsAreNotDrawn() {
        val texts = mutableListOf<String>()
        // Records the text of each call to this drawText overload instead of drawing it.
        val canvas = object : Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
                texts += text
            }
        }
        val drawable = RoundedLabelDrawable("m", "ft", 12, 200, 40, 1, 8, 0x80FFFFFF.toInt(), 0, 0)
        drawable.draw(canvas)
        drawable.setLabelsHidden(true)
        drawable.draw(canvas)
        // Only the first draw may add texts; any text from the hidden draw fails this.
        assertEquals(listOf("m", "ft"), texts)
    }
}
