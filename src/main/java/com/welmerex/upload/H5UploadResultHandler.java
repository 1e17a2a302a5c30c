/*
 * Shows a success toast and stops the upload service whenever any message arrives; what and obj
 * are never read.
 */
package com.welmerex.upload;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.view.ToastUtil;

class H5UploadResultHandler extends Handler {
    final UpLoadH5FileService service;

    H5UploadResultHandler(UpLoadH5FileService upLoadH5FileService) {
        // Binds to the creating thread's Looper.
        super();
        service = upLoadH5FileService;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        ToastUtil.show(service, "文件上传成功");
        service.stopSelf();
    }
}
