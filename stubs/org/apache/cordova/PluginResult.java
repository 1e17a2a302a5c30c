/* Stand-in for the Cordova framework (modified fork, no registry serves it): the answer of a plugin to one exec call. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A status and an optional message, kept as the JS text the page's callback receives.
 */
public class PluginResult {

	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String encodedMessage;

	public PluginResult(Status status) {
		this.status = status;
		this.encodedMessage = null;
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.encodedMessage = JSONObject.quote(message);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.encodedMessage = message.toString();
	}

	public PluginResult(Status status, JSONArray message) {
		this.status = status;
		this.encodedMessage = message.toString();
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * The message as JS text (a quoted string, an object or array literal), or null when there is
	 * none.
	 */
	public String getMessage() {
		return encodedMessage;
	}
}
