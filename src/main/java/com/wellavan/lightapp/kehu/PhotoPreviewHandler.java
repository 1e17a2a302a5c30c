/*
 * Main-thread handler for the customer photo preview. Message 2002 starts the upload, and message
 * 38 carries the UploadResponse that either adopts the new image or discards it.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.UploadResponse;
import com.wellavan.lightapp.view.CustomToast;

class PhotoPreviewHandler extends Handler {
    final CRCPhotoPreviewActivity activity;

    PhotoPreviewHandler(CRCPhotoPreviewActivity cRCPhotoPreviewActivity) {
        this.activity = cRCPhotoPreviewActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 38:
                this.activity.dismissProgressDialog();
                UploadResponse uploadResponse = (UploadResponse) message.obj;
                if (uploadResponse.isSuccess()) {
                    if ("1".equals(uploadResponse.code)) {
                        // Only code "1" adopts the uploaded file. photoPath takes imagePath, the
                        // photo view reloads from it, and photoChanged records the change on the
                        // activity.
                        this.activity.photoPath = this.activity.imagePath;
                        ImageLoader.getInstance(this.activity).loadImageOrFile(this.activity.photoPath).into(this.activity.photoView);
                        this.activity.photoChanged = true;
                        return;
                    }
                    // Any other code deletes the local file at imagePath and shows a toast. A null
                    // or empty server message falls back to the generic upload-failure string,
                    // while a failed request shows its errorMsg instead.
                    FileUtil.deletePath(this.activity.imagePath);
                    String str = uploadResponse.message;
                    if (str == null || str.length() == 0) {
                        str = this.activity.getString(R.string.cm_str_uploadfail);
                    }
                    CustomToast.showToast(this.activity, str);
                    return;
                }
                FileUtil.deletePath(this.activity.imagePath);
                CustomToast.showToast(this.activity, uploadResponse.errorMsg);
                return;
            case 2002:
                this.activity.uploadPhoto();
                return;
            default:
                return;
        }
    }
}
