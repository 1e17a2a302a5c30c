/*
 * Retries a capture from a timer thread: it logs the retry, clears readyToShoot and asks the
 * camera view to take another picture.
 */
package com.wellavan.compons.camera;

import android.os.Looper;

import com.welmerex.gaea.client.util.FileLog;

import java.util.TimerTask;

class PictureRetryTask extends TimerTask {
    final ContinueCameraNewActivity activity;

    PictureRetryTask(ContinueCameraNewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        FileLog.writeErrorLog("onPictureTaken fail retry");
        // Gives the timer thread a looper; calling prepare a second time on the same thread
        // throws.
        Looper.prepare();
        activity.readyToShoot = false;
        activity.cameraView.takePicture();
    }
}
