/*
 * Expects HookDetector to find the hook library only by its exact file name, inside the lib folder
 * next to the app's APK path.
 */
package app.fennozo

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HookDetectorTest {

    @Test
    fun findsLibraryFileNextToApkByName() {
        val app = RuntimeEnvironment.getApplication()
        val apkDir = Files.createTempDirectory("apk").toFile()
        // Points the app's sourceDir into a temporary folder, so the library files created below
        // sit beside the APK path.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.sourceDir = File(apkDir, "base.apk").path
        File(apkDir, "lib/arm64").mkdirs()
        File(apkDir, "lib/arm64/libEpic.so.bak").createNewFile()
        // A file whose name only starts with the library's name must not count; once the exact
        // name exists, detection must succeed.
        assertFalse(HookDetector.hasEpicHookLib(app))
        File(apkDir, "lib/arm64/libEpic.so").createNewFile()
        assertTrue(HookDetector.hasEpicHookLib(app))
    }
}
