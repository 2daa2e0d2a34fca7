/*
 * Checks two helpers against Robolectric's system services: copyToClipboard ignores empty text,
 * and shareText wraps a plain-text send intent in a chooser.
 */
package top.lormeren.utils

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClipboardUtilsTest {

    @Test
    fun emptyTextLeavesClipboard() {
        val app = RuntimeEnvironment.getApplication()
        copyToClipboard(app, "peak@example.com")
        // The empty string leaves the earlier clip in place.
        copyToClipboard(app, "")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("peak@example.com", clip.getItemAt(0).text)
    }

    @Test
    fun shareFromApplicationStartsChooserInNewTask() {
        val app = RuntimeEnvironment.getApplication()
        // Called with the application context rather than an activity, so the chooser has to carry
        // FLAG_ACTIVITY_NEW_TASK.
        shareText(app, "Mont Blanc", "https://example.org/p/1")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Mont Blanc", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The subject becomes EXTRA_SUBJECT, and the shared text is the subject and link joined by
        // one space.
        assertEquals("Mont Blanc https://example.org/p/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
