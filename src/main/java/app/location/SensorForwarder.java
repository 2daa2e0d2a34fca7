/*
 * Relays events from one default sensor to a replaceable listener. It registers itself with the
 * SensorManager and drops events once the listener is cleared.
 */
package app.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

/**
 * 将默认传感器的事件转发给当前监听器。
 */
public class SensorForwarder implements SensorEventListener {
    private final SensorManager sensorManager;
    private SensorEventListener listener = null;

    public SensorForwarder(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean registerListener(@NonNull SensorEventListener listener
            , int sensorType
            , int samplingPeriodUs) {
        boolean valid = false;
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        // With no default sensor of that type, the previous listener is kept and false is
        // returned.
        if (null != sensor) {
            this.listener = listener;
            // Returns whatever SensorManager reports for the registration, so the listener may be
            // set even when this is false.
            valid = sensorManager.registerListener(this, sensor, samplingPeriodUs);
        }
        return valid;
    }

    public void unregisterListener() {
        listener = null;
        // Removes this object from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null != listener) {
            listener.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (null != listener) {
            listener.onAccuracyChanged(sensor, accuracy);
        }
    }
}
