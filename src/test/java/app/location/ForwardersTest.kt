/*
 * Checks that LocationForwarder and SensorForwarder pass platform callbacks on to the listener
 * they were given, and drop any that arrive after their stop call. Each test registers through the
 * forwarder and has the Robolectric shadow deliver one real update. It then stops the forwarder
 * and calls its callback directly, so the received list shows whether that late call was filtered
 * out.
 */
package app.location

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForwardersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun locationsPassUntilStopped() {
        // Granted before requestUpdates so the request is made with fine-location permission; the
        // test expects requestUpdates to return true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        val received = mutableListOf<Location>()
        val forwarder = LocationForwarder(manager)
        assertTrue(forwarder.requestUpdates({ received += it }, 0, 0f))
        val location = Location(LocationManager.GPS_PROVIDER)
        shadowOf(manager).simulateLocation(location)
        // Idling runs any callback queued on the main looper, so the simulated fix reaches
        // received before stopUpdates is called.
        shadowOf(Looper.getMainLooper()).idle()
        forwarder.stopUpdates()
        // This direct call comes after stopping, so received must still hold only the one
        // simulated location.
        forwarder.onLocationChanged(location)
        assertEquals(listOf(location), received)
    }

    @Test
    fun sensorEventsPassUntilUnregistered() {
        val manager = app.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE)
        // Added so the manager has a pressure sensor for registerListener to find; the test
        // expects registration to return true.
        shadowOf(manager).addSensor(sensor)
        val received = mutableListOf<SensorEvent>()
        val forwarder = SensorForwarder(manager)
        assertTrue(forwarder.registerListener(object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) { received += event }
            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }, Sensor.TYPE_PRESSURE, SensorManager.SENSOR_DELAY_NORMAL))
        val event = SensorEventBuilder.newBuilder(sensor, floatArrayOf(1013f)).build()
        shadowOf(manager).sendSensorEventToListeners(event)
        forwarder.unregisterListener()
        // A direct call after unregistering must not reach the listener, so the list keeps only
        // the event the manager sent.
        forwarder.onSensorChanged(event)
        assertEquals(listOf(event), received)
    }
}
