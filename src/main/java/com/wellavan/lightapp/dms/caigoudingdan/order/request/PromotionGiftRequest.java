/*
 * Asks the promotion endpoint which gifts a cart earns, under code 1030 parsed by
 * PromotionGiftResponse. The cart goes as one jsonCondition field holding cm_id and a pd_infos
 * array of product id, unit id, quantity and price.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionGiftRequest extends OrderCommand {
	public PromotionGiftRequest(String authCode, String cmId, List<CartItem> items){
		super(1030);
		label = "/app/promotion/client/v1/getV2PromotionGiftPds.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		HashMap<String, String> attr = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("cm_id", cmId);
			JSONArray jsonArr = new JSONArray();
			// items must be non-null. Quantity and price become doubles, with 0.0 passed as the
			// default, and then text again by concatenation, so 3 gives 3.0 and ten million gives
			// 1.0E7, before formatNumberFixed applies the configured decimal length.
			for (int i = 0; i < items.size(); i++) {
				CartItem item = items.get(i);
				JSONObject jo = new JSONObject();
				jo.put("pd_id", item.getProductId());
				jo.put("unit_id", item.getUnitId());
				jo.put("num", ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(item.getQuantity(), 0.0)+"", ProductPriceHelper.getDecimalMaxLength(), false));
				jo.put("price", ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(item.getPrice(), 0.0)+"", ProductPriceHelper.getPriceDecimalMaxLength(), false));
				jsonArr.put(jo);
			}
			object.put("pd_infos", jsonArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		attr.put("jsonCondition", object.toString());
		attributes.putAll(attr);
	}
}
