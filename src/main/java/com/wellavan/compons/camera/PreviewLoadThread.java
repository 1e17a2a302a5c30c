/*
 * Loads the preview's photo list off the main thread, using the selected photos when viewSelect is
 * set and all photos otherwise, then sends empty message 0 to the activity's handler.
 */
package com.wellavan.compons.camera;

class PreviewLoadThread extends Thread{
    final CameraPreviewActivity activity;

    PreviewLoadThread(CameraPreviewActivity cameraPreviewActivity){
        super();
        activity = cameraPreviewActivity;
    }

    @Override
    public void run() {
        if (activity.viewSelect) {
            activity.photos = activity.getSelectedPhotos();
        } else {
            activity.photos = activity.getAllPhotos();
        }
        activity.handler.sendEmptyMessage(0);
    }
}
