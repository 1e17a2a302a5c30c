/*
 * Parses a server reply whose "code" field decides the outcome: on "1" the "data" value is kept as
 * text, otherwise any "message" is kept. accepts returns false only when "code" is absent or
 * parsing throws.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandResult;

import org.json.JSONObject;

/**
 * 响应数据
 * 
 * 
 */
public class DataResponse extends CommandResult {
	public String resultCode4;
	public String message;
	public String data;

	public DataResponse() {
		super(108);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject root = new JSONObject(data);
			if (!root.isNull("code")) {
				resultCode4 = root.getString("code");
				if ("1".equalsIgnoreCase(resultCode4)) {
					if(!root.isNull("data")){
						this.data = root.getString("data");
					}
					
				} else if (!root.isNull("message")) {
					message = root.getString("message");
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
