/*
 * Finishes the preview activity on click through finishAndReturnCode100, not the finishAndReturn
 * used by the other exits.
 */
package com.wellavan.compons.camera;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    PreviewBackClickListener(CameraPreviewActivity cameraPreviewActivity){
        activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finishAndReturnCode100();
    }
}
