/*
 * Handles the result of an autofocus request for the continuous camera. On success, or after a
 * failure that reaches the retry limit, it resets pendingCount and captures. In singleMode it
 * takes one picture; otherwise it decrements remainingNums and takes a raw picture.
 */
package com.wellavan.compons.camera;

import android.hardware.Camera;

import com.welmerex.gaea.client.util.FileLog;

class ContinueCameraAutoFocusCallback implements Camera.AutoFocusCallback{
    final ContinueCameraActivity activity;

    ContinueCameraAutoFocusCallback(ContinueCameraActivity cameraActivity){
        super();
        activity = cameraActivity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Marks the outstanding focus request as answered before any capture starts.
        activity.autoFocusRequested = false;
        if (success) {
            activity.pendingCount = 0;
            if (activity.singleMode) {
                activity.takePicture();
            } else {
                activity.remainingNums -= 1;
                activity.takeRawPicture();
            }
        } else {
            activity.pendingCount+=1;
            // pendingCount is 0 after a success, so a first failure makes it 1. The test is then
            // false, and the code captures without another focus attempt.
            if (activity.pendingCount < 1) {
                camera.autoFocus(activity.autoFocusCallback);
            }else{
                activity.pendingCount = 0;
                if (activity.singleMode) {
                    activity.takePicture();
                } else {
                    activity.remainingNums -= 1;
                    activity.takeRawPicture();
                }
            }

            // Logged after the branch. When a capture followed the failure, the count shown is 0
            // because it was just reset.
            FileLog.writeErrorLog("**************对焦失败 "+activity.pendingCount+"次****************");
        }
    }
}
