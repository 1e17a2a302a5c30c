/*
 * Reads a JSON object reply into code, message and data. accepts returns false only on
 * JSONException. Missing keys fall back to "0", the default message, or null data.
 */
package com.wellavan.lightwork.directory.net.detail;

import com.wellavan.lightwork.directory.net.DirectoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonnelDetailResponse extends DirectoryResponse {
	
	public String code = "0";
    public String message = "";
    public JSONObject data;
	
	public PersonnelDetailResponse() {
		super(1);
	}
	
	@Override
	public boolean accepts(String content) {
		boolean result = false;
        try {
            JSONObject json = new JSONObject(content);
            this.code = json.optString("code", "0");
            this.message = json.optString("message", "初始化失败");
            this.data = json.optJSONObject("data");
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

		return result;
	}
}
