/*
 * Reacts to a tap on a photo. In tap-exit mode it closes the preview. Otherwise it toggles the
 * shared static top bar and, for some modes, the bottom bar, flipping the ready flag that records
 * whether the bars are shown.
 */
package com.wellavan.compons.camera;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PreviewPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
    final CameraPreviewActivity.PhotoPagerAdapter owner;

    PreviewPhotoTapListener(CameraPreviewActivity.PhotoPagerAdapter adapter){
        super();
        owner = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (owner.activity.isTapExit) {
            owner.activity.finishAndReturn();
        } else {
            // ready true means the bars are visible, so this tap hides them and sets ready to
            // false.
            if (owner.activity.ready) {
                CameraPreviewActivity.topBar.setVisibility(View.GONE);
                // The bottom bar is affected when fromType equals none of modeEmbed,
                // modeCameraText and modeDaily, or when it equals modeCameraText while the
                // activity is editable. Since && binds before ||, modeDaily leaves the bottom bar
                // alone, while an editable modeCameraText toggles it.
                if (!CameraPreviewActivity.modeEmbed.equals(CameraPreviewActivity.fromType) &&
                        !CameraPreviewActivity.modeCameraText.equals(CameraPreviewActivity.fromType) &&
                        !CameraPreviewActivity.modeDaily.equals(CameraPreviewActivity.fromType) ||
                        CameraPreviewActivity.modeCameraText.equals(CameraPreviewActivity.fromType) && owner.activity.editable){
                    CameraPreviewActivity.bottomBar.setVisibility(View.GONE);
                }
                owner.activity.ready = false;
            } else {
                CameraPreviewActivity.topBar.setVisibility(View.VISIBLE);
                // The same condition as when hiding, so the bottom bar reappears only in the modes
                // that hid it.
                if (!CameraPreviewActivity.modeEmbed.equals(CameraPreviewActivity.fromType) &&
                        !CameraPreviewActivity.modeCameraText.equals(CameraPreviewActivity.fromType) &&
                        !CameraPreviewActivity.modeDaily.equals(CameraPreviewActivity.fromType) ||
                        CameraPreviewActivity.modeCameraText.equals(CameraPreviewActivity.fromType) && owner.activity.editable) {
                    CameraPreviewActivity.bottomBar.setVisibility(View.VISIBLE);
                }
                owner.activity.ready = true;
            }
        }
    }
}
