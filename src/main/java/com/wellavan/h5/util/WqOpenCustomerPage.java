/*
 * Opens a native activity whose class name comes from the page. The first argument must be a JSON
 * string with "androidUIR", the class name, and optionally "androidParma", a JSON string of
 * extras. Each extra is copied into the intent through putParam. Failures are only logged, and
 * execute returns true in every path.
 */
package com.wellavan.h5.util;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqOpenCustomerPage extends CordovaPlugin {

	private WqCordovaActivity activity;
	/**
	 * This map is shared across calls and cleared at the start of each one, so extras from an
	 * earlier call never carry over.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) this.cordova.getActivity();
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
						// For example, "androidParma":"{\"id\":5}" puts key "id" with an Integer
						// value of 5.
						JSONObject parmaJson = new JSONObject(parma);
						Iterator<String> iter = parmaJson.keys();
						while (iter.hasNext()) {
							String key = iter.next();
							Object value = parmaJson.get(key);
							params.put(key, value);
						}
					}

					try {
						// An empty or unknown class name ends in ClassNotFoundException, which is
						// only logged, so no page opens.
						Class<?> clz = Class.forName(cls);
						Intent intent = new Intent(activity, clz);
						if (params != null && params.size() > 0) {
							for (String key : params.keySet()) {
								putParam(intent, key, params.get(key));
							}
						}
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return true;
	}



	/** Puts one page parameter into the intent; a nested JSON value goes as its text. */
	static void putParam(Intent intent, String key, Object value) {
		// JSON strings, numbers and booleans are Serializable and keep their type. A nested
		// JSONObject or JSONArray is not, so it goes as its text. JSON null goes as a null string.
		if (value instanceof Serializable) {
			intent.putExtra(key, (Serializable) value);
		} else {
			intent.putExtra(key, value == null || value == JSONObject.NULL ? null : value.toString());
		}
	}
}
