/*
 * Turns messages from the download threads into UI on the looper this handler is bound to. 10001
 * updates the progress text and 10002 swaps the progress dialog for the retry dialog. 10003 and
 * 10004 show one-button failure dialogs for unzip and config errors.
 */
package com.wellavan.compons.http;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.login.model.VersionInfo;

class UpdateHandler extends Handler{
	final UpdateManager manager;
	
	UpdateHandler(UpdateManager manager){
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10001:
			{
				// The progress dialog may have been dismissed or replaced, so a progress update
				// shows it again before changing its text.
				if(!manager.progressDialog.isShowing()){
					manager.progressDialog.show(false);
				}
				
				StringBuffer sb = new StringBuffer();
				sb.append(manager.context.getString(com.welmerex.wellavan.client.R.string.app_updating)).append(msg.arg1).append("%");
				manager.progressDialog.updateMessage(sb.toString());
			}
			break;
		case 10002:
			{
				manager.progressDialog.dismiss();
				// downloadUpdate sets arg1 to the download mode and obj to the VersionInfo, so a
				// retry repeats the same step.
				manager.showRetryDialog((VersionInfo) msg.obj, msg.arg1);
			}
			break;
		case 10003:
			{
				//新包解压失败,直接更新失败，退出程序重新登录系统包
				manager.progressDialog.dismiss();
				manager.alertDialog = new com.wellavan.compons.view.ConfirmDialog(manager.context, manager.context.getString(com.welmerex.wellavan.client.R.string.res_msg_tip), "应用解压失败!",
								com.wellavan.compons.view.ConfirmDialog.TYPE_ONE_BUTTON, new ExtractFailListener(this));
				manager.alertDialog.show();
			}
			break;
		case 10004:
			{
				//新包配置文件更新失败,直接更新失败，退出程序重新登录系统包
				manager.progressDialog.dismiss();
				manager.alertDialog = new com.wellavan.compons.view.ConfirmDialog(manager.context, manager.context.getString(com.welmerex.wellavan.client.R.string.res_msg_tip), "配置文件更新失败!",
						com.wellavan.compons.view.ConfirmDialog.TYPE_ONE_BUTTON, new ConfigFailListener(this));
				manager.alertDialog.show();
			}
			break;
		}
	}
}
