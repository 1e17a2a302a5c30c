/*
 * Converts accelerometer readings into the tilt of the device's x-y plane against gravity, in
 * degrees from -90 to 90, and stores it in the activity's sensorAngle.
 */
package com.wellavan.compons.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class TiltSensorListener implements SensorEventListener {

    final ContinueCameraNewActivity activity;

    TiltSensorListener(ContinueCameraNewActivity act) {
        activity = act;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double magnitude = Math.sqrt(x * x + y * y);
            // For example, lying flat (x=y=0, z≈9.8) gives 90, and standing upright (z=0) gives 0.
            activity.sensorAngle = Math.atan2(z, magnitude) / Math.PI * 180.0;
        }
    }

}
