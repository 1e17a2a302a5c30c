/*
 * Toggles selection of the photo at index count by adding or removing its thumbKey in selectedIds
 * and switching the check image, with no upper limit on the number selected.
 */
package com.wellavan.compons.camera;

import android.view.View;

import com.welmerex.wellavan.client.R;

class PreviewCameraTextSelectListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    PreviewCameraTextSelectListener(CameraPreviewActivity cameraPreviewActivity) {
        activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        // Runs only when photoList holds more than count entries; the lookups below read photos at
        // index count.
        if(activity.photoList != null && activity.photoList.size() > activity.count){
            if(activity.selectedIds.contains(activity.photos.get(activity.count).thumbKey)){
                activity.selectedIds.remove(activity.photos.get(activity.count).thumbKey);
                // The image always mirrors whether the key is now in selectedIds.
                activity.selectImage.setImageResource(R.drawable.photo_album_noselect);
            }else{
                activity.selectedIds.add(activity.photos.get(activity.count).thumbKey);
                activity.selectImage.setImageResource(R.drawable.photo_album_selected);
            }
        }
    }
}
