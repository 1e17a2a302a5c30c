/*
 * Builds the code 1008 save request from a ContendSale and a token. Header fields come first, then
 * sale fields as form values, then every cart line serialised into one JSON array under
 * query.details. RequestThread does not retry this code, so a failed save is reported once.
 */
package com.wellavan.lightapp.salesJP.net.api;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.ContendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveContendRequest extends ContendRequest
{

	public SaveContendRequest(String authencode, ContendSale sale, String token)
	{
		super(1008);
		label = "/app/bas_pd/client/v1/contend/contendManage_saveData.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			extras.put("auth-code", authencode);
		}
		catch (Exception ex)
		{
		}

		attributes.put("query.customer_id", sale.customerId);

		attributes.put("query.visit_implement_id", sale.visitImplementId);

		attributes.put("query.pictures", sale.pictures);

		attributes.put("query.remarks", sale.remarks);

		attributes.put("query.sale_time", sale.submitSaleTime);

		attributes.put("query.sale_amount", sale.amount.toString());

		JSONArray array = new JSONArray();
		for (int i = 0; i < sale.details.size(); i++)
		{
			JSONObject objCart = new JSONObject();
			CartItem item = sale.details.get(i);
			OfflineProductStore.getInstance(
					ExmobiApp.getInstance()).getDefaultUnit(item.getProductId());
			OfflineProductStore.getInstance(
					ExmobiApp.getInstance()).getTopUnit(item.getUnitId());

			// A JSONException on one line is printed and the partly filled object is still added
			// to the array.
			try
			{
				objCart.put("id", item.getProductId());
				objCart.put("price", StringUtils.toDouble(item.getPrice(), 0.0));
				objCart.put("num", StringUtils.toDouble(item.getNum(), 0.0));

				// The line amount is computed here rather than taken from the item: price "2.5"
				// and num "4" give 10.0, and an unparsable value counts as 0.0 through the
				// fallback.
				double price = StringUtils.toDouble(item.getPrice(), 0.0);
				double num = StringUtils.toDouble(item.getNum(), 0.0);
				objCart.put("amount", price * num);
				String remark = item.getRemarks();
				// A null remark is sent as "" so the key is always present in the line object.
				if(remark == null){
					remark = "";
				}
				objCart.put("remarks",remark);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			array.put(objCart);
		}
		attributes.put("query.details", array.toString());

		// The token goes in the last form field; it is passed through without change.
		attributes.put("query.token", token);

	}

}
