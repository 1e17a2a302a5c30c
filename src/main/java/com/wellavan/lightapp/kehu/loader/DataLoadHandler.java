/*
 * Reacts to the recheck result posted with message code 18 and ignores other codes. When the
 * request succeeded and passed, it starts CustomerLoader.syncData with the stored context, refresh
 * flag and callback. A check that did not pass reports status 0, and a failed request reports
 * status 2, each only when a callback was given.
 */
package com.wellavan.lightapp.kehu.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellavan.base.login.net.result.RecheckCodeResult;

final class DataLoadHandler extends Handler{
	
	final Context context;
	final boolean refresh;
	final SyncCallback callback;
	
	DataLoadHandler(Context context, boolean refresh, SyncCallback callback){
		this.context = context;
		this.refresh = refresh;
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 18:
			RecheckCodeResult recheckCodeResult = (RecheckCodeResult) msg.obj;

			if (recheckCodeResult.isSuccess()) {// 请求成功
				if (recheckCodeResult.isPassed()) {
					CustomerLoader.syncData(context, refresh, callback);
		        }else{
		        	if(callback != null){
		        		callback.onSyncStatus(0);
		        	}
		        }
			} else {
				if(callback != null){
	        		callback.onSyncStatus(2);
	        	} 
			}
		}
	}
}
