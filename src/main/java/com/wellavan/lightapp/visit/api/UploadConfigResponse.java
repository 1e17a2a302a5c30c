/*
 * Parses a reply with code, message, uploadDir and uploadUrl, all read from the top level rather
 * than from a data object; each absent key keeps the empty string set in the constructor.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class UploadConfigResponse extends VisitResponse {
	public String code;
	public String message;
	public String uploadDir;
	public String uploadUrl;

	public UploadConfigResponse() {
		super(812);

		this.code = "";
		this.message = "";
		this.uploadDir = "";
		this.uploadUrl = "";
	}

	@Override
	public boolean accepts(String json) {
		// Any exception returns false and keeps whatever fields were set before it.
		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}
			if (jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			}
			if (jsonObj.has("uploadDir")) {
				this.uploadDir = jsonObj.getString("uploadDir");
			}
			if (jsonObj.has("uploadUrl")) {
				this.uploadUrl = jsonObj.getString("uploadUrl");
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
