/*
 * Reacts to connectivity-change broadcasts: when the mobile or the Wi-Fi network reports
 * connected, it restarts three background upload services one after another. Each restart logs a
 * message, then stops and starts its service with the same intent. Each restart sits in its own
 * try block, so an exception for one service is logged and the later ones still run. Configuration
 * is loaded before the network state is checked.
 */
package com.welmerex.xloc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmerex.gaea.client.config.ResConfig;
import com.welmerex.upload.UpLoadH5FileService;
import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.log.UploadLog;
import com.wellavan.lightapp.visit.SeniorVisitFormBgSubmitService;
import com.wellavan.lightapp.visit.util.UploadLogger;

/**
 * @功能说明: 检测网络状态
 *
 */
public class NetCheckReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Runs on every connectivity broadcast, including ones where neither network turns out
			// to be connected.
			ResConfig.load(context);
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// One connected network is enough. A null NetworkInfo, returned when the device lacks
			// that network type, counts as not connected. On a disconnect nothing is started.
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {

				try {
					UploadLog.log("\u7f51\u7edc\u72b6\u6001\u6539\u53d8\uff0c\u7f51\u7edc\u5df2\u8fde\u63a5\uff0c\u542f\u52a8\u62cd\u7167\u6570\u636e\u4e0a\u4f20\u670d\u52a1");
					Intent uploadIntent = new Intent("android.intent.action.RUN");
					uploadIntent.setClass(context, UpLoadService.class);
					// Stopping before starting makes the start create a new service instance, not
					// just deliver another command to one that is already running.
					context.stopService(uploadIntent);
					context.startService(uploadIntent);
				} catch (Exception e) {
					UploadLog.log("\u4e0a\u4f20\u62cd\u7167\u6570\u636e\u5f02\u5e38=" + e.getMessage());
					e.printStackTrace();
				}

				try {
					UploadLog.log("\u7f51\u7edc\u72b6\u6001\u6539\u53d8\uff0c\u7f51\u7edc\u5df2\u8fde\u63a5\uff0c\u542f\u52a8H5\u6587\u4ef6\u4e0a\u4f20\u670d\u52a1");
					Intent uploadIntent = new Intent("android.intent.action.RUN");
					uploadIntent.setClass(context, UpLoadH5FileService.class);
					context.stopService(uploadIntent);
					context.startService(uploadIntent);
				} catch (Exception e) {
					UploadLog.log("\u4e0a\u4f20H5\u6587\u4ef6\u6570\u636e\u5f02\u5e38=" + e.getMessage());
					e.printStackTrace();
				}
				
				/*
				 * 表单相关
				 */
				try {
					// Unlike the two blocks above, this block logs through UploadLogger rather
					// than UploadLog.
					UploadLogger.writeLog("\u7f51\u7edc\u72b6\u6001\u6539\u53d8\uff0c\u7f51\u7edc\u5df2\u8fde\u63a5\uff0c\u542f\u52a8\u8868\u5355\u6570\u636e\u4e0a\u4f20\u670d\u52a1");
					Intent uploadIntent = new Intent("android.intent.action.RUN");
					uploadIntent.setClass(context, SeniorVisitFormBgSubmitService.class);
					context.stopService(uploadIntent);
					context.startService(uploadIntent);
				} catch (Exception e) {
					UploadLogger.writeLog("\u542f\u52a8\u8868\u5355\u4e0a\u4f20\u670d\u52a1\u5f02\u5e38=" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

}
