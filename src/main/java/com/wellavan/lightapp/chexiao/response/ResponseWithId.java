/*
 * Parses a JSON reply into the public id, code and message fields. A reply is accepted whenever
 * code is present and not JSON null, so the caller must read code to tell success from failure.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import org.json.JSONObject;

public class ResponseWithId extends ChexiaoResponse {
	public String id;
	public String code;
	public String message;

	public ResponseWithId() {
		super(134);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);

			if (!jsonObj.isNull("code")) {
				this.code = jsonObj.getString("code");
				// Code "1" reads only id, and any other code reads only message. After a success,
				// message is not set by this call; after a failure, id is not set.
				if ("1".equalsIgnoreCase(this.code)) {
					if (!jsonObj.isNull("id")) {
						id = jsonObj.getString("id");
					}
				} else if (!jsonObj.isNull("message")) {
					message = jsonObj.getString("message");
				}

				return true;

			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

}
