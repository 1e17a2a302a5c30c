/*
 * Builds the form-encoded save-order request entirely in the constructor, so the request is
 * complete once constructed. Header fields of an OrderInfo are copied into flat "data.*"
 * parameters. Each product line, and each promotion with its nested products, is serialised into
 * JSON array strings. Location, device, token and receiver fields follow, and the order's extra
 * parameters are added last. headers, params and path are not declared here, so they are inherited
 * from OrderRequest.
 */
package com.wellavan.lightapp.order.api;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.request.OrderRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveOrderRequest extends OrderRequest{
	public SaveOrderRequest(String authCode, OrderInfo orderInfo, String locationType, String isGoOnCreditLow, String token){
		super(1008);
		
		path = "/app/order/client/v2/saveOrder.action";
		// The content type matches the flat key-value params, which carry nested data only as JSON
		// text.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// Any exception from putting the auth-code header is swallowed, so construction always
		// continues.
		try{
			headers.put("auth-code", authCode);
		}catch (Exception e) {
		}
		
		params.put("data.id", StringUtils.nullToEmpty(orderInfo.id));
		params.put("data.modify_time_str", StringUtils.nullToEmpty(orderInfo.modifyTimeStr));
		params.put("data.cm_id", StringUtils.nullToEmpty(orderInfo.cmId));
		params.put("data.storehouse", StringUtils.nullToEmpty(orderInfo.storehouseId));
		params.put("data.visit_implement_id", StringUtils.nullToEmpty(orderInfo.seniorVisitId));
		
		params.put("data.dealer", StringUtils.nullToEmpty(orderInfo.supplierId));
		params.put("data.location_c", StringUtils.nullToEmpty(orderInfo.locationC));
		params.put("data.location_a", StringUtils.nullToEmpty(orderInfo.locationA));
		params.put("data.location_type", StringUtils.nullToEmpty(locationType));
		params.put("data.pictures", StringUtils.nullToEmpty(orderInfo.photoNames));
		params.put("data.submit_date", StringUtils.nullToEmpty(orderInfo.submitTime));
		params.put("data.consignment_date", StringUtils.nullToEmpty(orderInfo.deliveryDate));
		params.put("data.order_remark", StringUtils.nullToEmpty(orderInfo.remark));
		params.put("data.order_status", StringUtils.nullToEmpty(orderInfo.orderStatus));
		// price and discount are turned into strings by concatenation with "" before they are
		// formatted as amounts.
		params.put("data.order_amount", ProductPriceHelper.formatAmountText(orderInfo.price + "", false));
		params.put("data.discount_amount", ProductPriceHelper.formatAmountText(orderInfo.discount + "", false));
		params.put("data.sale_order_type", StringUtils.nullToEmpty(orderInfo.orderTypeCode));
		params.put("data.isGoOnCreditLow", StringUtils.nullToEmpty(isGoOnCreditLow));
		params.put("data.out_order_no", StringUtils.nullToEmpty(orderInfo.outNo));
		
		JSONArray productsArray = new JSONArray();
		for ( int i=0; i < orderInfo.products.size(); i++){
			JSONObject product = new JSONObject(); 
			ProductInfo tempInfo = orderInfo.products.get(i);
			
			// The offline store is looked up twice: for the product's default unit by product id,
			// and for the top unit by the line's input unit. Either result may be null, and the
			// fields below fall back accordingly.
			OfflineProduct defaultProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(tempInfo.getProductId());
			OfflineProduct topProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(tempInfo.getInputUnit());
			try {
				product.put("id", tempInfo.getProductId());
				product.put("price", ProductPriceHelper.formatPrice(tempInfo.getPrice(), false));
				product.put("order_count", ProductPriceHelper.formatQuantityValue(tempInfo.getOrderCount(), false));
				// The line amount is count times price, each parsed with 0 as the fallback. For
				// example, count "3" and price "2.5" give 7.5 before formatting, and an unparsable
				// count or price makes the amount 0.
				product.put("order_amount", ProductPriceHelper.formatAmountText( "" + StringUtils.parseDoubleOrDefault(tempInfo.getOrderCount(), 0) * StringUtils.parseDoubleOrDefault(tempInfo.getPrice(), 0), false));
				product.put("remarks", tempInfo.getRemarks() == null ? "" : tempInfo.getRemarks());
				// Every occurrence of the substring "default" is removed from the unit ids before
				// sending; a null input unit becomes "".
				product.put("input_unit", tempInfo.getInputUnit() == null ? "" : tempInfo.getInputUnit().replace("default", ""));
				product.put("base_unit", defaultProduct == null ? "" : defaultProduct.getBaseUnit().replace("default", ""));
				// The base-unit count is the ordered count times the top unit's rate. The rate
				// falls back to 1 when no top unit is found or its rate does not parse, so 2 at
				// rate 12 gives 24, and 2 with no top unit gives 2. The confirm count on the next
				// line uses the same value.
				product.put("base_unit_order_count", ProductPriceHelper.formatQuantityText("" + StringUtils.parseDoubleOrDefault(tempInfo.getOrderCount(), 0) * (topProduct == null ? 1 : StringUtils.parseDoubleOrDefault(topProduct.getRate(), 1)), false));
				product.put("base_unit_confirm_count", ProductPriceHelper.formatQuantityText("" + StringUtils.parseDoubleOrDefault(tempInfo.getOrderCount(), 0) * (topProduct == null ? 1 : StringUtils.parseDoubleOrDefault(topProduct.getRate(), 1)), false));
				// A null gift flag is sent as "0", the same as false.
				product.put("is_gift", tempInfo.getIsGift() != null && tempInfo.getIsGift() ? "1" : "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			productsArray.put(product);
		}
		
		// The whole product array is sent as one JSON string under a single form field.
		params.put("data.products", productsArray.toString());
		
		JSONArray promotionArray = new JSONArray();
		// Each promotion becomes an object whose amount is price times quantity, with the same 0
		// fallbacks; for example, 4 at 10 gives 40. Its batches go into a nested products array.
		for ( int i=0; i < orderInfo.promotions.size(); i++){
			JSONObject promotion = new JSONObject();
			ProductValidity validity = orderInfo.promotions.get(i);
			try {
				promotion.put("promotion_id", validity.getPromotionId());
				promotion.put("num", ProductPriceHelper.formatQuantityValue(validity.quantity, false));
				promotion.put("price", ProductPriceHelper.formatPrice(validity.getPrice(), false));
				promotion.put("amount", (ProductPriceHelper.formatAmountText("" + StringUtils.parseDoubleOrDefault(validity.getPrice(), 0) * StringUtils.parseDoubleOrDefault(validity.quantity, 0), false)));
				
				JSONArray promoteProductArray = new JSONArray();
				for ( int j=0; j<validity.batches.size(); j++){
					JSONObject product = new JSONObject();
					ProductCacheDetail productBatch = validity.batches.get(j);
					product.put("id", productBatch.getId());
					product.put("price", ProductPriceHelper.formatPrice(productBatch.getPrice(), false));
					product.put("is_gift", productBatch.getIsGift() != null && productBatch.getIsGift() ? "1":"0");
					product.put("num", ProductPriceHelper.formatQuantityValue(productBatch.getQuantity(), false));
					product.put("input_unit", productBatch.getInputUnit());
					
					promoteProductArray.put(product);
				}
				
				// The nested products are stored as a JSON string inside the promotion object, so
				// data.promotions holds JSON text that contains further escaped JSON text.
				promotion.put("products", promoteProductArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			promotionArray.put(promotion);
		}
		params.put("data.promotions", promotionArray.toString());
		
		// Unlike the order fields above, these values are put without nullToEmpty.
		params.put("data.locate_lie", orderInfo.mockLocation);
		params.put("data.is_escape_phone", orderInfo.isEscapePhone);
		params.put("data.cellid", orderInfo.cellId);
		params.put("data.mcc", orderInfo.mcc);
		params.put("data.mnc", orderInfo.mnc);
		params.put("data.lac", orderInfo.lac);
		params.put("data.radioType", orderInfo.radioType);
		params.put("data.os", orderInfo.os);
		params.put("data.phoneModel", orderInfo.phoneModel);
		params.put("data.province", orderInfo.province);
		params.put("data.city", orderInfo.city);
		params.put("data.area", orderInfo.area);
		params.put("data.street", orderInfo.street);
		params.put("data.city_code", orderInfo.cityCode);
		params.put("data.poi", orderInfo.poi);
		params.put("data.token", token);

		params.put("data.receive_name", orderInfo.receiveName);
		params.put("data.receive_phone", orderInfo.receivePhone);
		params.put("data.receive_tel", orderInfo.receiveTel);
		params.put("data.receive_addr", orderInfo.receiveAddr);

		// The order's extra parameters are added after every built-in field.
		params.putAll(orderInfo.extraParams);
	}
}
