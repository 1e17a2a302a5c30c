/*
 * Stores the first argument as the url and the callback on the activity, then runs
 * OpenSearchUrlTask with this plugin on the thread pool. A missing argument only shows a
 * param_error toast and returns false.
 */
package com.wellavan.h5.util;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqOpenSearchUrl extends CordovaPlugin {

	WqCordovaActivity activity;
	String queryText = "";
	String queryDefault = "";
	String url;
	Intent intent;

	@Override
	public boolean execute(String action, CordovaArgs args,
						   CallbackContext callbackRefresh) throws JSONException {

		activity = (WqCordovaActivity) this.cordova.getActivity();
		activity.callbackRefresh = callbackRefresh;

		if (args != null && !args.isNull(0)) {

			// The url is kept as a field because the task receives the plugin, not the string.
			url = args.getString(0);
			activity.getThreadPool().execute(new OpenSearchUrlTask(this));
			return true;

		} else {
			CustomToast.showToast(activity, activity.getString(R.string.param_error)) ;
		}
		return false;
	}

}
