/*
 * Background thread that copies the activity's captured bitmap and writes it as a quality-100
 * image to the activity's thumbPath. It logs how many milliseconds the write took.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.wellavan.compons.camera.util.BitmapUtil;

import java.util.Date;

class CacheSaveThread extends Thread {
    final ContinueCameraActivity activity;

    CacheSaveThread(ContinueCameraActivity act) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        super.run();
        // 算出缩略图
        Bitmap thumbBitmap = BitmapUtil.copyBitmap(activity.capturedBitmap);

        // 保存缩略图到本地
        String fileName = new String(activity.thumbPath);
        long time1 = new Date().getTime();
        // If copyBitmap returns null, nothing is written, but the elapsed time is still logged.
        if (thumbBitmap != null) {
            BitmapUtil.saveBitmap(thumbBitmap, 100, fileName);
        }
        long time2 = new Date().getTime();
        // Logged at error level with a fixed tag, for example "缓存文件保存时间37" for a 37 ms write.
        Log.e("DrawableUtil", "缓存文件保存时间" + (time2 - time1));
    }
}
