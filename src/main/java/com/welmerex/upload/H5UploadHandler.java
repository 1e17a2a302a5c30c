/*
 * Handles any message by showing the file-upload-success toast, with the H5 service as context,
 * and then stopping that service. The message contents are ignored.
 */
package com.welmerex.upload;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class H5UploadHandler extends Handler {
    final UpLoadH5FileService service;

    H5UploadHandler(UpLoadH5FileService upLoadService) {
        service = upLoadService;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CustomToast.showToast(service, service.getString(R.string.file_upload_success));
        service.stopSelf();
    }
}
