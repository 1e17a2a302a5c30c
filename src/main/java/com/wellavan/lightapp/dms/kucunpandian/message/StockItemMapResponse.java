/*
 * Parses a per-product stock summary reply into a map keyed by product id, so one product's values
 * can be looked up directly. The message is kept for any code, while entries are read only when
 * code is "1" and data is present.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.model.StockSummary;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

public class StockItemMapResponse extends ApiResponse {

	/**
	 * Keys are non-empty pd_id values; a repeated pd_id replaces the earlier entry, so the last
	 * one wins.
	 */
	public HashMap<String, StockSummary> itemsById;
	
	public String message;
	
	public String code;
	
	public StockItemMapResponse() {
		super(140);
		itemsById = new HashMap<String, StockSummary>();
	}

	@Override
	public boolean accepts(String content) {
		boolean bSuccess = true;

		try {
			JSONObject reader = new JSONObject(content);
			//{
			//	"code":"1",
			//	"message":"",
			//	"data":[{"pd_id":"...",
			// "pd_unit":"...","pd_unit_name":"...",
			// "pd_unit_ratio":10,
			// "stock_up_quantity":10},...]
			//}
			
			if(!reader.isNull("code")){
				code = reader.getString("code");
				if(!reader.isNull("message")){
					message = reader.getString("message");
				}
				if("1".equalsIgnoreCase(code) && !reader.isNull("data")){
					JSONArray products = reader.getJSONArray("data");
					if(products!=null){
						for(int i = 0; i < products.length(); i++){
							StockSummary item = new StockSummary();
							// JSON fields map onto StockSummary as they stand: pd_unit into name,
							// pd_unit_name into code, pd_unit_ratio into stockQuantity and
							// stock_up_quantity into stockAmount.
							item.id = products.getJSONObject(i).isNull("pd_id")?"":products.getJSONObject(i).getString("pd_id");
							item.name = products.getJSONObject(i).isNull("pd_unit")?"":products.getJSONObject(i).getString("pd_unit");
							item.code = products.getJSONObject(i).isNull("pd_unit_name")?"":products.getJSONObject(i).getString("pd_unit_name");
							item.stockQuantity = StringUtils.toDouble(products.getJSONObject(i).isNull("pd_unit_ratio")?"":products.getJSONObject(i).getString("pd_unit_ratio"));
							item.stockAmount = StringUtils.toDouble(products.getJSONObject(i).isNull("stock_up_quantity")?"":products.getJSONObject(i).getString("stock_up_quantity"));
							// Entries whose pd_id is missing or empty are dropped.
							if(!StringUtils.isEmpty(item.id))itemsById.put(item.id, item);
						}
					}
				}
			}else{
				bSuccess = false;
			}
			
		} catch (Exception e) {
			// Any parsing exception gives false; entries stored before it remain in the map.
			bSuccess = false;
		}
		return bSuccess;
	}

}
