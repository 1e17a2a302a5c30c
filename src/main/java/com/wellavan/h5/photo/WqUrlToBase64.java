/*
 * Cordova plugin that converts local image files to Base64 for the web page: execute stores the
 * callback and queues a ConvertToBase64Task, which calls compressImageToBase64 for each file.
 */
package com.wellavan.h5.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

/**
 * 处理h5图片的显示时。图片显示，将图片转换成base64
 */
public class WqUrlToBase64 extends CordovaPlugin {

    private WqCordovaActivity activity;
    CallbackContext callback;

    /**
     * 压缩图片根据质量
     *
     * @param fileStr
     * @return 压缩之后的base64编码
     * @throws Exception
     */
    public static String compressImageToBase64(String fileStr) throws Exception {
        // 如果图片大于100k,压缩图片quality，从60开始进行循环，每次递减10
        Bitmap bmp = BitmapFactory.decodeFile(fileStr);
        ByteArrayOutputStream outPut = new ByteArrayOutputStream();
        // A full-quality JPEG pass decides whether to shrink; decodeFile returns null for
        // unreadable images, so compress then throws.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
        int quality = 60;

        // Kilobytes use integer division, so output up to 103423 bytes is kept; otherwise quality
        // 60, 50 down to 0 is tried until it fits, e.g. 300 KB at 100 and 95 KB at 50 stops at 50.
        while (outPut.toByteArray().length / 1024 > 100 && quality >= 0) {

            outPut.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, outPut);
            quality -= 10;
        }
        byte[] byteArray = outPut.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        this.activity = (WqCordovaActivity) this.cordova.getActivity();
        this.callback = callbackContext;

        // A missing or null first argument returns false without using the callback.
        if (args == null || args.isNull(0)) {
            return false;
        }
        activity.getThreadPool().execute(new ConvertToBase64Task(this,args));
        return true;
    }

}
