/*
 * Dispatches messages posted to it for NewKaoQinApplyActy by their what code. Code 35 carries an
 * InitResponse that fills the form or shows the no-network view. Code 36 carries a FlowResponse:
 * on success it queues uploads for filled image fields, shows a toast, sets result 7 and finishes
 * the activity; on failure it only shows a toast. Every message, of any code, first dismisses the
 * progress dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.response.InitResponse;
import com.wellavan.lightapp.kaoqin.response.FlowResponse;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

class ApplyResultHandler extends Handler {
	
	final NewKaoQinApplyActy activity;
	
	ApplyResultHandler(NewKaoQinApplyActy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissal comes before the switch, so the dialog also closes for codes the switch
		// ignores.
		activity.dismissProgressDialog();
		super.handleMessage(msg);
		UploadParams upParam;
		switch (msg.what) {
			case 35:
				InitResponse initResp = (InitResponse) msg.obj;
				activity.noNetView.setVisibility(View.GONE);
				// Two failure cases are kept apart. If the reply arrived but its code is not "1",
				// the no-network view shows the server message, or a default text, with no retry.
				// If the request itself failed, the view shows the status with a retry listener
				// that reloads the data.
				if (initResp.isSuccess()) {
					if ("1".equals(initResp.code)) {
						activity.fillApplyData(initResp.data);
					} else {
						String message = TextUtils.isEmpty(initResp.message) ? activity.getString(R.string.getdata_fail_2) : initResp.message;
						activity.noNetView.showStatusText(initResp.resultCode, message, null);
						activity.noNetView.setVisibility(View.VISIBLE);
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showStatusText(initResp.resultCode, "", new NoNetRetryListener(this));
				}
				break;
			
			case 36:
				FlowResponse uploadCfgResp = (FlowResponse) msg.obj;
				if (uploadCfgResp.isSuccess() && "1".equals(uploadCfgResp.code)) {
					for (int i = 0; i < activity.fieldViews.size(); i++) {
						// An upload service start is triggered once for each image field with a
						// non-empty value. If the reply lacks uploadDir or uploadUrl, no field
						// gets upload parameters.
						if (activity.fieldViews.get(i) != null && activity.fieldViews.get(i) instanceof ImagePreview_Vertical) {
							if (!TextUtils.isEmpty(uploadCfgResp.uploadDir) && !TextUtils.isEmpty(uploadCfgResp.uploadUrl)) {
								ImagePreview_Vertical iview = (ImagePreview_Vertical) activity.fieldViews.get(i);
								if (!TextUtils.isEmpty(iview.getValue())) {
									upParam = new UploadParams();
									upParam.serverUrl = uploadCfgResp.uploadUrl;
									upParam.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
									upParam.uploadDir = uploadCfgResp.uploadDir;
									upParam.fileKey = null;
									upParam.bizId = "6014697364812946406";
									iview.setUploadParams(upParam);
									Intent intent = new Intent("android.intent.action.RUN");
									intent.setClass(activity, UpLoadService.class);
									activity.startService(intent);
								}
							}
						}
					}
					// The toast shows the default success text when the message is empty,
					// otherwise the server message.
					CustomToast.showToast(((NewKaoQinApplyActy) activity).mContext, TextUtils.isEmpty(uploadCfgResp.message) ? activity.getString(R.string.operation_success) : uploadCfgResp.message);
					// Result 7 is set only on this success path, before finish, so the caller can
					// tell it apart from a plain back navigation.
					activity.setResult(7);
					activity.finish();
				} else {
					// On failure the screen stays open with the form intact.
					CustomToast.showToast(((NewKaoQinApplyActy) activity).mContext, TextUtils.isEmpty(uploadCfgResp.message) ? activity.getString(R.string.res_conn_send_error) : uploadCfgResp.message);
				}
				break;

			default:
				break;
		}

	}

}
