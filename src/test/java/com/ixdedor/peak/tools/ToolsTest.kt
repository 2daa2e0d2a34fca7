/*
 * Exercises the compass and spirit-level tools through Robolectric's shadow SensorManager. Tests
 * register fake accelerometer and magnetic sensors, host a fragment in a SimpleActivity, push
 * readings, and drain the main looper before reading the bound views. Sensors are always added
 * before a fragment is hosted; the tests that add none, or only the accelerometer, expect the
 * missing-sensor tips instead. One test goes through the main screen's tools tab, while the rest
 * host CompassFragment or GradienterFragment on their own. Location reaches the compass as a
 * sticky EventBus event.
 */
package com.ixdedor.peak.tools

import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.GpsAltitudeActivity
import com.ixdedor.peak.resetViewModelFactory
import com.ixdedor.peak.databinding.FragmentCompassBinding
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.formatLatitude
import com.ixdedor.peak.utils.formatLongitude
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import top.lormeren.base.view.activity.SimpleActivity

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the application's SensorManager; any listener registered on it receives what send
     * pushes.
     */
    private val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    /**
     * Fake sensors, made per test instance; they take effect only once added to the manager.
     */
    private val accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Hosts any fragment in a fresh SimpleActivity and drains the looper, so the fragment's view
     * exists on return.
     */
    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * Delivers one reading to every listener of that sensor, then drains the looper so the
     * resulting UI updates are visible.
     */
    private fun send(sensor: Sensor, vararg values: Float) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor)
        idle()
    }

    /**
     * Adds both sensors before hosting, then wraps the hosted view in FragmentCompassBinding
     * because the fragment's own binding is not read here.
     */
    private fun compass(): FragmentCompassBinding {
        sensors.addSensor(accel)
        sensors.addSensor(magnetic)
        val view = host(CompassFragment()).requireView()
        return FragmentCompassBinding.bind(view)
    }

    /**
     * Expected gravity label, built from the now_gravity string with the value already formatted.
     */
    private fun gravity(value: String) = app.getString(R.string.now_gravity, value)

    @Test
    fun toolsTabOfTheMainScreenTurnsTheCompassAndTogglesToTheLevel() {
        sensors.addSensor(accel)
        sensors.addSensor(magnetic)
        resetViewModelFactory()
        val main = Robolectric.buildActivity(GpsAltitudeActivity::class.java).setup().get()
        // Tapping menu_tool switches the main screen to its ToolsFragment, which holds the compass
        // as a child fragment.
        main.findViewById<View>(R.id.menu_tool)!!.performClick()
        idle()
        val tools = main.supportFragmentManager.fragments.filterIsInstance<ToolsFragment>().single()
        send(accel, 0f, 0f, 9.81f)
        send(magnetic, -30f, 0f, -40f)
        val compass = tools.childFragmentManager.fragments.filterIsInstance<CompassFragment>().single()
        // With gravity on +z and the field at (-30, 0, -40), the horizontal field lies along -x,
        // giving a heading of 90°.
        assertEquals(90f, FragmentCompassBinding.bind(compass.requireView()).compassView.degree, 0.01f)

        // chooseView moves the pager to page 1, the level. The tab colors swap so white marks the
        // active tool, and GradienterFragment becomes resumed.
        tools.binding.chooseView.performClick()
        idle()
        assertEquals(1, tools.binding.toolViewPager.currentItem)
        assertEquals(Color.WHITE, tools.binding.gradient.currentTextColor)
        assertEquals(Color.BLACK, tools.binding.compass.currentTextColor)
        assertTrue(tools.childFragmentManager.fragments.any { it is GradienterFragment && it.isResumed })
    }

    @Test
    fun compassTurnsAndShowsGravityAndField() {
        val binding = compass()
        send(accel, 0f, 0f, 9.81f)
        send(magnetic, -30f, 0f, -40f) // field along -x: the top points east
        assertEquals(90f, binding.compassView.degree, 0.01f)
        // The gravity label shows the accelerometer magnitude with two decimals: 9.81.
        assertEquals(gravity("9.81"), binding.gravityTv.text.toString())
        // The field label shows the magnitude, sqrt(30² + 40²) = 50 μT, with two decimals.
        assertEquals(app.getString(R.string.now_geomagnetic, "50.00μT"), binding.magneticFieldTv.text.toString())
        // With both sensors present, the tip panel stays hidden.
        assertEquals(View.GONE, binding.tipsCl.visibility)
    }

    @Test
    fun headingMapsNegativeAzimuthInto0To360() {
        val binding = compass()
        send(accel, 0f, 0f, 9.81f)
        send(magnetic, 30f, 0f, -40f) // azimuth -90°
        // The raw azimuth of -90° is shifted by 360° to 270°.
        assertEquals(270f, binding.compassView.degree, 0.01f)
    }

    @Test
    fun labelsRefreshAtMostOnceASecond() {
        val binding = compass()
        send(accel, 0f, 0f, 9.81f)
        send(magnetic, -30f, 0f, -40f)
        // This reading comes within a second of the last label update, so the label keeps 9.81.
        send(accel, 0f, 0f, 9f)
        assertEquals(gravity("9.81"), binding.gravityTv.text.toString())
        // Waiting past one second lets the next reading repaint the label.
        Thread.sleep(1100)
        send(accel, 0f, 0f, 8.5f)
        assertEquals(gravity("8.50"), binding.gravityTv.text.toString())
    }

    @Test
    fun locationEventShowsLonAndLat() {
        val fragment = host(CompassFragment())
        val location = Location("gps").apply { latitude = 45.83; longitude = 6.86 }
        // Event code 2 carries a Location. Posting it sticky means it is delivered even to a
        // subscriber that registers after the post.
        EventBus.getDefault().postSticky(MessageEvent(2, data = location))
        idle()
        // The expected text is built with the same formatters, longitude first, then latitude.
        val expected = String.format(app.getString(R.string.lon_and_lat), formatLongitude(6.86), formatLatitude(45.83))
        assertEquals(expected, FragmentCompassBinding.bind(fragment.requireView()).latLngTv.text.toString())
        // Sticky events outlive the test, so they are removed here.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun levelShowsAngles() {
        sensors.addSensor(accel)
        sensors.addSensor(magnetic)
        val level = host(GradienterFragment())
        send(accel, -3f, 4f, 12f) // roll atan(3/12) = 14.04°, pitch asin(-4/13) = -17.92°
        send(magnetic, 0f, 30f, -40f)
        // verticalTv shows -14 for the 14.04° roll, and horizontalTv shows -17 for -17.92°.
        // Fractions are dropped toward zero rather than rounded.
        assertEquals("-14°", level.binding.verticalTv.text.toString())
        assertEquals("-17°", level.binding.horizontalTv.text.toString())
    }

    @Test
    fun missingMagneticSensorShowsItsTip() {
        // Only the accelerometer is registered, so both tools show the no-magnetic-field tip.
        sensors.addSensor(accel)
        val compass = FragmentCompassBinding.bind(host(CompassFragment()).requireView())
        val level = host(GradienterFragment()).binding
        for ((panel, tip) in listOf(compass.tipsCl to compass.tipsTv, level.tipsCl to level.tipsTv)) {
            assertEquals(View.VISIBLE, panel.visibility)
            assertEquals(app.getString(R.string.no_magnetic_field_sensor), tip.text.toString())
        }
    }

    @Test
    fun bothSensorsMissingShowTheCombinedTip() {
        // No sensor is added in this test, so both tools show the combined tip.
        val compass = FragmentCompassBinding.bind(host(CompassFragment()).requireView())
        val level = host(GradienterFragment()).binding
        for (tip in listOf(compass.tipsTv, level.tipsTv)) {
            assertEquals(app.getString(R.string.no_magnetic_and_acceleration), tip.text.toString())
        }
    }
}
