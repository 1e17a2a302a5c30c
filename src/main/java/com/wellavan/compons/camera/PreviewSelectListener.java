/*
 * Toggles the current photo's thumbKey in selectedIds without any limit and switches the check
 * image between selected and not selected.
 */
package com.wellavan.compons.camera;

import android.view.View;

import com.welmerex.wellavan.client.R;

class PreviewSelectListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    PreviewSelectListener(CameraPreviewActivity cameraPreviewActivity) {
        activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View v) {
        // Skipped when photoList is null or has count or fewer entries, so an index past the end
        // of the list does nothing.
        if (activity.photoList != null && activity.photoList.size() > activity.count) {
            if (activity.selectedIds.contains(activity.photos.get(activity.count).thumbKey)) {
                activity.selectedIds.remove(activity.photos.get(activity.count).thumbKey);
                activity.selectImage.setImageResource(R.drawable.photo_album_noselect);
            } else {
                activity.selectedIds.add(activity.photos.get(activity.count).thumbKey);
                activity.selectImage.setImageResource(R.drawable.photo_album_selected);
            }
        }
    }
}
