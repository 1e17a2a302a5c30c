/*
 * Handles the data-update result posted with message code 19. On success it clears the dept, emp,
 * cm, pd and linkman flags through ActivityHelper and reports status 1. On failure it shows a
 * toast with the result's errorMessage, or a default network-failure text when that is null or
 * empty, and reports status 2. The callback may be null.
 */
package com.wellavan.lightapp.kehu.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.wellavan.base.login.net.result.DataUpdateResult;
import com.wellavan.lightapp.view.ToastUtil;

final class SyncResultHandler extends Handler{
	
	final Context context;
	final SyncCallback callback;
	
	SyncResultHandler(Context context, SyncCallback callback){
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 19:
			DataUpdateResult checkApkUpdateResult = (DataUpdateResult) msg.obj;
			if(checkApkUpdateResult.isSuccess()) {
				ActivityHelper.setFlag(context, "dept",false);
				ActivityHelper.setFlag(context, "emp",false); 
				ActivityHelper.setFlag(context, "cm",false);
				ActivityHelper.setFlag(context, "pd",false);
				ActivityHelper.setFlag(context, "linkman",false);
				if(callback != null){
	        		callback.onSyncStatus(1);
	        	}
			} else {
				String errorDesp =  checkApkUpdateResult.errorMessage;
				if(errorDesp == null || errorDesp.length() == 0){
					errorDesp = "网络连接失败,请重试!";
				}
				ToastUtil.show(context, "数据更新失败，原因：" + errorDesp, 1);
				if(callback != null){
	        		callback.onSyncStatus(2);
	        	}
			}
		}
	}
}
