/*
 * Walks the first run from the launcher intent: the guide screen, a granted location permission,
 * the main screen and two of its bottom tabs. It saves a screenshot at each step through the
 * shared helpers. The qualifiers fix the screen size and density, so every run draws the screens
 * at the same size.
 */
package com.ixdedor.peak

import android.content.Intent
import com.ixdedor.peak.altitude.GpsAltitudeActivity
import com.ixdedor.peak.app.App
import com.ixdedor.peak.guide.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start, as Android does it: the host creates App, then launches the launcher activity; the
 * permission dialog is answered as a user would. Each screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    @Test
    fun guideAsksForLocationThenOpensTheMainScreen() {
        // Robolectric creates the manifest's application class, so this confirms App ran before
        // the guide was built.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, launcher).setup().get()
        screenshot(guide, "1-guide")
        answerPermissions(guide, grant = true)

        // The intent the guide started is reused to build the main screen, so that screen gets
        // whatever extras the guide passed.
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(GpsAltitudeActivity::class.java.name, next.component?.className)
        assertTrue(guide.isFinishing)

        val main = Robolectric.buildActivity(GpsAltitudeActivity::class.java, next).setup().get()
        screenshot(main, "2-main-altitude")
        main.findViewById<android.view.View>(R.id.menu_tool)!!.performClick()
        screenshot(main, "3-main-tools")
        main.findViewById<android.view.View>(R.id.menu_mine)!!.performClick()
        screenshot(main, "4-main-mine")
        // Only the final tab is asserted; the screenshots record the screens before it.
        assertEquals(GpsAltitudeActivity.TAB_MINE, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)!!.currentItem)
    }
}
