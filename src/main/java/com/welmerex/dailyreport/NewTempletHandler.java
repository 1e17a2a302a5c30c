package com.welmerex.dailyreport;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitResponse;
import com.wellavan.lightapp.view.ToastUtil;

/**
 * The answer to a template report (sendBlog): the new report goes back to the caller (result 30),
 * its pictures are queued for upload, the draft is dropped and the screen closes; a refusal is
 * shown and the send button works again.
 */
class NewTempletHandler extends Handler {

	final NewDailyTempletActivity activity;

	NewTempletHandler(NewDailyTempletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 6) {
			return;
		}
		activity.dismissProgressDialog();
		BlogSubmitResponse rsp = msg.obj instanceof BlogSubmitResponse ? (BlogSubmitResponse) msg.obj : null;
		if (msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code)) {
			if (rsp.blog != null) {
				Intent data = new Intent();
				data.putExtra("newinfo", rsp.blog);
				activity.setResult(30, data);
			}
			if (activity.imagePreview.getImageDir() != null && rsp.uploadInfo != null) {
				UploadParams params = new UploadParams();
				params.dataId = rsp.uploadInfo.dataId;
				params.fileIds = rsp.uploadInfo.fileIds;
				params.userId = rsp.uploadInfo.userId;
				params.tenantId = rsp.uploadInfo.tenantId;
				params.uploadUrl = rsp.uploadInfo.uploadUrl;
				params.uploadDir = rsp.uploadInfo.uploadDir;
				params.uploadHandler = rsp.uploadInfo.uploadHandler;
				params.formId = "8155909408871184361";
				params.fieldId = "5743865903900146783";
				activity.imagePreview.uploadPhotos(params);
				Intent upload = new Intent();
				upload.setAction("android.intent.action.RUN");
				upload.setClass(activity, UpLoadService.class);
				activity.startService(upload);
			}
			ToastUtil.show(activity, activity.getString(
					"5".equals(activity.dailyItemInfo.blogType) ? R.string.label_daily_26
							: "6".equals(activity.dailyItemInfo.blogType) ? R.string.label_daily_27 : R.string.label_daily_25));
			activity.isEditMode = true;
			activity.saveDraft();
			activity.back();
		} else {
			String message = rsp != null && !TextUtils.isEmpty(rsp.message) ? rsp.message
					: activity.getString(R.string.label_daily_24);
			ToastUtil.show(activity, message);
			activity.rightButton.setEnabled(true);
		}
	}
}
