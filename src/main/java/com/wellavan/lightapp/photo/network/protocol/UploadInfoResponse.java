/*
 * Parses the JSON reply of the save request, reading url, tenantId, uploadHandler and uploadDir
 * when code is "1" and message otherwise. Like GetVolpListResponse, it accepts any parseable reply
 * that has a code key and rejects a reply without one or any JSON error.
 */
package com.wellavan.lightapp.photo.network.protocol;

import org.json.JSONObject;

import com.wellavan.lightapp.photo.network.UploadResponse;

public class UploadInfoResponse extends UploadResponse {

	public String code;
	public String message;
	public String url;
	public String tenantId;
	public String uploadHandler;
	public String uploadDir;

	public UploadInfoResponse() {
		super(101);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					// Each field stays null when its key is absent.
					if (json.has("url")) {
						url = json.getString("url");
					}
					if (json.has("tenantId")) {
						tenantId = json.getString("tenantId");
					}
					if (json.has("uploadHandler")) {
						uploadHandler = json.getString("uploadHandler");
					}
					if(json.has("uploadDir")){
						uploadDir = json.getString("uploadDir");
					}
				} else if (json.has("message")) {
					message = json.getString("message");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
