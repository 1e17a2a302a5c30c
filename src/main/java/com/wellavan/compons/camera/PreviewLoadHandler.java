package com.wellavan.compons.camera;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;

/**
 * Runs on the main thread once PreviewLoadThread has filled photos; it builds the pager, shows the
 * start page and its selection mark, then closes the loading dialog.
 */
class PreviewLoadHandler extends Handler {
    final CameraPreviewActivity activity;

    PreviewLoadHandler(CameraPreviewActivity cameraPreviewActivity){
        super();
        activity = cameraPreviewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.pagerAdapter = activity.new PhotoPagerAdapter(activity);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        if (activity.startPosition >= 0) {
            activity.viewPager.setCurrentItem(activity.startPosition);
        }
        // Shows a 1-based position, e.g. startPosition 2 of 10 photos gives "3/10".
        // A negative startPosition leaves the pager on its first page.
        int shownPosition = activity.startPosition >= 0 ? activity.startPosition : 0;
        activity.totalText.setText((shownPosition + 1) + "/" + activity.photos.size());
        if (activity.selectedIds != null) {
            // The lookup is only made when the shown page exists in photos.
            if (shownPosition < activity.photos.size()
                    && activity.selectedIds.contains(activity.photos.get(shownPosition).thumbKey)) {
                activity.selectImage.setImageResource(R.drawable.photo_album_selected);
            } else {
                activity.selectImage.setImageResource(R.drawable.photo_album_noselect);
            }
        }

        // dismissDialog throws IllegalArgumentException if dialog 0 was never shown, and that case
        // is ignored.
        try {
            activity.dismissDialog(0);
            activity.removeDialog(0);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
