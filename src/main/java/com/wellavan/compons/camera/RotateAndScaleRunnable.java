/*
 * Runnable that finishes a capture by stamping watermark lines onto the activity's capturedBitmap
 * and then calling finishCapture. In low-resolution retry mode it first redraws the whole bitmap
 * through the activity's rotation matrix, with filtering, before watermarking. The processed
 * bitmap replaces capturedBitmap.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.wellavan.compons.camera.util.BitmapRotator;

class RotateAndScaleRunnable implements Runnable {
    final ContinueCameraActivity.LocationCallback owner;

    RotateAndScaleRunnable(ContinueCameraActivity.LocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null bitmap skips all work, including finishCapture.
        if (owner.activity.capturedBitmap != null) {
            // 低分辨率重试时先按旋转矩阵处理图片
            if (owner.activity.usingLowResRetry) {
                Matrix m = owner.activity.createRotationMatrix();
                owner.activity.capturedBitmap = BitmapRotator.drawWatermark(Bitmap.createBitmap(owner.activity.capturedBitmap, 0, 0,
                        owner.activity.capturedBitmap.getWidth(), owner.activity.capturedBitmap.getHeight(), m, true),
                        owner.activity.buildWatermarkLines());
            } else {
                owner.activity.capturedBitmap = BitmapRotator.drawWatermark(owner.activity.capturedBitmap, owner.activity.buildWatermarkLines());
            }
            owner.activity.finishCapture();
        }
    }
}
