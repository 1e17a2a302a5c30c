/*
 * Builds the save request (code 1008) for one order as form attributes. Order header fields become
 * "data.*" attributes, and each cart item becomes one JSON object in the "data.products" array,
 * filled in from the offline product store. The auth code goes into extras, which
 * StoreReportHelper.sendRequest copies into the HTTP headers. The base-unit quantity sent for each
 * item is the entered quantity times the ratio of the entered unit.
 */
package com.wellavan.lightapp.store.response;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.upload.StoreRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartRequest extends StoreRequest {

	public CartRequest(String authCode, OrderInfo order, String locationType,
			String upload_token) {
		// StoreReportHelper.createResponse maps code 1008 to UploadInfoResponse, and
		// StoreReportThread does not retry requests with this code.
		super(1008);
		this.label = "/app/store/client/v1/saveStore.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}

		attributes.put("data.cm_id", order.cmId);
		attributes.put("data.visit_implement_id", order.seniorVisitId);
		attributes.put("data.location_c", order.locationC);
		attributes.put("data.location_a", order.locationA);
		attributes.put("data.location_type", locationType);
		attributes.put("data.pictures", order.pictures);
		attributes.put("data.remarks", order.remarks);
		JSONArray products;
		products = new JSONArray();
		// Products are written in the order of order.items, with one JSON object per item.
		for (int i = 0; i < order.items.size(); ++i) {
			CartItem cartItem = order.items.get(i);
			JSONObject j = new JSONObject();

			Product product = OfflineProductStore.getInstance(
					ExmobiApp.getInstance()).getProductById(
					cartItem.getProductId());
			// Unit ids may carry a "default" marker, which is stripped before the lookup and
			// before sending. A null unit id leaves unit null, so the ratio below falls back to
			// 1.0.
			OfflineProduct unit = cartItem.getUnitId() == null ? null : OfflineProductStore.getInstance(
					ExmobiApp.getInstance()).getTopUnit(
					cartItem.getUnitId().replace("default", ""));
			OfflineProduct baseUnit = OfflineProductStore.getInstance(
					ExmobiApp.getInstance()).getDefaultUnit(
					cartItem.getProductId());

			try {
				j.put("id", cartItem.getProductId());
				if (!StringUtils.isEmpty(cartItem.getProductionDate())) {
					j.put("dqDate", cartItem.getDueDate());
				}
				if (!StringUtils.isEmpty(cartItem.getProductionDate())) {
					j.put("scDate", cartItem.getProductionDate());
				}
				if (product != null && !StringUtils.isEmpty(product.getValidPeriod())) {
					j.put("validPeriod", product.getValidPeriod());
				}
				// A missing or unparsable qty or price is sent as 0.0.
				j.put("qty", StringUtils.parseDouble(cartItem.getQty(), 0.0));
				j.put("price", StringUtils.parseDouble(cartItem.getPrice(), 0.0));
				j.put("m_remarks", cartItem.getRemarks());
				j.put("input_unit", cartItem.getUnitId() == null ? "" : (cartItem
						.getUnitId().replace("default", "")));
				j.put("base_unit",
						baseUnit == null ? "" : (baseUnit.getUnitId()
								.replace("default", "")));
				// Example: qty "3" with a top-unit ratio of "12" gives 36.0; with no unit the
				// ratio defaults to 1.0, giving 3.0.
				j.put("base_unit_qty",
						StringUtils.parseDouble(cartItem.getQty(),0.0) * StringUtils.parseDouble(unit == null ? null : (unit.getRatio()),1.0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is added even when a JSONException stopped it partway, so it then holds
			// only the fields put before the failure.
			products.put(j);

		}
		attributes.put("data.products", products.toString());
		attributes.put("data.token", upload_token);
	}
}
