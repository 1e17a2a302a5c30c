/* Stand-in for the Cordova framework (modified fork, no registry serves it): the page's callback of one exec call. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delivers a plugin's result to the page by evaluating the callback JS in the WebView. The app
 * keeps some contexts (menu, search bar, refresh) and answers them again on every click, so the
 * callback stays registered on the page side after each answer.
 */
public class CallbackContext {

	private static final String TAG = "CallbackContext";

	private final String callbackId;
	private final CordovaWebView webView;
	/** Whether a result has been sent (a plugin that answers and returns false is not an invalid action). */
	private boolean answered;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public boolean isAnswered() {
		return answered;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void success(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(JSONArray message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}

	/**
	 * Calls cordova.callbackFromNative(id, isSuccess, status, [message], keepCallback) on the page.
	 */
	public void sendPluginResult(PluginResult result) {
		if (webView == null) {
			LOG.e(TAG, "no web view for callback " + callbackId);
			return;
		}
		answered = true;
		boolean ok = result.getStatus() == PluginResult.Status.OK
				|| result.getStatus() == PluginResult.Status.NO_RESULT;
		String message = result.getMessage();
		StringBuilder js = new StringBuilder();
		js.append("window.cordova&&cordova.callbackFromNative(")
				.append(JSONObject.quote(callbackId)).append(',')
				.append(ok).append(',')
				.append(result.getStatus().ordinal()).append(",[")
				.append(message != null ? message : "")
				.append("],true);");
		webView.sendJavascript(js.toString());
	}
}
