package com.wellavan.compons.camera;

import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.google.android.cameraview.CameraView;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Camera events from CameraView are routed to the owning activity; a() reports a denied or failed
 * open, a(view, data) delivers the captured JPEG bytes.
 */
class ContinueCameraCallback extends CameraView.a {
    final ContinueCameraNewActivity activity;

    ContinueCameraCallback(ContinueCameraNewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        CustomToast.showToast(activity, activity.mContext.getString(R.string.camera_permission_hint));
    }

    @Override
    public void a(CameraView view) {
        FileLog.writeErrorLog("onCameraOpened");
    }

    /**
     * Marks the camera ready again and stops the retry timer before processing, so a late retry
     * cannot fire a second capture for this shot.
     */
    @Override
    public void a(CameraView view, byte data[]) {
        FileLog.writeErrorLog("onPictureTaken" + data.length);
        activity.readyToShoot = true;
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        activity.processPhoto(data);
    }

    @Override
    public void b(CameraView view) {
        FileLog.writeErrorLog("onCameraClosed");
    }
}
