/* Stand-in for the Cordova framework (modified fork, no registry serves it): the arguments of one exec call. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The JSON array of arguments the page passed to exec.
 */
public class CordovaArgs {

	private final JSONArray baseArgs;

	public CordovaArgs(JSONArray args) {
		this.baseArgs = args;
	}

	/**
	 * Argument at the index as a string; a JSON object or array comes back as its JSON text.
	 */
	public String getString(int index) throws JSONException {
		return baseArgs.getString(index);
	}

	/**
	 * True when the argument is missing or JSON null.
	 */
	public boolean isNull(int index) {
		return baseArgs.isNull(index);
	}
}
