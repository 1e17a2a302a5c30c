/*
 * Parses one JSON reply into public fields through accepts, which returns false when the body
 * cannot be parsed or has no "code". The detail values are read from the nested "data" object only
 * when code is "1"; for any other code, a "message" is kept if one is present.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONObject;

public class AmountDetailResponse extends ChexiaoResponse {
	public String code;
	public String message;
	/**
	 * modifyTime and cmId start as empty strings, but amount stays null when the reply has no
	 * amount.
	 */
	public String modifyTime = "";
	public String amount;
	public String cmId = "";

	public AmountDetailResponse() {
		super(147);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if(!json.isNull("data")){
						JSONObject detail = json.getJSONObject("data");
						if(detail != null){
							// modify_time_str
							if(!detail.isNull("modify_time_str")){
								modifyTime = detail.getString("modify_time_str");
							}
							// amount
							if(!detail.isNull("amount")){
								amount = detail.getString("amount");
							}
							// cm_id
							if(!detail.isNull("cm_id")){
								cmId = detail.getString("cm_id");
							}
						}
					}
				} else if (!json.isNull("message")) {
					message = json.getString("message");
				}
			} else {
				isSucc = false;
			}
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

}
