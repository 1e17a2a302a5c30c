/*
 * Stores refreshed token values from a reply's data object in the LoginConfig singleton rather
 * than in fields of its own, and returns false only when parsing throws.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class TokenRefreshResponse extends LoginResponse {

	public TokenRefreshResponse() {
		super(136);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);

			if (jsonObject.has("data")) {
				JSONObject subObject = jsonObject.getJSONObject("data");
				// token的缓存保存
				if (subObject.has("zk_expiretime")) {
					// Each value is written independently, so a reply carrying only zk_token
					// leaves the stored expiry and refresh token unchanged.
					LoginConfig.getInstance().setZkExpireTime(subObject.getString("zk_expiretime"));
				}
				if (subObject.has("zk_token")) {
					LoginConfig.getInstance().setZkToken(subObject.getString("zk_token"));
					FileLog.writeErrorLog("token retoken");
				}
				if (subObject.has("zk_retoken")) {
					LoginConfig.getInstance().setZkRetoken(subObject.getString("zk_retoken"));
				}

			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
