/*
 * Logs camera open and close events and shows a permission hint toast when opening fails. For each
 * captured picture it marks the activity ready to shoot, stops its timer and hands the bytes to
 * processPhoto.
 */
package com.wellavan.compons.camera;

import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.google.android.cameraview.CameraView;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Camera events from CameraView are routed to the owning activity; onCameraOpenFailed() reports a denied or failed
 * open, onPictureTaken(view, data) delivers the captured JPEG bytes.
 */
class ContinueCameraCallback extends CameraView.Callback {
    final ContinueCameraNewActivity activity;

    ContinueCameraCallback(ContinueCameraNewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onCameraOpenFailed() {
        CustomToast.showToast(activity, activity.mContext.getString(R.string.camera_permission_hint));
    }

    @Override
    public void onCameraOpened(CameraView view) {
        FileLog.writeErrorLog("onCameraOpened");
    }

    @Override
    public void onPictureTaken(CameraView view, byte data[]) {
        // Logs the JPEG size in bytes, so data must be non-null here.
        FileLog.writeErrorLog("onPictureTaken" + data.length);
        // Set before processing, so readyToShoot is already true while processPhoto runs.
        activity.readyToShoot = true;
        // Cancels any scheduled timer and clears the field, so later null checks see no timer
        // pending.
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        activity.processPhoto(data);
    }

    @Override
    public void onCameraClosed(CameraView view) {
        FileLog.writeErrorLog("onCameraClosed");
    }
}
