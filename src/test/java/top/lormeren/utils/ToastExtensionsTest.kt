/*
 * Checks the two Context toast extensions through ShadowToast: showContextToast shows its text for
 * LENGTH_LONG, and showContextToastAlt for LENGTH_SHORT.
 */
package top.lormeren.utils

import android.app.Application
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastExtensionsTest {

    @Test
    fun toastShowsTextWithAskedDuration() {
        val context = RuntimeEnvironment.getApplication()
        context.showContextToast("long one")
        assertEquals("long one", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        context.showContextToastAlt("short one")
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }
}
