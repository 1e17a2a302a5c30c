/*
 * Parses the reply to the id-804 plan reordering call, keeping only its code and message strings.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 拜访排序
 * 
 */
public class ModifyPlanSequResponse extends VisitResponse {
	public String code = "";
	public String message = "";

	public ModifyPlanSequResponse() {
		super(804);
	}

	@Override
	public boolean accepts(String response) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(response);
			if (jobj.has("code")) {
				this.code = jobj.getString("code");
			}
			if (jobj.has("message")) {
				this.message = jobj.getString("message");
			}
		} catch (Exception ex) {
			// Returns false when the text is not valid JSON; on success, a missing key leaves that
			// field at its empty-string default.
			return false;
		}
		return true;

	}

}
