/*
 * Camera capture callback that shows a "saving picture" progress dialog and then hands the raw
 * picture bytes to the activity's decodeCapturedPhoto.
 */
package com.wellavan.compons.camera;

import android.hardware.Camera;

import com.welmerex.wellavan.client.R;

class PictureSaveCallback implements Camera.PictureCallback {

    final ContinueCameraActivity activity;

    PictureSaveCallback(ContinueCameraActivity act) {
        activity = act;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The dialog is shown before decoding starts, so it is up while decodeCapturedPhoto runs.
        activity.showProgressDialog(activity.getString(R.string.camera_savepic));
        activity.decodeCapturedPhoto(data);
    }

}
