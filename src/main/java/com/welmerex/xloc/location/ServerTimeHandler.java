/*
 * Completes a pending LocationFetcher request on the handler's thread. For message 33 it sets the
 * fetcher's lastLocation time from the server response, or from the phone clock as "yyyy-MM-dd
 * HH:mm:ss" when the response value is empty. It then records the location and signals completion.
 */
package com.welmerex.xloc.location;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellavan.base.login.request.StringDataResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

class ServerTimeHandler extends Handler {
	final LocationFetcher owner;
	ServerTimeHandler(LocationFetcher lf) {
		this.owner = lf;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 33:	
		{
			// msg.obj is cast without a check, so any message with what 33 must carry a
			// StringDataResponse.
			StringDataResponse response = (StringDataResponse) msg.obj;
			if (!TextUtils.isEmpty(response.dataValue)) {
				XlocLogger.writeLog("定位:高德使用服务器时间:" + response.dataValue);
				owner.lastLocation.setLocTime(response.dataValue);
			} else {
				Date date = new Date();
				date.setTime(System.currentTimeMillis());
				XlocLogger.writeLog("定位:高德使用手机时间:" + date.toLocaleString());
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				owner.lastLocation.setLocTime(sdf.format(System
						.currentTimeMillis()));
			}
			owner.recordLocation(owner.lastLocation);
			
			if (owner.callback != null) {
				owner.callback.onComplete();
			} else {
				XlocLogger.writeLog("定位时间获取回调失败");
			}
		}			
			break;
		default:
			break;
		}
	}
}
