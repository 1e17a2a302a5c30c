/*
 * Builds the save-order call under code 1008, parsed by OrderDataResponse, from a PurchaseOrder.
 * Header fields go as data.* form attributes and the lines as one JSON array in data.products, and
 * the order's extraParams are merged last. Unit details for each line come from the offline
 * product store. OrderRequestThread never retries this code, so one failed send ends the save.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePurchaseRequest extends OrderCommand {
	public SavePurchaseRequest(String authCode, PurchaseOrder order, String locationType, String seriesId, String orderToken){
		super(1008);
		label = "/app/dms/client/v1/purchasemanage_savePurchaseInfo.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// Most text fields pass through nullToEmpty; the receiver fields, token and menu id are
		// put as given and may be null.
		attributes.put("data.id", StringUtils.nullToEmpty(order.orderId));
		attributes.put("data.modify_time_str", StringUtils.nullToEmpty(order.modifyTime));
		attributes.put("data.cm_id", StringUtils.nullToEmpty(order.cmId));
		attributes.put("data.visit_implement_id", StringUtils.nullToEmpty(order.seniorVisitId));
		attributes.put("data.supply_id", StringUtils.nullToEmpty(order.supplierId));
		attributes.put("data.location_c", StringUtils.nullToEmpty(order.locationC));
		attributes.put("data.location_a", StringUtils.nullToEmpty(order.locationA));
		attributes.put("data.location_type", StringUtils.nullToEmpty(locationType));
		attributes.put("data.pictures", StringUtils.nullToEmpty(order.pictures));	
		attributes.put("data.consignment_date",StringUtils.nullToEmpty(order.deliveryDate));
		attributes.put("data.remark", StringUtils.nullToEmpty(order.remark));
		// Amounts are concatenated to text and formatted by formatAmountText; tax and cost are
		// boxed numbers, sent as an empty string when null.
		attributes.put("data.order_amount", ProductPriceHelper.formatAmountText(order.totalAmount + "", false));
		attributes.put("data.receive_name", order.receiveName);
		attributes.put("data.receive_phone", order.receivePhone);
		attributes.put("data.receive_tel", order.receiveTel);	
		attributes.put("data.receive_addr", order.receiveAddr);
		attributes.put("data.date",StringUtils.nullToEmpty(order.date));
		attributes.put("data.token",orderToken);		
		attributes.put("data.order_discount_amount", ProductPriceHelper.formatAmountText(order.orderDiscountAmount + "", false));
		attributes.put("data.order_tax_amount", order.orderTaxAmount == null ? "" : order.orderTaxAmount.doubleValue()+"");
		attributes.put("data.order_cost_amount", order.orderCostAmount== null ? "" : order.orderCostAmount.doubleValue()+"");
		attributes.put("data.menu_id",seriesId);
		
		JSONArray jArray = new JSONArray();
		ProductInfo product;
		OfflineProduct defaultUnit, inputUnit;
		for (int i = 0; i < order.products.size(); i++) {
			JSONObject jObject = new JSONObject();
			product = order.products.get(i);
			// The default unit is looked up by product id and the input unit by the line's order
			// unit; either may come back null.
			defaultUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(product.getProductId());
			inputUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(product.getOrderUnit());
			
			try {
				jObject.put("id", product.getProductId());
				jObject.put("order_price", ProductPriceHelper.formatPrice(product.getPrice(), false));
				jObject.put("order_count", ProductPriceHelper.formatQuantityValue(product.getCount(), false));
				// Line amount is count times price as doubles, with 0.0 passed as the default:
				// count 3 and price 2.5 give 7.5 before formatting.
				jObject.put("order_amount", ProductPriceHelper.formatAmountText(StringUtils.toDouble(product.getCount(), 0.0) * StringUtils.toDouble(product.getPrice(), 0.0) + "", false));
				jObject.put("remark", product.getRemark() == null ? "" : product.getRemark());
				// is_gift is "1" only when getGift is non-null and true, so null counts as not a
				// gift.
				jObject.put("is_gift", product.getGift() != null && product.getGift() ? "1" : "0");
				// The substring default is removed from both unit names, so boxdefault is sent as
				// box.
				jObject.put("order_input_unit", product.getOrderUnit() == null ? "" : product.getOrderUnit().replace("default", ""));
				jObject.put("base_unit", defaultUnit == null ? "" : defaultUnit.getUnitName().replace("default", ""));
				// Base-unit count is count times the input unit's rate, with 1.0 used when no
				// input unit was found: count 2 at rate 12 gives 24.0.
				jObject.put("order_base_unit_count", ProductPriceHelper.formatQuantityText((StringUtils.toDouble((product.getCount()), 0.0) * (inputUnit==null ? 1.0:StringUtils.toDouble(inputUnit.getRate(), 1.0))) + "", false));
				jObject.put("promotion_id", product.getPromotionId() == null ? "" : product.getPromotionId());
				// countPairs entries are written after the fixed keys, so a pair with the same
				// name replaces that key.
				for(String key : product.countPairs.keySet())
				{
					jObject.put(key, product.countPairs.get(key));
				}
			} catch (JSONException jE) {
				jE.printStackTrace();
			}
			jArray.put(jObject);
		}
		
		attributes.put("data.products",jArray.toString());
		// Merged last, so extraParams replace any same-named attribute set above.
		attributes.putAll(order.extraParams);
	}
}
