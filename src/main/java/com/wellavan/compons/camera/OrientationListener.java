/*
 * Turns accelerometer readings into the angle between gravity and the device's x-y plane, in
 * degrees from -90 to 90, and stores it in the activity's orientationAngle.
 */
package com.wellavan.compons.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationListener implements SensorEventListener {

    final ContinueCameraActivity activity;

    OrientationListener(ContinueCameraActivity act) {
        activity = act;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double magnitude = Math.sqrt(x * x + y * y);
            // For example, lying flat (x=y=0, z≈9.8) gives 90, and standing upright (z=0) gives 0.
            activity.orientationAngle = Math.atan2(z, magnitude) / Math.PI * 180.0;
        }

    }

}
