/*
 * Opens a native activity the same way as WqOpenCustomerPage, but for result with request code
 * 1110 and a slide transition. It first stores the callback on the activity as callbackRefresh. It
 * returns true when a non-empty argument was parsed, even if the class could not be found. For a
 * missing or empty argument it reports param_error and returns false.
 */
package com.wellavan.h5.util;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqOpenCustomerPageCallback extends CordovaPlugin {

	private WqCordovaActivity activity;
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackRefresh) throws JSONException {
		activity = (WqCordovaActivity) this.cordova.getActivity();
		// The callback is stored before any validation, so it replaces the previous one even when
		// this call fails.
		activity.callbackRefresh = callbackRefresh;
		params.clear();
		if (args != null && !args.isNull(0)) {
			String argsString = args.getString(0);
			if (!TextUtils.isEmpty(argsString)) {
				try {
					JSONObject json = new JSONObject(argsString);

					String cls = "";
					if (json.has("androidUIR")) {
						cls = json.getString("androidUIR");
					}

					String parma = "";
					if (json.has("androidParma")) {
						parma = json.getString("androidParma");
					}

					if (!TextUtils.isEmpty(parma)) {
						JSONObject parmaJson = new JSONObject(parma);
						Iterator<String> iter = parmaJson.keys();
						while (iter.hasNext()) {
							String key = iter.next();
							Object value = parmaJson.get(key);
							params.put(key, value);
						}
					}

					try {
						Class<?> clz = Class.forName(cls);
						Intent intent = new Intent(activity, clz);
						if (params != null && params.size() > 0) {
							for (String key : params.keySet()) {
								// The same conversion rules as WqOpenCustomerPage apply:
								// Serializable values keep their type and others go as text.
								WqOpenCustomerPage.putParam(intent, key, params.get(key));
							}
						}
						activity.startActivityForResult(intent, 1110);
						activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						// Class and JSON failures send param_error to the page but still return
						// true below.
						callbackRefresh.error(activity.getString(R.string.param_error));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callbackRefresh.error(activity.getString(R.string.param_error));
				}

				return true;
			} else {
				callbackRefresh.error(activity.getString(R.string.param_error));
			}
		} else {
			callbackRefresh.error(activity.getString(R.string.param_error));
		}
		return false;
	}

}
