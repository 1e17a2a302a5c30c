/*
 * Parses the JSON reply of the SKU detail query into one SKUReport and its product list through
 * the accepts hook of SkuResponse. accepts returns false only when the text is not a JSON object
 * with a "code" key or a read fails. A code other than "1" still returns true and leaves the
 * server text in message, so callers must check code themselves.
 */
package com.wellavan.lightapp.sku.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.sku.http.SkuResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuDetailResponse extends SkuResponse {
	public String code;
	public String message;
	/**
	 * Stays null unless code is "1" and the reply holds a "data" object.
	 */
	public SKUReport sku;
	
	public SkuDetailResponse() {
		super(260);
	}
	
	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			if(jobj.has("code")){
				code = jobj.getString("code");
				
				if("1".equalsIgnoreCase(code)){
					if(jobj.has("data")){
						JSONObject data = jobj.getJSONObject("data");
						sku = new SKUReport();
						
						if(data.has("cm")){
							sku.cmName = data.getString("cm");
						}
						
						if(data.has("std_num")){
							// Counts arrive as strings and fall back to 0 when not numeric, so
							// "abc" gives stdNum 0.
							sku.stdNum = StringUtils.parseInt(data.getString("std_num"), 0);
						}
						
						if(data.has("actual_num")){
							sku.actualNum = StringUtils.parseInt(data.getString("actual_num"), 0);
						}
						
						if(data.has("miss_num")){
							sku.missNum = StringUtils.parseInt(data.getString("miss_num"), 0);
						}
						
						if(data.has("ext_num")){
							sku.extNum = StringUtils.parseInt(data.getString("ext_num"), 0);
						}
						
						if(data.has("pic")){
							sku.pic = data.getString("pic");
						}
						
						if(data.has("create_time")){
							sku.createTime = data.getString("create_time");
						}
						
						if(data.has("creator_name")){
							sku.creatorName = data.getString("creator_name");
						}
						
						if(data.has("remarks")){
							sku.remarks = data.getString("remarks");
						}
						
						if(data.has("detail")){
							JSONArray details = data.getJSONArray("detail");
							if(details != null){
								for(int i = 0; i < details.length(); i++){
									JSONObject product = details.getJSONObject(i);
									
									ProductInfo productInfo = new ProductInfo();
									// The chained assignments copy each value into a second field
									// as well, and an absent key becomes an empty string.
									productInfo.productName = productInfo.name = product.has("product_name") ? product.getString("product_name") : "";
									productInfo.productSpec = product.has("product_spec") ? product.getString("product_spec") : "";
									productInfo.productCode = productInfo.code = product.has("product_code") ? product.getString("product_code") : "";
									productInfo.productType = productInfo.className = product.has("product_type") ? product.getString("product_type") : "";
									
									String isExt ="";
									// A product counts as extra only when is_ext is "1" and stdNum
									// is positive. stdNum is parsed before this loop, so a reply
									// with std_num "0" marks every product as not extra.
									if(product.has("is_ext")){
										isExt = product.getString("is_ext");
										if("1".equals(isExt) && sku.stdNum > 0){
											isExt = "1";
										} else {
											isExt = "0";
										}
									}
									if("1".equals(isExt)){
										productInfo.setExt(true);
									} else {
										productInfo.setExt(false);
									}
									
									// Any is_miss value other than "1", a missing key included,
									// marks the product as not missing.
									String isMiss = product.has("is_miss") ? product.getString("is_miss") : "";
									if("1".equals(isMiss)){
										productInfo.setMiss(true);
									} else {
										productInfo.setMiss(false);
									}
									
									productInfo.productProp = product.has("product_prop") ? product.getString("product_prop") : "";
									
									sku.products.add(productInfo);
								}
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
			// A JSON error partway through the detail array returns false, yet sku may already
			// hold the products added before it.
			return false;
		}
		return true;
	}
}
