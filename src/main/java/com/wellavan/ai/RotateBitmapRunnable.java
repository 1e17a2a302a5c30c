/*
 * Finishes the captured photo. In low-memory mode it first rotates the bitmap with the activity's
 * rotation matrix, and in either mode it draws the watermark lines on it. The result is stored
 * back in photoBitmap and the activity is notified.
 */
package com.wellavan.ai;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.wellavan.compons.camera.util.BitmapRotator;

class RotateBitmapRunnable implements Runnable {
    final SkuDetectTakePicActivity.LocateCallback holder;

    RotateBitmapRunnable(SkuDetectTakePicActivity.LocateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // With no photo bitmap set, nothing happens, and onPhotoReady is not called either.
        if (holder.activity.photoBitmap != null) {
            if (holder.activity.lowMemory) {
                // 先按矩阵旋转再加水印
                Matrix matrix = holder.activity.buildRotationMatrix();
                Bitmap tempBitmap = Bitmap.createBitmap(holder.activity.photoBitmap, 0, 0, holder.activity.photoBitmap.getWidth(), holder.activity.photoBitmap.getHeight(), matrix, true);
                holder.activity.photoBitmap = BitmapRotator.drawWatermark(tempBitmap, holder.activity.buildWatermarkLines());
            } else {
                holder.activity.photoBitmap = BitmapRotator.drawWatermark(holder.activity.photoBitmap, holder.activity.buildWatermarkLines());
            }

            holder.activity.onPhotoReady();
        }
    }
}
