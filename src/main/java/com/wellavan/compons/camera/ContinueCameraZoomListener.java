/*
 * Maps the seek bar position to the camera's zoom level whenever it changes; touch start and stop
 * are ignored.
 */
package com.wellavan.compons.camera;

import android.hardware.Camera;
import android.widget.SeekBar;

class ContinueCameraZoomListener implements SeekBar.OnSeekBarChangeListener{
    final ContinueCameraActivity activity;

    ContinueCameraZoomListener(ContinueCameraActivity continueCameraActivity){
        super();
        this.activity = continueCameraActivity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any failure while reading or writing the camera parameters is swallowed, leaving the
        // zoom as it was.
        try{
            if(activity.camera != null){
                Camera.Parameters params = activity.camera.getParameters();
                if(params != null){
                    double maxZoom = activity.camera.getParameters().getMaxZoom();
                    // Takes (progress+1)/100 of the maximum zoom. For example, progress 49 with
                    // maxZoom 30 gives 15.0, which is set as zoom 15, and progress 99 reaches
                    // maxZoom.
                    double newZoom = maxZoom*((progress+1)/100.0);
                    // Parameters are fetched again before setting; the first fetch only served the
                    // null check.
                    params = activity.camera.getParameters();
                    //设置camera参数
                    params.setZoom((int)newZoom);
                    activity.camera.setParameters(params);
                }
            }
        }catch(Exception e){

        }
    }
}
