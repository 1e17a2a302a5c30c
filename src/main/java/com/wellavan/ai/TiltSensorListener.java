/*
 * Turns accelerometer readings into the phone's tilt in degrees and stores it on the activity. It
 * shows the tvTips view whenever the tilt is 20 degrees or more in either direction, and hides it
 * otherwise.
 */
package com.wellavan.ai;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * 倾斜角度变换事件
 */
class TiltSensorListener implements SensorEventListener {
    final SkuDetectTakePicActivity activity;

    TiltSensorListener(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float xTour = event.values[0];
        float yTour = event.values[1];
        float zTour = event.values[2];

        // 求倾斜度
        double r = Math.sqrt(xTour * xTour + yTour * yTour);

        // atan2 of z over the x-y magnitude gives gravity's angle out of the screen plane: held
        // upright (y=9.8, z=0) gives 0 degrees, lying face up (z=9.8) gives 90, and face down
        // gives -90.
        activity.tiltAngle = Math.atan2(zTour, r) / Math.PI * 180;

        if(Math.abs(activity.tiltAngle) < 20){
            activity.findViewById(R.id.tvTips).setVisibility(View.GONE);
        }else{
            activity.findViewById(R.id.tvTips).setVisibility(View.VISIBLE);
        }


    }
}
