/* Stand-in for the Cordova framework (modified fork, no registry serves it): base class of the page's native plugins. */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A native service the page calls through exec. One instance per service and page.
 */
public class CordovaPlugin {

	/** The host; plugins reach the activity through getActivity(). */
	public CordovaInterface cordova;

	/** The page view this plugin answers. */
	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/**
	 * Entry point of the bridge: rawArgs is the JSON array text the page passed.
	 */
	public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
		return execute(action, new CordovaArgs(new JSONArray(rawArgs)), callbackContext);
	}

	/**
	 * Runs the action; false means the plugin does not know it.
	 */
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onDestroy() {
	}
}
