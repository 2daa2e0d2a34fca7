/*
 * Checks that GlideHelper.with returns a request manager that loads an in-memory Bitmap into a
 * custom target.
 */
package top.lormeren.imageloader.glide

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideHelperTest {

    @Test
    fun withLoadsBitmapIntoTarget() {
        var loaded: Bitmap? = null
        val manager: GlideRequestManager = GlideHelper.with(RuntimeEnvironment.getApplication())
        // A 3x2 bitmap, so a width of 3 in the target shows it came through.
        manager.asBitmap().load(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { loaded = resource }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        // The result arrives through the main looper. The loop drains the looper and sleeps until
        // the target receives the bitmap or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (loaded == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(3, loaded!!.width)
        // GlideHelper.tearDown runs once the load has been checked.
        GlideHelper.tearDown()
    }
}
