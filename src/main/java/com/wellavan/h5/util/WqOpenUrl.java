/*
 * Takes a url from the first argument and runs OpenUrlTask with this plugin on the thread pool.
 * The callback is kept both here and on the activity. onActivityResult sends the page its result
 * for request code 1929.
 */
package com.wellavan.h5.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqOpenUrl extends CordovaPlugin {

	String url = "";
	String titleText = "";
	String hintText = "";
	String noteText = "";
	Intent intent;
	WqCordovaActivity activity;
	private CallbackContext callback;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callback) throws JSONException {
		activity = (WqCordovaActivity) this.cordova.getActivity();
		this.callback = callback;
		activity.callbackRefresh = callback;

		// A missing first argument throws JSONException out of execute. An empty string reports
		// param_error and returns false.
		url = args.getString(0);

		if (!TextUtils.isEmpty(url)) {
			activity.getThreadPool().execute(new OpenUrlTask(this));
			return true;
		} else {
			callback.error(activity.getString(R.string.param_error));
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This acts only on RESULT_OK while the intent field is non-null.
		if (resultCode == Activity.RESULT_OK && intent != null) {
			switch (requestCode) {
			case 1929:
				try {
					// For example, an extra of "done" is sent as {"flag":true,"data":"done"}. A
					// missing extra leaves "data" out, because JSONObject.put removes a key given
					// null.
					String result = data.getStringExtra("CORDOVA_ACTIVITY_FINISH");
					JSONObject obj = new JSONObject();
					obj.put("flag", true);
					obj.put("data", result);
					this.callback.success(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

}
