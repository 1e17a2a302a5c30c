/*
 * On every call, ignores the action and arguments and posts an empty CALL_INPUT_METHOD message to
 * the host activity's handler.
 */
package com.wellavan.h5.util;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqOpenInputMethod extends CordovaPlugin {
	private WqCordovaActivity activity;
	@Override
	public boolean execute(String action, CordovaArgs args, 
			CallbackContext callbackContext)
			throws JSONException {
		// The cast throws ClassCastException unless the hosting activity is a WqCordovaActivity.
		activity = (WqCordovaActivity) this.cordova.getActivity();
		activity.mHandler.sendEmptyMessage(WqCordovaActivity.CALL_INPUT_METHOD);
		// Returning true tells Cordova the action was recognized.
		return true;

	}

}
