/*
 * Reads only the result code of replies that carry no data, plus the server message when the code
 * is not "1".
 */
package com.wellavan.lightapp.sku.api;

import com.wellavan.lightapp.sku.http.SkuResponse;

import org.json.JSONObject;

public class StatusResponse extends SkuResponse {
	public String code;
	public String message;

	public StatusResponse() {
		super(258);
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			if(jobj.has("code")){
				code = jobj.getString("code");
				if(!"1".equalsIgnoreCase(code) && jobj.has("message")){
					this.message = jobj.getString("message");
				}
			} else {
				// Only a missing "code" or unparsable text returns false; a failure code still
				// counts as accepted.
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
