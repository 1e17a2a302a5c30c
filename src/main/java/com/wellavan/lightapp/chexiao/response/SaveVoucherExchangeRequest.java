/*
 * Builds the voucher-exchange save request from a ChexiaoGroup. The group's id, name and code fill
 * the token, customer and visit parameters, and each cart item becomes one JSON object in
 * data.products.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoGroup;
import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 保存兑换奖卷
 * 
 *
 */
public class SaveVoucherExchangeRequest extends ChexiaoRequest {
	
	public SaveVoucherExchangeRequest(String authCode, ChexiaoGroup vehicleOrderData) {
		super(4101);
		path = "/app/esss/carsale/client/v2/baoCunJiangJuanDuiHuan.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// groupId is sent as data.token, groupName as data.cm_id, and groupCode as
		// data.visit_implement_id.
		this.params.put("data.token", vehicleOrderData.groupId);
		this.params.put("data.cm_id", vehicleOrderData.groupName);
		this.params.put("data.visit_implement_id", vehicleOrderData.groupCode);
		
		JSONArray vehicleProductsJsonArray = new JSONArray();
		// vehicleOrderData.items must be non-null; every item is included, with no product-id or
		// store check.
		for (CartItem item : vehicleOrderData.items) {
			
			JSONObject obj = new JSONObject();
			try {
				
				obj.put("prod_id", item.getProductId());
				// Quantity "5" gives write_off_sale_num "-5.0", with num "5.0"; an unreadable
				// quantity falls back to 0. These values are raw double text, not
				// precision-formatted.
				obj.put("write_off_sale_num", -StringUtils.parseDouble(item.getQuantity(), 0)+"");
				
				obj.put("ticket_num", StringUtils.parseDouble(item.getTicketNum(), 0)+"");
				obj.put("num", StringUtils.parseDouble(item.getQuantity(), 0)+"");
				// Removes every "default" substring from the unit text.
				obj.put("input_unit", item.getUnit().replace("default", ""));
				
				vehicleProductsJsonArray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		this.params.put("data.products", vehicleProductsJsonArray.toString());
	}
}
