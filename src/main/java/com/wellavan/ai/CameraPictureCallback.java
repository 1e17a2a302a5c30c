/*
 * Relays CameraView events to the activity. A failed open shows the permission hint toast, and
 * open and close are only logged. A taken picture re-enables capture, stops any pending retry
 * timer and passes the image bytes on for processing.
 */
package com.wellavan.ai;

import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.google.android.cameraview.CameraView;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 相机拍照事件
 */
class CameraPictureCallback extends CameraView.Callback {
    final SkuDetectTakePicActivity activity;

    CameraPictureCallback(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraOpenFailed() {
        CustomToast.showToast(activity, activity.mContext.getString(R.string.camera_permission_hint));
    }

    @Override
    public void onCameraClosed(CameraView cameraView) {
        FileLog.writeErrorLog("onCameraClosed");
    }

    @Override
    public void onPictureTaken(CameraView camera, byte[] data) {
        FileLog.writeErrorLog("onPictureTaken" + data.length);

        // Clears the busy state set by PictureRetryTask; the timer is cancelled before processing
        // so a retry cannot fire for a picture that already arrived.
        activity.canCapture = true;

        if (activity.captureTimer != null) {
            activity.captureTimer.cancel();
            activity.captureTimer = null;
        }

        activity.processCapturedPhoto(data);
    }

    @Override
    public void onCameraOpened(CameraView cameraView) {
        FileLog.writeErrorLog("onCameraOpened");
    }
}
