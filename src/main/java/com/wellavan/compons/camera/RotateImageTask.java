/*
 * Applies rotation and watermark to the activity's captured bitmap before finishCapture. The
 * rotation runs only when needsRotation is set; otherwise the watermark is drawn on the bitmap as
 * it is.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.wellavan.compons.camera.util.BitmapRotator;

class RotateImageTask implements Runnable {
    final ContinueCameraNewActivity.LocationCallback owner;

    RotateImageTask(ContinueCameraNewActivity.LocationCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // A null photoBitmap skips everything, so the capture is not finished by this task.
        if(owner.activity.photoBitmap != null){
            if(owner.activity.needsRotation){
                Matrix matrix = owner.activity.createPhotoMatrix();
                // The matrix transforms the whole width and height with filtering on, and the
                // watermark is drawn on that rotated result.
                owner.activity.photoBitmap = BitmapRotator.drawWatermark(Bitmap.createBitmap(owner.activity.photoBitmap, 0, 0, owner.activity.photoBitmap.getWidth(), owner.activity.photoBitmap.getHeight(), matrix, true), owner.activity.buildWatermarkTexts());
            }else{
                owner.activity.photoBitmap = BitmapRotator.drawWatermark(owner.activity.photoBitmap, owner.activity.buildWatermarkTexts());
            }
            owner.activity.finishCapture();
        }
    }
}
