package com.wellavan.ai;

import android.widget.SeekBar;

/**
 * Zooms the shelf camera to the seek bar's position.
 */
class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SkuDetectTakePicActivity activity;

    ZoomSeekBarListener(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.cameraView != null) {
            activity.cameraView.setZoom(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
