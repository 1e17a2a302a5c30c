/*
 * Completes a capture on the activity's photo bitmap. It rotates the bitmap through
 * createPhotoMatrix when needsRotation is set, draws the watermark texts onto it, stores the
 * result back and calls finishCapture.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.wellavan.compons.camera.util.BitmapRotator;

class RotateImageNoLocationTask implements Runnable{
    final ContinueCameraNewActivity.LocationCallback owner;

    RotateImageNoLocationTask(ContinueCameraNewActivity.LocationCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // With no bitmap the task does nothing, and finishCapture is not called.
        if(owner.activity.photoBitmap != null){
            if(owner.activity.needsRotation){
                Matrix matrix = owner.activity.createPhotoMatrix();
                // Builds a rotated, filtered bitmap of the full image first, and that rotated
                // bitmap is what receives the watermark.
                owner.activity.photoBitmap = BitmapRotator.drawWatermark(Bitmap.createBitmap(owner.activity.photoBitmap, 0, 0, owner.activity.photoBitmap.getWidth(), owner.activity.photoBitmap.getHeight(), matrix, true), owner.activity.buildWatermarkTexts());
            }else{
                owner.activity.photoBitmap = BitmapRotator.drawWatermark(owner.activity.photoBitmap, owner.activity.buildWatermarkTexts());
            }
            owner.activity.finishCapture();
        }
    }
}
