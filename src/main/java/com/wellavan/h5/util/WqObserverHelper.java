/*
 * Records a non-empty observer name from the first argument and starts ObserverMessageTask on the
 * activity's thread pool. It always returns true.
 */
package com.wellavan.h5.util;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqObserverHelper extends CordovaPlugin {

	WqCordovaActivity activity;;
	String observerName;

	@Override
	public boolean execute(String action, CordovaArgs args,
                           CallbackContext callbackContext) throws JSONException {

		activity = (WqCordovaActivity) this.cordova.getActivity();
		if (args != null && !args.isNull(0)) {
			
			// The name is kept in a field on the plugin, and the task is given the plugin.
			observerName = args.getString(0);
			if (!TextUtils.isEmpty(observerName))
				activity.getThreadPool().execute(new ObserverMessageTask(this));
		}
		return true;
	}

	

}
