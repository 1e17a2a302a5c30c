/*
 * Parses a JSON reply into code, message and a list of DingHuoHui goods, passing 103 to the
 * OrderResponse constructor. accepts returns false when the text is not valid JSON or has no code
 * field. Otherwise it returns true, even when code is not "1".
 */
package com.wellavan.lightapp.dinghuohui.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.lightapp.dinghuohui.net.OrderResponse;

/**
 * 货物列表响应
 */
public class GoodsListResponse extends OrderResponse {

    public String code;

    public String message;

    // 货物列表
    public List<DingHuoHui> goods;

	public GoodsListResponse() {
		super(103);
	}

	@Override
	public boolean accepts(String s) {
		try {
            JSONObject jsonObject = new JSONObject(s);

            // A reply without a code field is rejected before any field is assigned.
            if (!jsonObject.has("code"))
                return false;

            code = jsonObject.getString("code");
            if (jsonObject.has("message"))
                message = jsonObject.getString("message");

            // data 这节点可省略
            if (("1").equalsIgnoreCase(code) && jsonObject.has("data")) {
                goods = new ArrayList<DingHuoHui>();
                // If data is not an array, getJSONArray throws and accepts returns false, but code
                // and message are already assigned by then.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        DingHuoHui tmp = new DingHuoHui();

                        // Each field maps onto an unrelated DingHuoHui setter (brand into spec,
                        // price_type into batch number, type into picture URL); readers of goods
                        // must use these same getters. Missing or JSON-null fields become "".
                        tmp.setSpec(object.isNull("brand_name") ? "" : object
                                .getString("brand_name"));// 品牌
                        tmp.setCode(object.isNull("id") ? "" : object
                                .getString("id")); // id
                        tmp.setStoreName(object.isNull("name") ? "" : object
                                .getString("name"));// name
                        tmp.setBatchNo(object.isNull("price_type") ? "" : object
                                .getString("price_type")); // 价格类型
                        tmp.setPictureUrl(object.isNull("type") ? "" : object
                        		.getString("type")); // type

                        // Goods are added in the same order as the data array.
                        goods.add(tmp);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
		
	}
	
	
}
