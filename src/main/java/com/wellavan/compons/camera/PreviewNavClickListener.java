/*
 * Ends the preview on click by calling finishAndReturn, the same exit the photo tap listeners use.
 */
package com.wellavan.compons.camera;

import android.view.View;

class PreviewNavClickListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    PreviewNavClickListener(CameraPreviewActivity cameraPreviewActivity) {
        activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAndReturn();
    }
}
