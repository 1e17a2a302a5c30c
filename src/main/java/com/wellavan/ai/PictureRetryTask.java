/*
 * Timer job that logs a retry, marks capture as busy and asks the camera for another picture;
 * CameraPictureCallback sets canCapture back to true and cancels the timer once a picture arrives.
 */
package com.wellavan.ai;

import android.os.Looper;

import com.welmerex.gaea.client.util.FileLog;

import java.util.TimerTask;

/**
 * 相机拍照失败重试
 */
class PictureRetryTask extends TimerTask {
    final SkuDetectTakePicActivity activity;

    PictureRetryTask(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileLog.writeErrorLog("onPictureTaken fail retry");
        Looper.prepare();
        activity.canCapture = false;
        activity.cameraView.takePicture();
    }
}
