/*
 * Exercises the app's start-up chain under Robolectric: the application's startup work, the
 * activity and fragment lifecycle callbacks, a sticky EventBus event reaching a fragment added
 * later, and the guide screen moving on after a denied permission. Each check builds real
 * activities with Robolectric. It then inspects state the callbacks leave behind, such as MMKV
 * values, the status bar colour, log lines and started intents.
 */
package com.ixdedor.peak

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import com.ixdedor.peak.altitude.GpsAltitudeActivity
import com.ixdedor.peak.guide.GuideActivity
import com.ixdedor.peak.mine.AboutActivity
import com.ixdedor.peak.tools.CompassFragment
import com.ixdedor.peak.utils.LanguageUtils
import com.ixdedor.peak.utils.MmkvStore
import com.ixdedor.peak.utils.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import top.lormeren.base.view.activity.SimpleActivity

/** The chain of the app's start: what GlobalConfiguration injects runs, fragments get sticky events. */
@RunWith(RobolectricTestRunner::class)
class AppChainTest {

    @Test
    fun injectedLifecyclesAreCalled() {
        // AppStartup (app lifecycle) set up MMKV, where App then stored the language.
        assertEquals(LanguageUtils.currentLanguage, MmkvStore.defaultMMKV.decodeString(LanguageUtils.LANGUAGE_KEY))
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // StatusBarStyleCallbacks paints About's bar white; ScreenViewTracker logs its screen view.
        assertEquals(about.getColor(R.color.white), about.window.statusBarColor)
        // Looks for the screen-view record in the log under the FirebaseAnalytics tag, where the
        // message must name the activity by its package-qualified class.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "mine.AboutActivity" in it.msg })
        // FragmentLifecycleCallbackImpl is registered on the fragment manager of every FragmentActivity.
        Robolectric.buildActivity(GpsAltitudeActivity::class.java).setup()
        // Once GpsAltitudeActivity is built, the log under FragmentLifecycle must mention
        // AltitudeFragment, showing the callback saw that fragment.
        assertTrue(ShadowLog.getLogsForTag("FragmentLifecycle").any { "AltitudeFragment" in it.msg })
    }

    @Test
    fun fragmentGetsStickyEventPostedBeforeItStarted() {
        val location = Location("gps").apply { latitude = 45.83; longitude = 6.86 }
        // Posted sticky before the fragment exists, so only sticky delivery can hand it the
        // location; 45.83 is then shown to four places as 45.8300°N.
        EventBus.getDefault().postSticky(MessageEvent(2, data = location))
        val host = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        val compass = CompassFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, compass).commitNow()
        // Runs whatever the fragment queued on the main looper when it started, so the text view
        // is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(compass.requireView().findViewById<android.widget.TextView>(R.id.latLngTv)!!.text.contains("45.8300°N"))
        // Sticky events stay in the default bus, so this one is removed to keep it from reaching
        // fragments in later tests.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun deniedPermissionStillMovesOnFromTheGuide() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val guide: Activity = Robolectric.buildActivity(GuideActivity::class.java, launcher).setup().get()
        // Denies every permission the guide asked for; the test then expects the guide to start
        // GpsAltitudeActivity and finish anyway.
        answerPermissions(guide, grant = false)
        assertEquals(GpsAltitudeActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
        assertTrue(guide.isFinishing)
    }
}
