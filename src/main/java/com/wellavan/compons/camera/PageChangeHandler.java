/*
 * Applies a settled page change. When currentPage differs from the stored count, it stores the new
 * page and trims the photos around it if that index lies inside the list.
 */
package com.wellavan.compons.camera;

import android.os.Handler;
import android.os.Message;

class PageChangeHandler extends Handler {
    final CameraPreviewActivity activity;

    PageChangeHandler(CameraPreviewActivity cameraPreviewActivity){
        super();
        this.activity = cameraPreviewActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.count != activity.currentPage) {

            activity.count = activity.currentPage;
            // A null list or an out-of-range page still updates count but skips trimming.
            if (activity.photos == null || activity.currentPage >= activity.photos.size()) {
            } else {
                activity.trimPhotos(activity.currentPage);
            }
        }
    }
}
