/*
 * Debounces page changes. It records the preview's currentPage, sleeps 500 ms, and sends empty
 * message 0 only if the page is still the same.
 */
package com.wellavan.compons.camera;

import android.os.Handler;

class DelayedMessageThread extends Thread{
    final CameraPreviewActivity activity;
    final Handler handler;

    DelayedMessageThread(CameraPreviewActivity cameraPreviewActivity, Handler handler1){
        super();
        activity = cameraPreviewActivity;
        handler = handler1;
    }

    @Override
    public void run() {
        int currentPage = activity.currentPage;
        try {
            Thread.sleep(500);
            // A swipe during the wait changes currentPage, so this thread sends nothing.
            if (currentPage == activity.currentPage) {
                handler.sendEmptyMessage(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
