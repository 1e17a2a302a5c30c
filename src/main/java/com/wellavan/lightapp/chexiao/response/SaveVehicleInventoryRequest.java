/*
 * Builds the vehicle-inventory save request from a ChexiaoProductList. The order's productCode,
 * quantity, spec and unit fields are sent as car_id, inventoryType, date and remark. The
 * orderItems, giftItems and returnItems lists are serialized the same way into data.prods,
 * data.change_prods and data.return_prods. Each entry holds the item id and its current, actual
 * and difference stock, each parsed and reformatted to the quantity precision.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductItem;

/**
 * 车辆盘点修改单据
 * 
 */
public class SaveVehicleInventoryRequest extends ChexiaoRequest {

	/**
	 * order must be non-null; its three item lists may be null.
	 */
	public SaveVehicleInventoryRequest(String authCode, String token, ChexiaoProductList order) {
		super(34);
		path = "/app/esss/carsale/client/v2/baoCunCheLiangPanDian.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		this.params.put("data.token", token);

		// The field-to-parameter mapping here is fixed; changing a field's meaning in
		// ChexiaoProductList changes what the endpoint receives.
		this.params.put("data.car_id", order.productCode);
		this.params.put("data.inventoryType", order.quantity);

		this.params.put("data.date", order.spec);
		this.params.put("data.remark", order.unit);

		// A null list leaves its array empty, so the parameter is sent as "[]".
		JSONArray prodsJsonArray = new JSONArray();
		if(order.orderItems != null) {
			for (ProductItem item : order.orderItems) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", item.getId());
					// Stock text that parseDouble cannot read falls back to 0 and is sent as zero
					// formatted to the quantity precision. For example, "3" becomes 3.0 before
					// formatting.
					obj.put("current_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getCurrentStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("actual_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getActualStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("difference_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getDifferenceStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The put sits outside the try, so an entry is still added even when a JSON error
				// stopped it being filled completely.
				prodsJsonArray.put(obj);
			}
		}
		this.params.put("data.prods", prodsJsonArray.toString());

		// Gift items fill data.change_prods with the same per-item fields as the product list.
		JSONArray changeProdsJsonArray = new JSONArray();
		if(order.giftItems != null) {
			for (ProductItem item : order.giftItems) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", item.getId());
					obj.put("current_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getCurrentStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("actual_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getActualStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("difference_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getDifferenceStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				changeProdsJsonArray.put(obj);
			}
		}
		this.params.put("data.change_prods", changeProdsJsonArray.toString());

		// Return items are built the same way for data.return_prods.
		JSONArray returnProdsJsonArray = new JSONArray();
		if(order.returnItems != null) {
			for (ProductItem item : order.returnItems) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", item.getId());
					obj.put("current_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getCurrentStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("actual_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getActualStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));
					obj.put("difference_stock", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getDifferenceStock(), 0)+"", ProductPriceHelper.getQuantityPrecision(), false));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				returnProdsJsonArray.put(obj);
			}
		}
		this.params.put("data.return_prods", returnProdsJsonArray.toString());

	}
}
