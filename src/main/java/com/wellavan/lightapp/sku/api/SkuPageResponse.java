/*
 * Parses one page of SKU report summaries into the skus list; unlike the detail reply, "data" here
 * is an array. The same code and message contract applies: false only for missing "code" or a read
 * error.
 */
package com.wellavan.lightapp.sku.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.sku.http.SkuResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuPageResponse extends SkuResponse {
	public String code;
	public String message;

	/**
	 * Stays 0 when the reply has no page_size; the fallback of 20 applies only when the key holds
	 * non-numeric text.
	 */
	public int pageSize;

	public List<SKUReport> skus = new ArrayList<SKUReport>();

	public SkuPageResponse() {
		super(260);
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			if(jobj.has("code")){
				code = jobj.getString("code");

				if("1".equalsIgnoreCase(code)){
					
					if(jobj.has("page_size")){
						pageSize = StringUtils.parseInt(jobj.getString("page_size"), 20);
					}
					
					if(jobj.has("data")){
						JSONArray dataArr = jobj.getJSONArray("data");

						if(dataArr != null){
							for(int i = 0; i < dataArr.length(); i++){

								JSONObject ele = dataArr.getJSONObject(i);
								// Entries without an id are skipped and never reach skus.
								if(ele == null || !ele.has("id")){
									continue;
								}

								SKUReport sku = new SKUReport();

								sku.id = ele.has("id") ? ele.getString("id") : "";

								sku.cmName = ele.has("cm") ? ele.getString("cm") : "";

								sku.stdNum = ele.has("std_num") ?StringUtils.parseInt(ele.getString("std_num"), 0) : 0;

								sku.actualNum = ele.has("actual_num") ? StringUtils.parseInt(ele.getString("actual_num"), 0) : 0;

								sku.missNum = ele.has("miss_num") ? StringUtils.parseInt(ele.getString("miss_num"), 0) : 0;

								//标准SKU为0，则额外SKU是0
								if(sku.stdNum == 0){
									sku.extNum = 0;
								} else {

									// Example: std_num "0" with ext_num "3" stores extNum 0, the
									// same rule SkuDetailResponse applies to is_ext.
									sku.extNum = ele.has("ext_num") ? StringUtils.parseInt(ele.getString("ext_num"), 0) : 0;
								}

								// The creation time comes from create_date here, while the detail
								// reply uses create_time.
								sku.createTime = ele.has("create_date") ? ele.getString("create_date") : "";

								sku.creatorName = ele.has("creator_name") ? ele.getString("creator_name") : "";

								sku.timestamp = ele.has("timestamp") ? ele.getString("timestamp") : "";


								this.skus.add(sku);
							}
						}
					}
				} else {
					//查询出错
					if(jobj.has("message")){
						this.message = jobj.getString("message");
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// A failure after some entries were added returns false with skus partly filled.
			return false;
		}
		return true;
	}
}
