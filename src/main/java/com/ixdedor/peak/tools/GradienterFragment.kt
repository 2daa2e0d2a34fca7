/*
 * Shows a bubble level. Accelerometer and magnetometer events are combined into a rotation matrix
 * and reduced to orientation angles, and the pitch and negated roll go to the level view and two
 * text labels. Sensors are looked up and registered in onResume, with a tip banner for any that
 * are missing, and unregistered in onPause and again in onStop.
 */
package com.ixdedor.peak.tools

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import com.ixdedor.peak.R
import com.ixdedor.peak.base.fragment.BaseFragment
import com.ixdedor.peak.databinding.FragmentGradienterBinding

class GradienterFragment : BaseFragment<FragmentGradienterBinding>(), SensorEventListener {
    /**
     * Set in initData, which must run before onResume.
     */
    private lateinit var sensorManager: SensorManager
    private var accelerometerSensor: Sensor? = null
    private var magneticSensor: Sensor? = null

    /**
     * Latest vectors, zeros until each sensor reports; an event from either sensor recomputes from
     * both.
     */
    private var accelerometerValues = FloatArray(3)
    private var magneticValues = FloatArray(3)
    private var rotationMatrix = FloatArray(9)
    private var orientation = FloatArray(3)

    override fun initData(bundle: Bundle?) {
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun createBinding(): FragmentGradienterBinding =
        FragmentGradienterBinding.inflate(layoutInflater)

    override fun onPause() {
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // Each check overwrites the tip text, so the combined message wins when both sensors are
        // missing.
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
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        when (sensorEvent?.sensor?.type) {
            // Copied so that later events cannot change the stored vector.
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = sensorEvent!!.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> magneticValues = sensorEvent!!.values.clone()
        }
        SensorManager.getRotationMatrix(
            rotationMatrix,
            null,
            accelerometerValues,
            magneticValues
        )
        SensorManager.getOrientation(rotationMatrix, orientation)
        // orientation[2] is roll and orientation[1] is pitch, both in radians; the roll is negated
        // before it is shown as the vertical angle.
        updateAngles(-orientation[2].toDouble(), orientation[1].toDouble())
    }

    /**
     * 更新界面上显示的角度值
     */
    private fun updateAngles(z: Double, x: Double) {
        // toInt truncates toward zero, so 0.5 rad (28.65°) is shown as "28°" and -0.5 rad as
        // "-28°".
        val zAngle = Math.toDegrees(z).toInt().toString() + "°"
        val xAngle = Math.toDegrees(x).toInt().toString() + "°"
        // The view receives the radian values, not the truncated degrees.
        binding.levelView.setAngles(z, x)
        binding.verticalTv.text = zAngle
        binding.horizontalTv.text = xAngle
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onStop() {
        sensorManager.unregisterListener(this)
        super.onStop()
    }
}
