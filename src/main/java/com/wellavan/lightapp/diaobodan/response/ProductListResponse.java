/*
 * Builds a list of ProductInfo from a product-list reply. On code "1", each object in the data
 * array becomes one product appended to products; on any other code, only message is kept. A
 * missing code or any parse exception makes accepts return false.
 */
package com.wellavan.lightapp.diaobodan.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.diaobodan.net.AllocationResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取产品列表接口响应
 *
 */
public class ProductListResponse extends AllocationResponse {

	public String code;
	public String message;
	/**
	 * accepts never resets this list, so reusing an instance for a second reply appends to the
	 * earlier entries.
	 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	
	public ProductListResponse(){
		super(130);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			if(!json.has("code"))
				return false;
			
			code = json.getString("code");
			
			if("1".equalsIgnoreCase(code)){
				if(json.has("data")){
					JSONArray data = json.getJSONArray("data");
					if(data != null){
						for(int i = 0; i < data.length(); ++i){
							JSONObject jsonObj = data.getJSONObject(i);
							if(jsonObj != null){
								
								ProductInfo product = new ProductInfo();
								product.setProductId(jsonObj.has("id") ? jsonObj.getString("id") : "");
								product.setPrice(StringUtils.parseNumber(jsonObj.has("price") ? jsonObj.getString("price") : ""));
								// shelfLife holds the quantity as text: "num":"3" parses to 3.0
								// and becomes "3.0", while a missing num gives "0".
								product.shelfLife = jsonObj.has("num") ? StringUtils.toDouble(jsonObj.getString("num"), 0.00) + "" : 0+"";
								product.unit = jsonObj.has("num_unit") ? jsonObj.getString("num_unit") : "";
								product.productName = jsonObj.has("name") ? jsonObj.getString("name") : "";
								product.categoryId = jsonObj.has("spec") ? jsonObj.getString("spec") : "";
								product.description = jsonObj.has("barcode") ? jsonObj.getString("barcode") : "";
								product.imageUrl = jsonObj.has("code") ? jsonObj.getString("code") : "";
								product.categoryName = jsonObj.has("name_spec") ? jsonObj.getString("name_spec") : "";
								product.brand = jsonObj.has("prop_values") ? jsonObj.getString("prop_values") : "";
								// isNull covers both an absent units key and a JSON null, so such
								// products leave remark unset.
								if(!jsonObj.isNull("units")){
									JSONArray jsonArray = jsonObj.getJSONArray("units");
									for (int k=0; k<jsonArray.length(); k++){
										JSONObject json_data = jsonArray.getJSONObject(k);
										// The first unit flagged is_base "1" supplies remark and
										// ends the search; for units [{is_base 0, unit_name box},
										// {is_base 1, unit_name piece}], remark becomes piece.
										if(!json_data.isNull("is_base")){
											String unit_name=json_data.getString("is_base");
											if("1".equals(unit_name)){
												product.remark=json_data.getString("unit_name");
												break;
											}
										}
									}
								}
								this.products.add(product);
							}
						}
					}
				}
			}else{
				if(json.has("message")){
					this.message = json.getString("message");
				}
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
