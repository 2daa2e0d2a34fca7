/*
 * Tests the altitude map screen against StandInServer. A long press asks for the altitude at that
 * point and adds a marker, and a point the server answers with 503 shows the 503 toast. The
 * progress view shows only while a request is in flight. Results arrive from a background
 * dispatcher, so waitFor sleeps and idles the main looper until the expected state appears or ten
 * seconds pass.
 */
package com.ixdedor.peak.altitude

import android.os.Looper
import android.view.View
import com.ixdedor.peak.R
import com.ixdedor.peak.utils.UnitSettings
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.server.StandInServer
import org.junit.runner.RunWith
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import top.lormeren.app.NetworkConfig
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AltitudeActivityTest {
    init {
        // Started in the constructor, before the lazy activity is built, so the screen's first
        // request finds the server running.
        StandInServer.start()
    }

    private val activity by lazy { Robolectric.buildActivity(AltitudeActivity::class.java).setup().get() }
    private val mapView by lazy { activity.findViewById<MapView>(R.id.mapView)!! }
    private val progress by lazy { activity.findViewById<View>(R.id.progress)!! }

    /** Long-presses [point] through the map's events overlay, as osmdroid does on a long press. */
    private fun longPress(point: GeoPoint) {
        // single() fails the test if the map has no events overlay, or more than one.
        val overlay = mapView.overlays.filterIsInstance<MapEventsOverlay>().single()
        // The receiver is read from the private mReceiver field so the test can call
        // longPressHelper directly, without synthesising touch gestures.
        val receiver = MapEventsOverlay::class.java.getDeclaredField("mReceiver")
            .apply { isAccessible = true }.get(overlay) as MapEventsReceiver
        receiver.longPressHelper(point)
    }

    /** The results come from Dispatchers.IO through postValue: idle the main looper until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun longPressMarksAltitudeInChosenUnitAndOutsideShows503() {
        UnitSettings.setAltitudeFactor(UnitSettings.FOOT_FACTOR)
        longPress(GeoPoint(45.83, 6.86))   // 3126.84 m in the stand-in's data
        waitFor { mapView.overlays.any { it is AltitudeMarkers.AltitudeMarker } }
        val marker = mapView.overlays.filterIsInstance<AltitudeMarkers.AltitudeMarker>().single()
        // 3126.84 m times the foot factor 3.2808 gives 10258.54, printed to two places with the
        // unit in brackets.
        assertEquals("10258.54(ft)", marker.title)
        assertEquals(GeoPoint(45.83, 6.86), marker.position)

        longPress(GeoPoint(40.0, 2.0))
        val tip = activity.getString(R.string.tips_for_code_503)
        waitFor { ShadowToast.getTextOfLatestToast() == tip }
        // The 503 answer adds no marker, so only the first one remains.
        assertEquals(1, mapView.overlays.count { it is AltitudeMarkers.AltitudeMarker })
    }

    @Test
    fun progressShownOnlyWhileLoading() {
        val answer = CountDownLatch(1)
        // The extra interceptor blocks each call on the latch, holding the request open so the
        // loading state can be seen; countDown at the end releases it.
        NetworkConfig.okHttp { _, builder ->
            RetrofitUrlManager.getInstance().with(builder)
            builder.addInterceptor { chain -> answer.await(); chain.proceed(chain.request()) }
        }
        assertEquals(View.GONE, progress.visibility)
        longPress(GeoPoint(45.83, 6.86))
        waitFor { progress.visibility == View.VISIBLE }
        answer.countDown()
        waitFor { progress.visibility == View.GONE }
    }
}
