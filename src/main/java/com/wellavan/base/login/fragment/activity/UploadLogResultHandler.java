/*
 * Turns the upload result posted with code 5 into a one-button message dialog on the upload
 * screen, after closing the progress dialog.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.LogFileDeleteResponse;
import com.wellavan.compons.view.ConfirmDialog;

class UploadLogResultHandler extends Handler{

	final UploadLogActivity activity;

	UploadLogResultHandler (UploadLogActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 上传日志结果
			case 5:
				activity.dismissProgressDialog();
				// Each result builds a new dialog into activity.uploadLogDialog, so the button3
				// listener always dismisses the latest one.
				activity.uploadLogDialog = new ConfirmDialog(activity,
						activity.getString(R.string.res_msg_tip),
						ConfirmDialog.BUTTON_TYPE, new UploadLogDialogListener(this));
				LogFileDeleteResponse respDeleteLog = (LogFileDeleteResponse) msg.obj;
				// Success needs both isSuccess and code "0"; any other combination shows the
				// failure text.
				if(respDeleteLog.isSuccess() && "0".equals(respDeleteLog.code)){
					activity.uploadLogDialog.setMessage(activity.getString(R.string.upload_log_success));
				}else{
					activity.uploadLogDialog.setMessage(activity.getString(R.string.upload_log_failure));
				}
				activity.uploadLogDialog.show();

				break;
		}
	}
}
