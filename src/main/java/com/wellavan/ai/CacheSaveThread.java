/*
 * Saves the activity's current photo bitmap to its thumbnail path on a worker thread, and logs how
 * many milliseconds the write took.
 */
package com.wellavan.ai;

import android.graphics.Bitmap;
import android.util.Log;

import com.wellavan.compons.camera.util.BitmapUtil;

import java.util.Date;

/**
 * 缓存文件保存
 */
class CacheSaveThread extends Thread {
    final SkuDetectTakePicActivity activity;

    CacheSaveThread(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        // Both activity fields are read once at the start, so this save is unaffected if the
        // activity replaces them later.
        Bitmap tempBitmap = BitmapUtil.copyBitmap(activity.photoBitmap);
        String filePath = new String(activity.thumbPath);

        long start = new Date().getTime();
        if (tempBitmap != null) {
            BitmapUtil.saveBitmap(tempBitmap, 100, filePath);
        }
        long end = new Date().getTime();
        Log.e("DrawableUtil", "缓存文件保存时间" + (end - start));

    }
}
