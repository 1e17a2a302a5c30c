/*
 * Reads a product form reply into a CarInfo plus a list of raw field entries. accepts returns
 * false only for unparsable JSON or a missing "code"; after that it returns true, even for other
 * codes or a later parse error. For code "1" with "data", each entry goes into fields and, by its
 * code, into info.id, info.values or the joined prod_id.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.CarInfo;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFormResponse extends ChexiaoResponse {
	public String code;
	public String message;
	public CarInfo info;
	public List<ChexiaoContact> fields = new ArrayList<ChexiaoContact>();

	public ProductFormResponse() {
		super(129);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = false;
		try {
			JSONObject json = new JSONObject(result);
			if (json.isNull("code"))
				return isSucc;
			isSucc = true;

			code = json.getString("code");

			if (!json.isNull("message")) {
				message = json.getString("message");
			}

			if (!"1".equalsIgnoreCase(code))
				return true;

			if (!json.isNull("data")) {
				info = new CarInfo();
				// modifytimestr and needVerify are read from the top level, not from data;
				// needVerify is true only for exactly "Y".
				if (!json.isNull("modifytimestr"))
					info.modifyTime = json.getString("modifytimestr");
				if (!json.isNull("needVerify")) {
					String mp = json.getString("needVerify");
					info.needVerify = "Y".equals(mp);
				}

				String prod_id = "";
				String spec = "";
				JSONArray arr = json.getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject j = arr.getJSONObject(i);
					if (null == j) {
						continue;
					}
					String name = "", value = "", comp_id = "", label_code = "";

					name = !j.isNull("name") ? j.getString("name") : "";
					value = !j.isNull("value") ? j.getString("value") : "";
					comp_id = !j.isNull("compid") ? j.getString("compid") : "";
					label_code = !j.isNull("code") ? j.getString("code") : "";

					// 同时添加在field列表里面
					ChexiaoContact field = new ChexiaoContact();
					field.contactId = comp_id;
					field.contactName = value;
					field.contactPhone = name;
					field.contactEmail = label_code;
					fields.add(field);

					if ("id".equals(label_code)) {
						info.id = value;
					}
					if ("prod_id".equals(label_code)) {
						// 商品编号
						prod_id = value;
					} else if ("spec".equals(label_code)) {
						// 商品规格
						spec = value;
					} else {
						info.values.put(label_code, value);
					}
				}

				// For prod_id "P01" and spec "500ml", the stored prod_id is "P01500ml"; when one
				// of them is missing, the other is stored alone.
				if (!StringUtils.isEmpty(prod_id + spec)) {
					// prod_id是prod_id + spec 拼接而成
					info.values.put("prod_id", prod_id + spec);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return isSucc;
		}
		return true;
	}
}
