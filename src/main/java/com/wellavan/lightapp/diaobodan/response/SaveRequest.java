/*
 * Builds the save call for a TransferOrder: the auth code goes in a header, the order's scalar
 * values become data.* form fields, and its products are packed into one JSON array string under
 * data.products. RequestExecutor parses the reply as a CreateIdResponse.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: 保存调拨单
 */
public class SaveRequest extends AllocationRequest {
    public SaveRequest(String authCode, TransferOrder transferOrder, String token) {
        super(1028);
        this.label = "/app/esss/carsale/client/v2/baoCunDiaoBoDan.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        this.attributes.put("data.id", transferOrder.id);
        this.attributes.put("data.token", token);
        this.attributes.put("data.from_storehouse_id", transferOrder.outWarehouseId);
        this.attributes.put("data.to_storehouse_id", transferOrder.inWarehouseId);
        this.attributes.put("data.modifyTime",transferOrder.modifyTime);
        this.attributes.put("data.emp", transferOrder.emp);
        this.attributes.put("data.date", transferOrder.date);
        this.attributes.put("data.remark", transferOrder.remark);
        
        JSONArray jsonPrds = new JSONArray();
        // Each product becomes {id, num, input_unit}; a product whose put throws is left out of
        // the array instead of failing the request.
        for(ProductInfo item : transferOrder.products) {
        	try {
        		JSONObject mJsonObj = new JSONObject();
        		mJsonObj.put("id", item.getProductId());
        		mJsonObj.put("num", item.getNum());
        		mJsonObj.put("input_unit", item.getInputUnit());
        		jsonPrds.put(mJsonObj);
			} catch (Exception e) {
			
			}
        }
        // An empty product list still sends "[]".
        this.attributes.put("data.products", jsonPrds.toString());
    }
}
