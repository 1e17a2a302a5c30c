/*
 * Builds the request that saves a stock-check order. The order's header fields become form fields,
 * and its stock items are serialised into one JSON array string under data.prods. Request code 34
 * makes ApiExecutor parse the reply as a SubmitResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.StockItemInput;

/**
 * 保存盘点记录
 */
public class SaveCheckRequest extends ApiRequest {

	/**
	 * @param authCode
	 * @param token
	 * @param order
	 */
	public SaveCheckRequest(String authCode, String token, CheckOrder order) {
		super(34);
		label = "/app/dms/client/v1/baoCunJingXiaoShangPanDian.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		attributes.put("data.token", token);
		attributes.put("data.dealerId", order.customerId);
		// A null visit id is sent as an empty string; the other order fields are sent as they are.
		attributes.put("data.visit_implement_id", order.seniorVisitId==null?"":order.seniorVisitId);
		attributes.put("data.storehouseId", order.storehouseId);
		attributes.put("data.inventoryType", order.checkType);
		attributes.put("data.date", order.date);
		attributes.put("data.remark", order.remark);
		
		JSONArray jArray = new JSONArray();
		// With no stock items, data.prods is still sent, as the empty array "[]".
		if(order.stockItems!=null){
			for(StockItemInput item:order.stockItems){
				JSONObject jsonObject = new JSONObject();
				try {
				    //string id; string current_stock; string actual_stock; string difference_stock; string remarks;
					jsonObject.put("id", item.getId());
					// Each quantity is parsed to a double, with unparseable or missing text
					// becoming 0.0, then turned back into text and formatted to
					// ProductPriceHelper's maximum decimal length; for example "12" becomes 12.0,
					// then "12.0", before formatting.
					jsonObject.put("current_stock", ProductPriceHelper.formatNumberFixed(""+StringUtils.toDoubleOrDefault(item.getCurrentStock(), 0.0), ProductPriceHelper.getDecimalMaxLength(), false));
					jsonObject.put("actual_stock", ProductPriceHelper.formatNumberFixed(""+StringUtils.toDoubleOrDefault(item.getActualStock(), 0.0), ProductPriceHelper.getDecimalMaxLength(), false));
					jsonObject.put("difference_stock", ProductPriceHelper.formatNumberFixed(""+StringUtils.toDoubleOrDefault(item.getDifferenceStock(), 0.0), ProductPriceHelper.getDecimalMaxLength(), false));
					jsonObject.put("remarks", "");
				} catch (JSONException e) {
					// A JSONException is only logged, and the partly filled object is still
					// appended to the array.
					e.printStackTrace();
				}
				jArray.put(jsonObject);
			}
		}
		
		attributes.put("data.prods", jArray.toString());
	}

}
