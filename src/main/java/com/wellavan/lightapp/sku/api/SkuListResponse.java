/*
 * Parses the JSON reply of the SKU list query into page limits and a list of ProductInfo entries
 * through accepts. As in the detail reply, false means the text lacked a "code" key or a read
 * failed. A code other than "1" returns true, with the server text in message.
 */
package com.wellavan.lightapp.sku.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sku.http.SkuResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuListResponse extends SkuResponse {
	public String code;
	public String message;
	
	public int skuNum = 0; // 合格SKU数
	/**
	 * The same numbers serve as field defaults and parse fallbacks, so a missing or non-numeric
	 * pic_max_num or pic_size_limit leaves 1 and 1024.
	 */
	public int picMaxNum = 1;
	public int picSizeLimit = 1024 ;
	
	public List<ProductInfo> skus = new ArrayList<ProductInfo>();
	
	public SkuListResponse() {
		super(257);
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
						
						if(data.has("sku_num")){
							this.skuNum = StringUtils.parseInt(data.getString("sku_num"), 0);
						}
						
						if(data.has("pic_max_num")){
							this.picMaxNum = StringUtils.parseInt(data.getString("pic_max_num"), 1);
						}
						
						if(data.has("pic_size_limit")){
							this.picSizeLimit = StringUtils.parseInt(data.getString("pic_size_limit"), 1024);
						}
						
						if(data.has("skus")){
							JSONArray skus = data.getJSONArray("skus");
							if(skus != null){
								for(int i = 0; i < skus.length(); i++){
									JSONObject sku = skus.getJSONObject(i);
									// Entries without product_id are dropped rather than added
									// with empty fields.
									if(sku.has("product_id")){
										ProductInfo productInfo = new ProductInfo();
										productInfo.setProductId(sku.getString("product_id"));
										productInfo.productName = sku.has("product_name") ? sku.getString("product_name") : "";
										productInfo.productSpec = sku.has("product_spec") ? sku.getString("product_spec") : "";
										productInfo.productCode = sku.has("product_code") ? sku.getString("product_code") : "";
										// This reply reads the property from the key
										// "product_porp".
										productInfo.productProp = sku.has("product_porp") ? sku.getString("product_porp") : "";
										productInfo.productType = sku.has("product_type") ? sku.getString("product_type") : "";
										
										// These flags are the negated form of the detail reply's:
										// only an explicit "0" sets notExt or notMiss true, so a
										// missing key gives false.
										String isExt = sku.has("is_ext") ? sku.getString("is_ext") : "";
										if("0".equals(isExt)){
											productInfo.setNotExt(true);
										} else {
											productInfo.setNotExt(false);
										}
										
										String isMiss = sku.has("is_miss") ? sku.getString("is_miss") : "";
										if("0".equals(isMiss)){
											productInfo.setNotMiss(true);
										} else {
											productInfo.setNotMiss(false);
										}
										
										this.skus.add(productInfo);
									}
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
			// Products parsed before a failing entry stay in skus even though false is returned.
			return false;
		}
		return true;
	}
}
