/*
 * Any message, whatever its contents, shows an image-upload-success toast and then stops the
 * owning upload service.
 */
package com.welmerex.upload;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.view.ToastUtil;

class UploadResultHandler extends Handler {
    final UpLoadService service;

    UploadResultHandler(UpLoadService upLoadService) {
        super();
        service = upLoadService;
    }

    @Override
    public void handleMessage(Message message) {
        // The base Handler.handleMessage is empty, so this adds nothing.
        super.handleMessage(message);
        ToastUtil.show(service, "图片上传成功");
        service.stopSelf();
    }
}
