/*
 * Turns the share request result, posted as what 7 with an OperationResult, into a confirm dialog
 * on the share manager screen. Status "1" passes true so the dialog's button returns the
 * selection, any other status passes false, and a failed result only hides the progress.
 */
package com.wellavan.lightapp.kehu.share;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.api.model.OperationResult;

class ShareManagerHandler extends Handler {

	final ShareManagerActivity activity;
	
	ShareManagerHandler(ShareManagerActivity parent) {
		this.activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 7:
			OperationResult operationResult = (OperationResult) msg.obj;
			if (operationResult.isSuccess()) {
				String res = operationResult.status;
				String message = operationResult.text;
				// 服务器返回的结果:"1"业务办理成功   "0"业务办理失败
				if (res.equals("1")) {
					activity.hideProgress();
					activity.showConfirmDialog(message, true);	 
				}else{
					activity.hideProgress();
					activity.showConfirmDialog(message, false);	
				}

			}
			activity.hideProgress();
			break;

		default:
			break;
		}
	}

}
