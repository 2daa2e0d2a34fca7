/*
 * Turns device orientation sensors into pitch, roll and azimuth in degrees and hands them to a
 * single listener on the main thread. start() gets the SensorManager and registers either the
 * rotation vector sensor or, when the device lacks it, the magnetometer and accelerometer pair. It
 * then begins a repeating main-looper task. onSensorChanged only writes the shared fields,
 * remapped for the current display rotation, and the task reads them every 41 ms and pushes them
 * to the listener, so the listener gets the latest values at a fixed rate rather than once per
 * event. stop() undoes both the sensor registration and the task.
 */
package com.ixdedor.peak.altitude

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.ixdedor.peak.utils.kt.ErrorLogger
import kotlin.math.abs

class AltitudeSensorTracker(private val activity: Activity) : SensorEventListener {

    /**
     * Null until start() fetches it; registerSensors returns early while it is null, and stop()
     * then has nothing to unregister.
     */
    private var mSensorManager: SensorManager? = null
    private var listener: OrientationListener? = null
    /**
     * Value reported to the listener; it only moves when a new reading differs by more than one
     * degree, see updateAzimuth.
     */
    private var azimuth = 0.0
    private var rawAzimuth = 0.0


    private var pitch = 0.0
    private var roll = 0.0

    /**
     * Gives about 24 listener updates per second (1000 / 41 ≈ 24.4).
     */
    private val refreshIntervalMs = 41
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Used only after the full event array has been rejected once.
     */
    private val rotationVector = FloatArray(4)
    /**
     * Once set it is never cleared, so every later event goes straight to the four-value copy.
     */
    private var rotationVectorFailed = false
    /**
     * Kept in 4x4 form, which getRotationMatrixFromVector, remapCoordinateSystem and
     * getOrientation all accept; these buffers are reused across events rather than allocated per
     * event.
     */
    private val rotationMatrix = FloatArray(16)
    private val remappedMatrix = FloatArray(16)
    private val orientationAngles = FloatArray(3)
    /**
     * Latest accelerometer and magnetometer copies for the fallback path; each stays null until
     * its sensor has reported once.
     */
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    /**
     * Called from the refresh task on the main thread with degrees, tilt first and then azimuth,
     * on every tick even when nothing changed.
     */
    interface OrientationListener {
        fun onTiltChanged(pitch: Double, roll: Double)
        fun onAzimuthChanged(azimuth: Double)
    }

    /**
     * Prefers the fused rotation vector at a 16000 microsecond period, about 62 Hz. Without it,
     * each of the magnetometer and accelerometer that exists is registered, so a device with only
     * one of the two never produces an azimuth.
     */
    private fun registerSensors() {
        if (mSensorManager == null) return

        if (mSensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            val rotationVectorSensor: Sensor =
                mSensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)!!
            // sampling period in microseconds
            mSensorManager!!.registerListener(
                this,
                rotationVectorSensor,
                16000
            )
        } else {
            val magneticFieldSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            val accelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

            if (magneticFieldSensor != null) {
                mSensorManager!!.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_GAME)
            }
            if (accelerometer != null) {
                mSensorManager!!.registerListener(
                    this,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_GAME
                )
            }
        }
    }

    /**
     * Dead band: with azimuth at 10.0, a new 10.6 differs by 0.6 and is dropped, while 11.5
     * differs by 1.5 and replaces it. Slow drift is held back until it has moved more than one
     * degree from the last accepted value.
     */
    private fun updateAzimuth(newAzimuth: Double) {
        rawAzimuth = newAzimuth
        val instantChange = 1.0
        if (abs(newAzimuth - azimuth) > instantChange) {
            azimuth = rawAzimuth
        }
    }

    /**
     * The refresh task starts at once, so the listener gets 0.0 values until the first sensor
     * event arrives.
     */
    fun start() {
        ensureSensorManager()
        registerSensors()
        handler.post(refreshRunnable)
    }

    /**
     * Reschedules itself after each delivery and runs until stop() removes it; with no listener it
     * keeps ticking but delivers nothing.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            listener?.onTiltChanged(pitch, roll)
            listener?.onAzimuthChanged(azimuth)
            handler.postDelayed(this, refreshIntervalMs.toLong())
        }
    }

    private fun ensureSensorManager() {
        if (mSensorManager == null) {
            mSensorManager =
                activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
    }

    /**
     * Sensors and the refresh task keep running; only delivery stops.
     */
    fun clearListener() {
        listener = null
    }

    // Builds the rotation matrix from the first four values of the rotation vector only
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private fun updateRotationVector(floatArray: FloatArray) {
        System.arraycopy(floatArray, 0, rotationVector, 0, 4)
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector)
    }

    /**
     * Both branches write into the shared matrix and angle buffers; the rotation vector branch
     * sets pitch, roll and azimuth, the fallback branch only the azimuth.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (sensorEvent.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
            if (!rotationVectorFailed) {
                // If this call rejects the event's value array, the flag switches this and every
                // later event to the four-value copy.
                try {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values)
                } catch (e: IllegalArgumentException) {
                    rotationVectorFailed = true
                    updateRotationVector(sensorEvent.values)
                }
            } else {
                updateRotationVector(sensorEvent.values)
            }

            // The display rotation decides the remap; if reading it throws, the error is logged
            // and the natural orientation is assumed.
            val rotation =
                kotlin.runCatching { activity.windowManager.defaultDisplay.rotation }.getOrElse {
                    ErrorLogger.log(it)
                    Surface.ROTATION_0
                }
            when (rotation) {
                Surface.ROTATION_0 -> SensorManager.getOrientation(
                    rotationMatrix,
                    orientationAngles
                )
                // The new X axis is the device Y axis and the new Y axis is the device minus X
                // axis, so the angles follow the screen as it is held.
                Surface.ROTATION_90 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        remappedMatrix
                    )
                    SensorManager.getOrientation(remappedMatrix, orientationAngles)
                }
                Surface.ROTATION_180 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y,
                        remappedMatrix
                    )
                    SensorManager.getOrientation(remappedMatrix, orientationAngles)
                }
                Surface.ROTATION_270 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X,
                        remappedMatrix
                    )
                    SensorManager.getOrientation(remappedMatrix, orientationAngles)
                }
                else ->
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)
            }

            // getOrientation gives radians with index 0 azimuth, 1 pitch and 2 roll; converting
            // them to degrees turns 1.5708 into about 90.0.
            val az = Math.toDegrees(orientationAngles[0].toDouble())
            val pitch = Math.toDegrees(orientationAngles[1].toDouble())
            val roll = Math.toDegrees(orientationAngles[2].toDouble())

            this.pitch = pitch
            this.roll = roll

            updateAzimuth(az)
        } else if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER
            || sensorEvent.sensor.type == Sensor.TYPE_MAGNETIC_FIELD
        ) {
            // Pitch and roll are never set on this path, so they keep their last values, 0.0 if
            // never set. The azimuth needs one reading of each sensor.
            if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) gravity = sensorEvent.values.clone()
            else geomagnetic = sensorEvent.values.clone()
            val g = gravity ?: return
            val m = geomagnetic ?: return
            // getRotationMatrix returns false when the two readings cannot yield a matrix, for
            // example near free fall, and the azimuth then keeps its old value.
            if (SensorManager.getRotationMatrix(rotationMatrix, null, g, m)) {
                SensorManager.getOrientation(rotationMatrix, orientationAngles)
                updateAzimuth(Math.toDegrees(orientationAngles[0].toDouble()))
            }
        }
    }

    /**
     * The listener reference is kept, so a later start() resumes delivery to it.
     */
    fun stop() {
        mSensorManager?.unregisterListener(this)
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun registerListener(onSensorChangedListener: OrientationListener) {
        listener = onSensorChangedListener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
