/*
 * Builds the save request for a purchase order. Order header values become data.* form fields, and
 * each product line is serialized into a JSON array sent as data.products, with unit details
 * looked up in the offline product store. It is created with code 1008, which createResponse maps
 * to DataStringResponse and which OrderReportThread never retries.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.OrderReportRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *保存版订单请求
 */
public class SavePurchaseRequest extends OrderReportRequest  {

	public SavePurchaseRequest(String authCode, OrderInfo orderInfo, String locationType, String menuId, String token) {
		super(1008);
		this.label = "/app/dms/client/v1/ordermanage_savePurchaseInfo.action";
		this.extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try{
    		extras.put("auth-code", authCode);            			
		}catch(Exception e){}
		
		// Header strings pass through nullToEmpty, so missing values are sent as empty strings;
		// the receive_* fields, token and menuId below are put without that step.
		this.attributes.put("data.id", StringUtils.nullToEmpty(orderInfo.id));
		this.attributes.put("data.modify_time_str", StringUtils.nullToEmpty(orderInfo.modifyTimeStr));
		
		this.attributes.put("data.cm_id", StringUtils.nullToEmpty(orderInfo.cmId));
		this.attributes.put("data.visit_implement_id", StringUtils.nullToEmpty(orderInfo.visitId));
		this.attributes.put("data.supply_id", StringUtils.nullToEmpty(orderInfo.supplyId));
		this.attributes.put("data.location_c", StringUtils.nullToEmpty(orderInfo.locationC));
		this.attributes.put("data.location_a", StringUtils.nullToEmpty(orderInfo.locationA));
		this.attributes.put("data.location_type", StringUtils.nullToEmpty(locationType));
		this.attributes.put("data.pictures", StringUtils.nullToEmpty(orderInfo.pictures));
		this.attributes.put("data.consignment_date", StringUtils.nullToEmpty(orderInfo.consignmentDate));
		this.attributes.put("data.remark", StringUtils.nullToEmpty(orderInfo.remark));
		
		// The amount becomes text by string concatenation and is then normalized by
		// formatAmountText before it is sent.
		String orderAmount = orderInfo.orderAmount + "";
		orderAmount = ProductPriceHelper.formatAmountText(orderAmount, false);
		this.attributes.put("data.order_amount", orderAmount);

		this.attributes.put("data.receive_name", orderInfo.receiveName);
		this.attributes.put("data.receive_phone", orderInfo.receivePhone);
		this.attributes.put("data.receive_tel", orderInfo.receiveTel);
		this.attributes.put("data.receive_addr", orderInfo.receiveAddr);
		this.attributes.put("data.date", StringUtils.nullToEmpty(orderInfo.date));
		this.attributes.put("data.token", token);
		// A null tax or cost amount is sent as an empty string; otherwise the double text is sent,
		// so 3 becomes 3.0.
		this.attributes.put("data.order_tax_amount", orderInfo.orderTaxAmount == null ? "" : orderInfo.orderTaxAmount.doubleValue() + "");
		this.attributes.put("data.order_cost_amount", orderInfo.orderCostAmount == null ? "" : orderInfo.orderCostAmount.doubleValue() + "");
        this.attributes.put("data.menu_id", menuId);
		
		/* 构建订单-商品数据 */
		JSONArray productsJsonArray = new JSONArray();
		// Each product needs two store lookups: its default unit by product id and the top unit
		// for its input unit. Either lookup may return null.
		for (int i = 0; i < orderInfo.products.size(); i++) {
			JSONObject productsJsonObject = new JSONObject();
			ProductInfo productInfo = orderInfo.products.get(i);
			OfflineProduct defaultUnitModel = OfflineProductStore.getInstance(ExmobiApp.getInstance())
					.getDefaultUnit(productInfo.getProductId());
			OfflineProduct inputUnitModel = OfflineProductStore.getInstance(ExmobiApp.getInstance())
					.getTopUnit(productInfo.getInputUnit());

			String orderCount;
			double inputUnitRate;
			try {

				productsJsonObject.put("id", productInfo.getProductId());
				productsJsonObject.put("order_price",
						ProductPriceHelper.formatPrice(StringUtils.toDouble(productInfo.getOrderPrice(), 0), false));
				productsJsonObject.put("order_count",
						ProductPriceHelper.formatQuantityText("" + StringUtils.toDouble(productInfo.getOrderCount(), 0), false));
				// The line amount is count times price, with unparsable values read as 0; count 2
				// and price 3.5 give 7.0 before formatting.
				double amount = StringUtils.toDouble(productInfo.getOrderCount(), 0) * StringUtils.toDouble(productInfo.getOrderPrice(), 0);
				String orderAmout = amount + "";
				orderAmout = ProductPriceHelper.formatAmountText(orderAmout, false);
				productsJsonObject.put("order_amount",orderAmout);
				productsJsonObject.put("remark", productInfo.getRemark() == null ? "" : productInfo.getRemark());
				productsJsonObject.put("is_gift",
						productInfo.isGift() == null ? "0" : (productInfo.isGift() == true ? "1" : "0")); // 是否赠品
				productsJsonObject.put("order_input_unit",
						productInfo.getInputUnit() == null ? "" : productInfo.getInputUnit().replace("default", ""));
				productsJsonObject.put("base_unit",
						defaultUnitModel == null ? "" : defaultUnitModel.getUnitName().replace("default", ""));

				orderCount = "" + StringUtils.toDouble(productInfo.getOrderCount(), 0);
				// The base-unit count is the order count times the input unit's rate. The rate is
				// 1 when no unit is found or its rate does not parse, so 3 of a unit with rate 12
				// gives 36.0 before formatting.
				if (inputUnitModel == null) {
					inputUnitRate = 1;
				} else {
					inputUnitRate = StringUtils.toDouble(inputUnitModel.getUnitRate(), 1);
				}
				productsJsonObject.put("order_base_unit_count",
						ProductPriceHelper.formatQuantityText((StringUtils.toDouble(orderCount, 0) * inputUnitRate) + "", false));
				productsJsonObject.put("promotion_id",productInfo.getPromotionId() == null ? "" : productInfo.getPromotionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			productsJsonArray.put(productsJsonObject);
		}

		this.attributes.put("data.products", productsJsonArray.toString());

		// Extra parameters are added last, so any key matching one set above replaces that value.
		this.attributes.putAll(orderInfo.extraParams);
	}
}
