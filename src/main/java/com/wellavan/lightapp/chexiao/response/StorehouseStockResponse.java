/*
 * Reads per-storehouse stock from a JSON reply's "data" array when code is "1", filling two linked
 * views. storehouses lists each storehouse's id and name, and stockMap maps that same id to the
 * CartItems built from its "prods" array. message is kept for any code.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取仓库的库存
 */
public class StorehouseStockResponse extends ChexiaoResponse {

	public String code;
	public String message;
	public List<ChexiaoCheckItem> storehouses = new ArrayList<ChexiaoCheckItem>();
	/**
	 * Keyed by storehouse id, which equals the code of the matching entry in storehouses. A
	 * repeated id replaces the earlier stock list while storehouses keeps both entries, and a
	 * storehouse without an id is keyed by the empty string.
	 */
	public HashMap<String, List<CartItem>> stockMap = new HashMap<String, List<CartItem>>();

	public StorehouseStockResponse() {
		super(149);
	}

	/**
	 * Parse errors after "code" are swallowed and the reply still counts as accepted; only a
	 * missing "code", or a body that cannot be parsed, returns false.
	 */
	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				if ("1".equalsIgnoreCase(code)) {
					if(!json.isNull("data")){
						JSONArray datas = json.getJSONArray("data");
						if(datas != null && datas.length() > 0){
							for (int i = 0; i < datas.length(); i++) {
								JSONObject data = datas.getJSONObject(i);
								ChexiaoCheckItem item = new ChexiaoCheckItem();
								List<CartItem> stocks = new ArrayList<CartItem>();
								// code
								String storehouseId = !data.isNull("storehouse") ? data.getString("storehouse") : "";
								// label
								String storehouseName = !data.isNull("storehouse_name") ? data.getString("storehouse_name") : "";
								item.code = storehouseId;
								item.label = storehouseName;
								// The storehouse is added before its prods are read. If prods is
								// missing, the entry stays in storehouses with no stockMap entry,
								// and the remaining storehouses are skipped.
								storehouses.add(item);
								// stock
								JSONArray prods = data.getJSONArray("prods");
								for (int j = 0; j < prods.length(); j++) {
									JSONObject prod = prods.getJSONObject(j);
									CartItem stock = new CartItem();
									stock.setInputUnit(!prod.isNull("input_unit") ? prod.getString("input_unit") : "");
									stock.setInputUnitName(!prod.isNull("input_unit_name") ? prod.getString("input_unit_name") : "");
									stock.setProductId(!prod.isNull("product_id") ? prod.getString("product_id") : "");
									// total_num fills both totalNum and num; a missing value is
									// passed to parseNumber as an empty string.
									stock.setTotalNum(StringUtils.parseNumber(!prod.isNull("total_num") ? prod.getString("total_num") : ""));
									stock.setNum(StringUtils.parseNumber(!prod.isNull("total_num") ? prod.getString("total_num") : ""));
									stocks.add(stock);
								}
								stockMap.put(storehouseId, stocks);
							}
						}
					}
				} 
			} else {
				isSucc = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (code == null)
				isSucc = false;
		}

		return isSucc;
	}
}
