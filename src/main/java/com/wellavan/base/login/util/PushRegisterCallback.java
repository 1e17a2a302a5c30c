package com.wellavan.base.login.util;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.welmerex.gaea.client.util.FileLog;

/**
 * How the push registration of the logged-in user ended; the result is written to the log.
 */
class PushRegisterCallback implements XGIOperateCallback {
	final boolean isOpenedPush;
	final Context context;

	PushRegisterCallback(boolean isOpenedPush, Context context) {
		this.isOpenedPush = isOpenedPush;
		this.context = context;
	}

	@Override
	public void onSuccess(Object data, int flag) {
		FileLog.writeErrorLog("xgpush register ok, opened=" + isOpenedPush + " token=" + data);
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		FileLog.writeErrorLog("xgpush register failed, opened=" + isOpenedPush + " code=" + errCode + " " + msg);
	}
}
