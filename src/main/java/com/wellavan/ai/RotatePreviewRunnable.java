/*
 * Applies the final touches to photoBitmap. In low-memory mode it is redrawn through the
 * activity's rotation matrix, otherwise it is used as it is. Either way watermark lines are drawn,
 * the result replaces photoBitmap and onPhotoReady is called.
 */
package com.wellavan.ai;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.wellavan.compons.camera.util.BitmapRotator;

class RotatePreviewRunnable implements Runnable {
    final SkuDetectTakePicActivity.LocateCallback holder;

    RotatePreviewRunnable(SkuDetectTakePicActivity.LocateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.activity.photoBitmap != null) {
            if (holder.activity.lowMemory) {
                // 先按矩阵旋转再加水印
                Matrix matrix = holder.activity.buildRotationMatrix();
                // The true flag makes createBitmap filter while applying the matrix, which smooths
                // rotated or scaled pixels.
                Bitmap tempBitmap = Bitmap.createBitmap(holder.activity.photoBitmap, 0, 0, holder.activity.photoBitmap.getWidth(), holder.activity.photoBitmap.getHeight(), matrix, true);
                holder.activity.photoBitmap = BitmapRotator.drawWatermark(tempBitmap, holder.activity.buildWatermarkLines());
            } else {
                holder.activity.photoBitmap = BitmapRotator.drawWatermark(holder.activity.photoBitmap, holder.activity.buildWatermarkLines());
            }

            holder.activity.onPhotoReady();
        }
    }
}
