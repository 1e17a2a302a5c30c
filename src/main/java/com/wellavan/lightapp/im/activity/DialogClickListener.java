package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.LogFileDeleteResponse;
import com.wellavan.base.login.request.UploadLogRequest;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

/**
 * The "upload log" question of the customer-service chat: confirming zips the logs and uploads
 * them the way the settings screen does, then tells how it went.
 */
class DialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final CustomServiceChatActivity activity;

	DialogClickListener(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateLogDialog.dismiss();
		if (v.getId() != R.id.button1) {
			return;
		}
		final Handler resultHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogFileDeleteResponse response = (LogFileDeleteResponse) msg.obj;
				boolean ok = response != null && response.isSuccess() && "0".equals(response.code);
				CustomToast.showToast(activity, activity.getString(ok ? R.string.upload_log_success
						: R.string.upload_log_failure), 0);
			}
		};
		new Thread() {
			@Override
			public void run() {
				String zipFilePath = LoginUtils.zipLogFiles();
				String token = LoginConfig.getInstance().getToken(activity);
				new RequestThread(resultHandler, new UploadLogRequest(token, zipFilePath)).start();
			}
		}.start();
	}
}
