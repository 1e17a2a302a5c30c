/*
 * Capture callback that passes the picture bytes straight to decodeCapturedPhoto, without showing
 * any progress dialog.
 */
package com.wellavan.compons.camera;

import android.hardware.Camera;

class SimplePictureCallback implements Camera.PictureCallback {

    final ContinueCameraActivity activity;

    SimplePictureCallback(ContinueCameraActivity anActivity) {
        this.activity = anActivity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        activity.decodeCapturedPhoto(data);
    }

}
