/*
 * Handles the upload-configuration reply for the business-trip map screen. For message 23 with a
 * successful reply and code "1" (compared case-insensitively), it gives upload parameters to the
 * image preview, starts the upload service, returns the op codes with result code 7 and goes back.
 * Otherwise it shows the server message or the result code as a toast. Every message closes the
 * progress dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.upload.UpLoadService;
import com.wellavan.lightapp.kaoqin.response.UploadConfigResponse;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;

class BusinesstripMapHandler extends Handler {
    final NewKaoQinBusinesstripMapActy activity;

    BusinesstripMapHandler(NewKaoQinBusinesstripMapActy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.dismissProgressDialog();

        switch (msg.what) {
            case 23:

                activity.dismissProgressDialog();
                // Message 23 must carry an UploadConfigResponse; any other object fails the cast.
                UploadConfigResponse uploadRes = (UploadConfigResponse) msg.obj;
                if (uploadRes.isSuccess()) {
                    if (uploadRes.getCode() != null && "1".equalsIgnoreCase(uploadRes.getCode())) {
                        // The server's url, tenant, directory and handler, together with a fixed
                        // typeId, are placed on the preview before the upload service is started.
                        UploadParams uploadParams = new UploadParams();
                        uploadParams.url = uploadRes.url;
                        uploadParams.tenantId = uploadRes.tenantId;
                        uploadParams.uploadDir = uploadRes.uploadDir;
                        uploadParams.uploadHandler = uploadRes.uploadHandler;
                        uploadParams.typeId = "6014697364812946406";
                        activity.imagePreview.setUploadParams(uploadParams);

                        Intent intent = new Intent("android.intent.action.RUN");
                        intent.setClass(activity, UpLoadService.class);
                        activity.startService(intent);


                        String opcodes = uploadRes.getOpCodes();
                        // A null or empty op-code string is sent as "", so on this path the caller
                        // always finds an opcodes extra.
                        if (TextUtils.isEmpty(opcodes))
                            opcodes = "";

                        Intent intent2 = new Intent();
                        intent2.putExtra("opcodes", opcodes);
                        activity.setResult(7, intent2);
                        activity.back();
                    } else {
                        if (!TextUtils.isEmpty(uploadRes.getMessage())) {
                            String resultMsg = uploadRes.getMessage();
                            CustomToast.showToast(activity, resultMsg, 0);
                        } else {
                            CustomToast.showToast(activity.mContext, uploadRes.resultCode);
                        }
                    }
                } else {
                    CustomToast.showToast(activity.mContext, uploadRes.resultCode);
                }
                break;
        }
    }
}
