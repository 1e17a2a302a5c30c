/*
 * Handles the server reply after attendance data is submitted (message what 31), always dismissing
 * the progress dialog first. Code "1" starts an image upload when the preview holds images, then
 * shows a button-less success dialog that SubmitSuccessTask closes after two seconds. Code "2"
 * shows the server's message with DialogRetryListener attached. Every other outcome shows a retry
 * dialog wired to SubmitFailListener. Each branch replaces the activity's confirmDialog field, and
 * the listeners and the timer task dismiss the dialog through that field.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.attendance.UploadResponse;
import com.wellavan.lightapp.kehu.model.UploadParams;

import java.util.Timer;

/**
 * 提交考勤数据Handler
 */
class KaoQinSubmitHandler extends Handler {
	final NewTGangDakaActivity activity;

	KaoQinSubmitHandler(NewTGangDakaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 31: { // 考勤数据提交后返回

			activity.dismissProgressDialog();

			UploadResponse response = (UploadResponse) msg.obj;
			if (response.isSuccess() && "1".equals(response.code)) { // 服务端返回的成功

				// 提交图片
				if ((this.activity.imagePreview != null) && (this.activity.imagePreview.getImageList().size() > 0)) {
					// 图片上传
					UploadParams para = new UploadParams();

					String tenantId = LoginConfig.getInstance().getPersonTenantId(this.activity);
					para.uploadUrl = LoginConfig.getInstance().getUploadUrl(this.activity);
					// Makes the upload URL end with /fhUpload/ exactly once: a configured URL that
					// already ends with it is left as is, otherwise the suffix is appended.
					if (!para.uploadUrl.endsWith("/fhUpload/")) {
						para.uploadUrl += "/fhUpload/";
					}
					para.tenantId = tenantId;
					para.uploadDir = response.uploadDir;
					para.remark = "";
					para.businessId = "8408648960901089765";
					para.businessType = "9154541745586703286";
					this.activity.imagePreview.setUploadParams(para);

					// The intent names UpLoadService explicitly through setClass, so the RUN
					// action string does not decide which component starts.
					Intent intent = new Intent("android.intent.action.RUN");
					intent.setClass(this.activity, UpLoadService.class);
					this.activity.startService(intent);
				}

				this.activity.confirmDialog = new ConfirmDialog(this.activity, this.activity
						.getString(R.string.res_msg_tip), this.activity
						.getString(R.string.kaoqin_daka_data_submit_success)
						+ "！", ConfirmDialog.BUTTON_TYPE_OK, null);
				this.activity.confirmDialog.setHideButton(true);
				this.activity.confirmDialog.show();
				// The Timer runs SubmitSuccessTask on its own background thread, not the UI
				// thread, 2000 ms after this point.
				new Timer().schedule(new SubmitSuccessTask(this), 2000L); // 两秒后关闭提示并返回
			} else if (response.isSuccess() && "2".equals(response.code)) { // 服务端返回的考勤失败提醒

				this.activity.confirmDialog = new ConfirmDialog(this.activity, this.activity
						.getString(R.string.res_msg_tip), response.message, ConfirmDialog.BUTTON_TYPE_OK,
						new DialogRetryListener(this));
				this.activity.confirmDialog.show();
			} else { // 提交失败
				// This branch catches a failed request and also a successful request whose code is
				// neither "1" nor "2".
				this.activity.confirmDialog = new ConfirmDialog(this.activity, this.activity
						.getString(R.string.res_msg_tip), ConfirmDialog.BUTTON_TYPE_RETRY,
						new SubmitFailListener(this));
				// A non-empty server message is shown after the failure-reason prefix; a null or
				// empty one falls back to a generic check-your-network text.
				if (response.message != null && response.message.length() > 0) {
					this.activity.confirmDialog.setMessage(this.activity.getString(R.string.cm_str_submit_failreason)
							+ response.message);
				} else {
					this.activity.confirmDialog.setMessage(this.activity.getString(R.string.submit_data_fail_check_net));
				}
				this.activity.confirmDialog.setConfirmText(this.activity.getString(R.string.kaoqin_submit_again));
				this.activity.confirmDialog.show();
			}
			break;
		}
		default:
			break;
		}
	}
}
