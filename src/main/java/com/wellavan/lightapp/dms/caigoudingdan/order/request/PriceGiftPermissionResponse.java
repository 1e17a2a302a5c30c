/*
 * Parses the price and gift permission reply that SettingHandler consumes. A non-null code makes
 * the reply accepted, and on code "1" each flag is read.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import org.json.JSONObject;

public class PriceGiftPermissionResponse extends OrderResponse {
	public String code;
	public String message;
	
	/** 是否能修改价格 true:能  false:不能 */
    public boolean canModifyPrice;
    /** 是否能修改赠品 true:能  false:不能 */
    public boolean canModifyGift;
	
	public PriceGiftPermissionResponse() {
		super(131);
	}
	
	@Override
	public boolean accepts(String jsonStr) {
		try {
			JSONObject result = new JSONObject(jsonStr);
			if (!result.isNull("code")) {
				code = result.getString("code");

				if ("1".equalsIgnoreCase(code)) {
					// A flag becomes true only for the string "1"; an absent, null or other value
					// leaves it at its default of false.
					if(!result.isNull("canModifyPrice") && "1".equals(result.getString("canModifyPrice"))){
						canModifyPrice = true;
					}
					if(!result.isNull("canModifyGift") && "1".equals(result.getString("canModifyGift"))) {
						canModifyGift = true;
					}
				}else {
					// On failure codes only message is read, and both flags stay false.
					if (!result.isNull("message")) {
						message = result.getString("message");
					}
				}
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}
