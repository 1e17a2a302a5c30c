/*
 * Toggles the photo at index count in selectedIds and updates the check image, refusing new
 * selections once maxCount is reached.
 */
package com.wellavan.compons.camera;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class PreviewSelectClickListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    PreviewSelectClickListener(CameraPreviewActivity cameraPreviewActivity) {
        activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View v) {
        // There is no bounds check here, so count must be a valid index into photos.
        if (activity.selectedIds.contains(activity.photos.get(activity.count).thumbKey)) {
            activity.selectedIds.remove(activity.photos.get(activity.count).thumbKey);
            activity.selectImage.setImageResource(R.drawable.photo_album_noselect);
        } else if (activity.selectedIds.size() >= activity.maxCount) {
            CustomToast.showToast(activity, "很抱歉，您最多只可选择" + activity.maxCount + "张图片。");
        } else {
            activity.selectedIds.add(activity.photos.get(activity.count).thumbKey);
            activity.selectImage.setImageResource(R.drawable.photo_album_selected);
        }
    }
}
