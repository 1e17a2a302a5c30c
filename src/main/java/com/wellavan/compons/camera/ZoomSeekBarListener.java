/*
 * Forwards each seek bar progress value directly as the zoom level of the activity's cameraView,
 * skipping the call when there is no view.
 */
package com.wellavan.compons.camera;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ContinueCameraNewActivity activity;

    ZoomSeekBarListener(ContinueCameraNewActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Any exception from setZoom is caught and discarded, so the listener never throws.
        try {
            if (activity.cameraView != null) {
                activity.cameraView.setZoom(progress);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
