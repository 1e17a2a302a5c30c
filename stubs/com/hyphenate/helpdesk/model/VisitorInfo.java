/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the visitor details sent with a customer-service message. */
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who the visitor is, filled in with chained setters.
 */
public class VisitorInfo {

	private final JSONObject fields = new JSONObject();

	private VisitorInfo put(String name, String value) {
		try {
			fields.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public VisitorInfo nickName(String nickName) {
		return put("userNickname", nickName);
	}

	public VisitorInfo name(String name) {
		return put("trueName", name);
	}

	public VisitorInfo qq(String qq) {
		return put("qq", qq);
	}

	public VisitorInfo companyName(String companyName) {
		return put("companyName", companyName);
	}

	public VisitorInfo description(String description) {
		return put("description", description);
	}

	public VisitorInfo email(String email) {
		return put("email", email);
	}

	/** The details as a JSON object. */
	public JSONObject toJson() {
		return fields;
	}
}
