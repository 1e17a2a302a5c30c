/*
 * Builds the form-encoded save request for an order. Header fields become "data." form keys, and
 * the product lines are serialized into one JSON array under "data.products". For each line, unit
 * details come from the offline product store to compute the count in base units. Entries in the
 * order's extParams are added last, after all fixed keys.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandRequest;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存
 * 
 * 
 */
public class SaveOrderRequest extends CommandRequest {

	public SaveOrderRequest(String authCode, OrderInfo order, String addressType, String menuId, String token) {
		super(1008);
		url = "/app/dms/client/v1/cardistributionmanage_saveOrderInfo.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// nullToEmpty sends absent header values as empty strings in the form.
		params.put("data.id", StringUtils.nullToEmpty(order.id));
		params.put("data.modify_time_str", StringUtils.nullToEmpty(order.modifyTimeStr));
		params.put("data.cm_id", StringUtils.nullToEmpty(order.cmId));
		params.put("data.visit_implement_id", StringUtils.nullToEmpty(order.visitImplementId));
		params.put("data.supply_id", StringUtils.nullToEmpty(order.supplyId));
		params.put("data.location_c", StringUtils.nullToEmpty(order.locationC));
		params.put("data.location_a", StringUtils.nullToEmpty(order.locationA));
		params.put("data.location_type", StringUtils.nullToEmpty(addressType));
		params.put("data.pictures", StringUtils.nullToEmpty(order.pictures));

		params.put("data.consignment_date", StringUtils.nullToEmpty(order.consignmentDate));
		params.put("data.remark", StringUtils.nullToEmpty(order.remark));
		params.put("data.receive_name", order.receiveName);
		params.put("data.receive_phone", order.receivePhone);
		params.put("data.receive_tel", order.receiveTel);
		params.put("data.receive_addr", order.receiveAddr);
		// The order's createTime is sent as the order date.
		params.put("data.date", StringUtils.nullToEmpty(order.createTime));
		params.put("data.from_storehouse", StringUtils.nullToEmpty(order.fromStorehouse));
		params.put("data.token", token);
		// String concatenation would turn a null amount into the text "null", so the discount,
		// tax and cost lines check for null first.
		params.put("data.order_discount_amount", order.orderDiscountAmount == null ? "" : ("" + order.orderDiscountAmount));
		params.put("data.order_tax_amount", order.orderTaxAmount == null ? "" : ("" + order.orderTaxAmount.doubleValue()));
		params.put("data.order_cost_amount", order.orderCostAmount == null ? "" : ("" + order.orderCostAmount.doubleValue()));
		params.put("data.menu_id", menuId);

		// Each product line becomes one JSON object; the array is sent as a single string field.
		JSONArray products = new JSONArray();
		for (int i = 0; i < order.products.size(); i++) {
			JSONObject product = new JSONObject();
			ProductInfo p = order.products.get(i);
		
			// The default unit is looked up by product id and sent as base_unit; the top unit is
			// looked up by the line's input unit and supplies the conversion ratio.
			OfflineProduct defaultUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(p.getProductId());
			OfflineProduct topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(p.getInputUnit());
			
			try {
				product.put("id", p.getProductId());
				// Price and count fall back to 0 when missing or unparsable; the line amount is
				// count times price, so price 2.5 and count 4 send "10.0".
				product.put("order_price", "" + StringUtils.toDouble(p.getPrice(), 0d));
				product.put("order_count", "" + StringUtils.toDouble(p.getCount(), 0d));
				product.put("order_amount", "" + StringUtils.toDouble(p.getCount(), 0d) * StringUtils.toDouble(p.getPrice(), 0d));
				
				product.put("remark", p.getRemark() == null ? "" : p.getRemark());
				product.put("is_gift", p.getGift() == null || !p.getGift().booleanValue() ? "0" : "1");

				// The literal text "default" is stripped from unit ids before sending.
				product.put("order_input_unit", p.getInputUnit() == null ? "" : p.getInputUnit().replace("default", ""));
				product.put("base_unit", defaultUnit == null ? "" : defaultUnit.getUnit().replace("default", ""));
				double inputUnitCount = StringUtils.toDouble(p.getCount(), 0d);
				// count converted to the base unit by the input unit's ratio
				double baseUnitRatio = topUnit == null ? 1d : StringUtils.toDouble(topUnit.getRatio(), 1d);
				// Example: 3 units with a ratio of 12 send 36.0; when no top unit is found or the
				// ratio is unparsable, the ratio is 1 and the count is sent unchanged.
				product.put("order_base_unit_count", inputUnitCount * baseUnitRatio);
				product.put("promotion_id", p.getPromotionId() == null ? "" : p.getPromotionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			products.put(product);
		}

		params.put("data.products", products.toString());
		params.putAll(order.extParams);

	}
}
