/*
 * Shows a compass dial, live gravity and magnetic field readings, and the current place and
 * coordinates. Two sensor paths run side by side: the fragment itself listens to accelerometer and
 * magnetometer events to turn the azimuth into a dial angle, while two extra listeners store raw
 * vectors and post an empty message to a main-thread handler that derives the gravity and field
 * figures. Location arrives as sticky EventBus events and fills the shared position before the
 * text views are updated. Listeners are created and registered in onResume and removed in onPause,
 * and onStop removes the fragment's own listener again.
 */
package com.ixdedor.peak.tools

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.Position
import com.ixdedor.peak.databinding.FragmentCompassBinding
import com.ixdedor.peak.utils.formatLatitude
import com.ixdedor.peak.utils.formatLongitude
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.TimeUtils.getCurrentMillisecond
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.kt.saveErrorLogE
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.util.GeoPoint
import top.lormeren.app.AppContext
import top.lormeren.base.view.fragment.SimpleFragment
import java.text.DecimalFormat

class CompassFragment : SimpleFragment(), SensorEventListener {
    /**
     * Set in initData; every later method uses it directly and assumes initData has run.
     */
    private lateinit var sensorManager: SensorManager
    /**
     * Assigned in each onResume, so onPause can only unregister them after an onResume has run.
     */
    private lateinit var sensorGravityListener: SensorEventListener
    private lateinit var sensorGeoListener: SensorEventListener
    private var accelerometerSensor: Sensor? = null
    private var magneticSensor: Sensor? = null
    private val binding by lazy { FragmentCompassBinding.inflate(layoutInflater) }
    /**
     * Reused 3x3 row-major output buffers (9 floats) written by getRotationMatrix in both the dial
     * path and the handler.
     */
    private var rotationMatrix = FloatArray(9)
    private var inclinationMatrix = FloatArray(9)
    /**
     * Latest vectors for the dial path; they stay zeros until each sensor reports.
     */
    private var accelerometerValues = FloatArray(3)
    private var magneticValues = FloatArray(3)
    private var orientation = FloatArray(3)
    /**
     * Latest vectors for the readings path; null until each listener's first event, and the
     * handler does nothing while either is null.
     */
    private var gravityValues: FloatArray? = null
    private var geomagneticValues: FloatArray? = null
    private val position = Position()
    /**
     * Zero means no refresh yet, which forces the first handler pass to update the texts
     * regardless of elapsed time.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Runs on the main looper, so the text changes happen on the UI thread; every message means
     * the same thing, so each pass simply uses the newest stored vectors.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                val geomagneticValues = geomagneticValues ?: return
                val gravityValues = gravityValues ?: return
                // False means no usable matrix could be built, and nothing is shown for this pass.
                val isOK = SensorManager.getRotationMatrix(
                    rotationMatrix,
                    inclinationMatrix,
                    gravityValues,
                    geomagneticValues
                )

                if (isOK) {
                    // Dot product of the gravity vector with the rotation matrix's third row,
                    // which is the vector's component along the world vertical axis; a device at
                    // rest gives about 9.8.
                    val gravity = gravityValues[0] * rotationMatrix[6] + gravityValues[1] * rotationMatrix[7] + gravityValues[2] * rotationMatrix[8]
                    // Rotates the field vector into world coordinates with the rotation matrix,
                    // then applies the inclination matrix's second row, giving one scalar field
                    // figure shown in microtesla.
                    val geomagnetic = (inclinationMatrix[3] * rotationMatrix[0] +
                            inclinationMatrix[4] * rotationMatrix[3] +
                            inclinationMatrix[5] * rotationMatrix[6]) * geomagneticValues[0] +
                            (inclinationMatrix[3] * rotationMatrix[1] +
                            inclinationMatrix[4] * rotationMatrix[4] +
                            inclinationMatrix[5] * rotationMatrix[7]) * geomagneticValues[1] +
                            (inclinationMatrix[3] * rotationMatrix[2] +
                            inclinationMatrix[4] * rotationMatrix[5] +
                            inclinationMatrix[5] * rotationMatrix[8]) * geomagneticValues[2]
                    // No integer digit is forced, so 0.5 formats as ".50" and 9.81 as "9.81".
                    val df = DecimalFormat(".00")
                    val application = AppContext.get()
                    // The first valid matrix updates both texts at once and starts the one-second
                    // throttle clock.
                    if (lastRefreshTime == 0L) {
                        binding.gravityTv.text =
                            application.getString(
                                R.string.now_gravity,
                                df.format(gravity)
                            )
                        binding.magneticFieldTv.text =
                            application.getString(
                                R.string.now_geomagnetic,
                                df.format(geomagnetic) + "μT"
                            )
                        lastRefreshTime = getCurrentMillisecond()
                    } else {
                        val now = getCurrentMillisecond()
                        // After that, the texts change at most once per second, and values
                        // computed in between are discarded.
                        if (now - lastRefreshTime > 1000) {
                            lastRefreshTime = getCurrentMillisecond()
                            binding.gravityTv.text =
                                application.getString(
                                    R.string.now_gravity,
                                    df.format(gravity)
                                )
                            binding.magneticFieldTv.text =
                                application.getString(
                                    R.string.now_geomagnetic,
                                    df.format(geomagnetic) + "μT"
                                )
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure in computing or display is logged, and the message is dropped.
                throwable.saveErrorLogE()
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered on registration as
     * well as later ones, always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        when (event.code) {
            // Only code 2 is handled, and its payload is cast to Location. A different payload
            // throws in the cast and is logged by the catch.
            2 -> try {
                event.data?.let {
                    val coordinate = it as Location
                    // A zero latitude or longitude counts as no fix, so the previous point is
                    // kept. The address text below is still refreshed from the raw Location.
                    if (coordinate.latitude != 0.0 && coordinate.longitude != 0.0) {
                        position.geoPoint = GeoPoint(coordinate)
                    }
                    // A zero altitude likewise leaves the stored altitude unchanged.
                    if (coordinate.altitude != 0.0) {
                        position.altitude = coordinate.altitude
                    }
                    // Posted to the view's queue, so the address text changes after the current
                    // event handling finishes.
                    binding.locationTv.post {
                        showLocationText(coordinate)
                    }
                    // Redraws the coordinate text from the stored point, not from this Location.
                    updateCoordinates()
                }
            } catch (throwable: Throwable) {
                throwable.saveErrorLogE()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun showLocationText(coordinate: Location) {
        val addressLine = LocationHelper.getAddressLine(coordinate)
        binding.locationTv.text = addressLine
    }

    private fun updateCoordinates() {
        // Posted like the address text; showLonLat does nothing while no point has been stored.
        binding.latLngTv.post { showLonLat() }
    }

    private fun showLonLat() {
        position.geoPoint?.let {
            // Longitude fills the first placeholder of lon_and_lat and latitude the second.
            binding.latLngTv.text = String.format(
                getString(R.string.lon_and_lat),
                formatLongitude(it.longitude),
                formatLatitude(it.latitude)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the dial listener and both reading listeners.
        sensorManager.unregisterListener(this)
        sensorManager.unregisterListener(sensorGravityListener)
        sensorManager.unregisterListener(sensorGeoListener)
    }

    override fun onResume() {
        super.onResume()
        // New listener objects on every resume; the previous ones were unregistered in onPause.
        sensorGravityListener = object : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                sensorEvent?.apply {
                    // Keeps the event's array as is and queues a handler pass.
                    gravityValues = values
                    handler.sendEmptyMessage(0)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        sensorGeoListener = object : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                sensorEvent?.apply {
                    geomagneticValues = values
                    handler.sendEmptyMessage(0)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        // A missing sensor blanks its reading text instead of being registered; these readings use
        // SENSOR_DELAY_UI.
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer == null) {
            binding.gravityTv.text = ""
        } else {
            sensorManager.registerListener(
                sensorGravityListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
            binding.magneticFieldTv.text = ""
        } else {
            sensorManager.registerListener(
                sensorGeoListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI
            )
        }
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // Each check overwrites the tip text, so when both sensors are missing the last check's
        // combined message is the one shown.
        if (accelerometerSensor == null) {
            binding.tipsTv.text = getString(R.string.no_acceleration_sensor)
            binding.tipsCl.visibility = View.VISIBLE
        }
        if (magneticSensor == null) {
            binding.tipsTv.text = getString(R.string.no_magnetic_field_sensor)
            binding.tipsCl.visibility = View.VISIBLE
        }
        if (accelerometerSensor == null && magneticSensor == null) {
            binding.tipsTv.text = getString(R.string.no_magnetic_and_acceleration)
            binding.tipsCl.visibility = View.VISIBLE
        }
        // The fragment registers for each present sensor at SENSOR_DELAY_NORMAL, and
        // onSensorChanged tells them apart by type.
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // Shows any point already stored, for example from a sticky event received earlier.
        updateCoordinates()
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        when (sensorEvent?.sensor?.type) {
            // Copies the values so the stored vector stays independent of the event's array; any
            // other sensor type only reruns the computation with the stored vectors.
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = sensorEvent!!.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> magneticValues = sensorEvent!!.values.clone()
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues)
        SensorManager.getOrientation(rotationMatrix, orientation)
        // Azimuth from getOrientation is in radians in [-π, π]; converting to degrees and shifting
        // into [0, 360) maps -π/2 to (360 − 90) % 360 = 270.
        val degree = ((360.0f + orientation[0] * 180.0f / Math.PI) % 360).toFloat()
        binding.compassView.setNumber(degree)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Unregisters the dial listener again; the reading listeners are removed only in onPause.
     */
    override fun onStop() {
        sensorManager.unregisterListener(this)
        super.onStop()
    }
}
