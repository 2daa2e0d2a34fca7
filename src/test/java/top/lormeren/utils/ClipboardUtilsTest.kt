package top.lormeren.utils

import android.app.Application
import android.content.ClipboardManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClipboardUtilsTest {

    @Test
    fun emptyTextLeavesClipboard() {
        val app = RuntimeEnvironment.getApplication()
        copyToClipboard(app, "peak@example.com")
        copyToClipboard(app, "")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("peak@example.com", clip.getItemAt(0).text)
    }
}
