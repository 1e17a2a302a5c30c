/*
 * Reads a location-check reply into string fields, copying code, message, wait_approv, location
 * and location_a only when present, so missing keys keep their empty-string defaults.
 */
package com.wellavan.lightapp.kehu.response;

import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

/**
 * 客户位置校验
 */
public class LocationCheckResponse extends CmResponse {
	/** 处理结果码 */
	public String code = "";
	/** 处理结果描述 */
	public String message = "";
	/** 当前位置的位置描述 */
	public String location = "";
	/** 原位置的位置描述 */
	public String locationA = "";
	/** 待审核信息 */
	public String waitApprov = "";

	public LocationCheckResponse() {
		super(107);
	}

	@Override
	public boolean accepts(String text) {
		boolean ret = false;
		try {
			JSONObject body = new JSONObject(text);
			if (body.has("code")) {
				code = body.getString("code");
			}
			if (body.has("message")) {
				message = body.getString("message");
			}
			if (body.has("wait_approv")) {
				waitApprov = body.getString("wait_approv");
			}
			if (body.has("location")) {
				location = body.getString("location");
			}
			if (body.has("location_a")) {
				locationA = body.getString("location_a");
			}
			// Any exception, such as text that is not a JSON object, is swallowed and accepts
			// returns false; fields read before the failure keep their new values.
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
