/*
 * Constructing this exception also shows the token-expired dialog: it reads code and message from
 * the JSON response, then, if any activity is tracked, posts ShowExpiredDialogTask to the newest
 * one. Errors are printed and swallowed, so the constructor always completes.
 */
package com.wellavan.compons.http;

import android.app.Activity;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class TokenExpiredException extends Exception {

	String message;

	@SuppressWarnings("unchecked")
	public TokenExpiredException(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String code = "";
			if (object.has("code"))
				code = object.getString("code");
			if (object.has("message"))
				message = object.getString("message");

			ArrayList<Activity> activities = ExmobiApp.activities;

			if (activities == null || activities.size() <= 0) {
				return;
			}

			// 访问很快 且已经有一个token失效的窗口，避免重复弹出dialog
			if (System.currentTimeMillis() - ExmobiApp.lastActiveTime < 5000) {
				ExmobiApp.lastActiveTime = System.currentTimeMillis();
				return;
			} else {
				ExmobiApp.lastActiveTime = System.currentTimeMillis();
				// A dialog that is already visible is shown again instead of stacking a second
				// one.
				if (ExmobiApp.loadingDialog != null && ExmobiApp.loadingDialog.isShowing()) {
					ExmobiApp.loadingDialog.show();
					return;
				} else {
					FileLog.writeErrorLog("TOKEN***401 code|message " + code + "|" + message);
					Activity activity = activities.get(activities.size() - 1);
					activity.runOnUiThread(new ShowExpiredDialogTask(this, activity));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
