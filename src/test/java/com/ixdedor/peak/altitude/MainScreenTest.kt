/*
 * Tests GpsAltitudeActivity and its Altitude tab: tab switching and back handling, readings filled
 * from a simulated GPS fix and sensor events, the AR and camera buttons, and the dialogs shown
 * when GPS is off or permission is denied. open() resets the lifecycle view-model factory and
 * grants both location permissions before building the activity. Each test therefore starts from
 * its own Application with locating allowed. Sticky EventBus events are cleared after every test
 * so a location posted in one test cannot reach the next one's fragments. UnitSettings values
 * outlive a test, so one test sets the altitude unit back to metres.
 */
package com.ixdedor.peak.altitude

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED as DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED as GRANTED
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixdedor.peak.R
import com.ixdedor.peak.answerPermissions
import com.ixdedor.peak.resetViewModelFactory
import com.ixdedor.peak.watermark.WaterMarkCameraActivity
import com.ixdedor.peak.utils.UnitSettings
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen and its Altitude tab, as the app's start opens them. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): ActivityController<GpsAltitudeActivity> {
        // Cleared before each build so AndroidViewModel instances get this test's Application.
        resetViewModelFactory()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(GpsAltitudeActivity::class.java).setup()
    }

    @After
    fun forgetLocation() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the message view of whichever dialog was shown last, so it must follow the step that
     * opens the dialog.
     */
    private fun dialogMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun text(activity: GpsAltitudeActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun bottomNavigationSwitchesTabsAndBackReturnsToTheMainTab() {
        val main = open().get()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)!!
        main.findViewById<View>(R.id.menu_tool)!!.performClick()
        assertEquals(GpsAltitudeActivity.TAB_TOOLS, pager.currentItem)
        main.findViewById<View>(R.id.menu_mine)!!.performClick()
        assertEquals(GpsAltitudeActivity.TAB_MINE, pager.currentItem)
        // Back on another tab returns to TAB_MAIN instead of finishing the activity.
        main.onBackPressed()
        assertEquals(GpsAltitudeActivity.TAB_MAIN, pager.currentItem)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backTwiceOnTheMainTabExits() {
        val main = open().get()
        // The first back only shows exit_tip; the second one finishes the activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun locationFillsTheAltitudeTabInTheUnitChosenOnTheMineTab() {
        UnitSettings.setCoordinateSystemEnabled(true)
        val main = open().get()
        main.findViewById<View>(R.id.menu_mine)!!.performClick()
        idle()
        // The unit is picked on the Mine tab, then the test returns to the main tab, where the
        // reading appears.
        main.findViewById<View>(R.id.unitsFoot)!!.performClick()
        main.findViewById<View>(R.id.menu_main)!!.performClick()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 45.83; longitude = 6.86; altitude = 1000.0; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        idle()
        // 1000 m times 3.2808 shows as 3280.80, to two decimals, with (ft) in the separate unit
        // label.
        assertEquals("3280.80", text(main, R.id.numericalValue))
        assertEquals("(ft)", text(main, R.id.unit))
        assertEquals("19.35%", text(main, R.id.oxygen_content))
        // Coordinates print to four decimals with a hemisphere letter: 6.86 becomes 6.8600°E and
        // 45.83 becomes 45.8300°N.
        assertEquals("6.8600°E", text(main, R.id.longitude))
        assertEquals("45.8300°N", text(main, R.id.latitude))
        // The fix also places exactly one Marker on the map, at the fix's latitude.
        val marker = main.findViewById<MapView>(R.id.mapView)!!.overlays.filterIsInstance<Marker>().single()
        assertEquals(45.83, marker.position.latitude, 1e-9)
        // The altitude-map button opens the map there.
        main.findViewById<View>(R.id.im_altitude)!!.performClick()
        val map = shadowOf(main).nextStartedActivity
        assertEquals(AltitudeActivity::class.java.name, map.component?.className)
        // The map intent carries the latitude as LAT_EXTRA; the 0.0 here is only the fallback if
        // the extra were missing.
        assertEquals(45.83, map.getDoubleExtra(AltitudeActivity.LAT_EXTRA, 0.0), 1e-9)
        // Puts the altitude unit back to metres, since UnitSettings keeps it for later tests.
        UnitSettings.setAltitudeFactor(UnitSettings.METRE_FACTOR)
    }

    @Test
    fun arButtonShowsTheCameraBehindAShrunkMapAndCameraButtonOpensTheCamera() {
        val main = open().get()
        val ar = main.findViewById<View>(R.id.iv_ar)!!
        Thread.sleep(600) // ClickThrottle's window
        ar.performClick()
        // Answers the permission request the AR click raised; granting it lets the camera preview
        // start.
        answerPermissions(main, grant = true)
        Thread.sleep(100)
        idle()
        // The button's tag records the AR state: "1" means on and "0" means off.
        assertEquals("1", ar.tag)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.previewView_ar)!!.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.view_bg_map_view)!!.visibility)

        // Waits out the throttle window again so the camera click is not dropped.
        Thread.sleep(600)
        main.findViewById<View>(R.id.camera)!!.performClick() // turns AR off first
        assertEquals("0", ar.tag)
        assertEquals(View.GONE, main.findViewById<View>(R.id.previewView_ar)!!.visibility)
        // Android 13 and newer refuse storage writes without asking; the camera grant is enough.
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The result grants CAMERA and denies every other permission asked, yet the camera screen
        // still opens.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { if (asked.requestedPermissions[it] == Manifest.permission.CAMERA) GRANTED else DENIED })
        idle()
        assertEquals(WaterMarkCameraActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun pressureShowsInTheChosenUnit() {
        // 1013.25 hPa times the kPa factor gives 101.3250, shown to four decimals with the unit in
        // the title.
        UnitSettings.setPressureFactor(UnitSettings.KPA_FACTOR)
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE)
        // Added before open() so the screen finds a pressure sensor when it registers its
        // listener.
        shadowOf(sensorManager).addSensor(pressure)
        val main = open().get()
        val event = SensorEventBuilder.newBuilder().setSensor(pressure).setValues(floatArrayOf(1013.25f)).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event, pressure)
        assertEquals("Pressure(kpa)", text(main, R.id.pressureTitle))
        assertEquals("101.3250", text(main, R.id.pressure))
    }

    @Test
    fun headingWithoutRotationVectorComesFromGravityAndFieldAndStopsWithTheScreen() {
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensorManager).addSensor(it) }
        val field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { shadowOf(sensorManager).addSensor(it) }
        val controller = open()
        val pointer = controller.get().findViewById<View>(R.id.iv_compass_pointer)!!
        // Lying flat with the field along the device's x axis: the top points west, heading 270.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(gravity).setValues(floatArrayOf(0f, 0f, 9.81f)).build(), gravity)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(field).setValues(floatArrayOf(20f, 0f, -40f)).build(), field)
        // idleFor lets the timed refresh run, which turns the pointer from the latest gravity and
        // field readings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The pointer's rotation of 90 is 360 minus the 270 heading.
        assertEquals(90f, pointer.rotation, 0.01f)
        // Stopped, the refresh no longer turns the pointer.
        controller.pause().stop()
        // Reset by hand so any later turn would show; after stop the rotation must stay at 0.
        pointer.rotation = 0f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0f, pointer.rotation, 0f)
    }

    @Test
    fun missingPressureSensorToastsOnce() {
        val controller = open()
        // No pressure sensor was added in this test, so opening the screen toasts
        // no_pressure_sensor.
        assertEquals(app.getString(R.string.no_pressure_sensor), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Pausing and resuming must not show the toast again.
        controller.pause().resume()
        assertFalse(ShadowToast.showedToast(app.getString(R.string.no_pressure_sensor)))
    }

    @Test
    fun gpsOffShowsTheTipsAndADeniedPermissionLeadsToSettings() {
        resetViewModelFactory()
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With GPS off, building the screen shows the device_location_tips dialog.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        Robolectric.buildActivity(GpsAltitudeActivity::class.java).setup()
        assertEquals(app.getString(R.string.device_location_tips), dialogMessage())

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = Robolectric.buildActivity(GpsAltitudeActivity::class.java).setup().get()
        // With GPS on, denying location gives the grant-permission toast and a dialog pointing to
        // the permission settings.
        answerPermissions(main, grant = false)
        assertEquals(app.getString(R.string.plz_grant_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(app.getString(R.string.close_location_permission_tip), dialogMessage())
    }
}
