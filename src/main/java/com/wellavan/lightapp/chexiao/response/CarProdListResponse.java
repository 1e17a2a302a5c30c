/*
 * Builds the product list for one car from a JSON reply. accepts fails on unparsable JSON or a
 * missing "code"; for code "1" it reads car_id, car_no and each "datas" entry into a Product, and
 * for other codes it keeps only "message". Any exception, including one from a single entry, makes
 * accepts return false, leaving products with the entries read before it.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.Product;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆商品列表
 */
public class CarProdListResponse extends ChexiaoResponse {

	public String code;
	public String message;
	public String carId = "";
	public String carNo = "";

	/**
	 * Filled in reply order; entries without prod_id are skipped.
	 */
	public List<Product> products = new ArrayList<Product>(); 

	public CarProdListResponse() {
		super(258);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					// car_id
					if(!json.isNull("car_id")){
						carId = json.getString("car_id");
					}
					// car_no
					if(!json.isNull("car_no")){
						carNo = json.getString("car_no");
					}
					// datas
					if(!json.isNull("datas")){
						JSONArray datas = json.getJSONArray("datas");
						if(datas != null){
							for(int i = 0; i < datas.length(); i ++){
								JSONObject itemJson = datas.getJSONObject(i);
								// prod data
								if(itemJson != null && !itemJson.isNull("prod_id")){
									Product product = new Product();
									product.setId(Product.parseId(itemJson.getString("prod_id")));

									// amounts
									product.setEnableNum(Double.valueOf(StringUtils.parseDouble(itemJson.getString("enable_num"), 0d)));
									product.setReturnNum(Double.valueOf(StringUtils.parseDouble(itemJson.getString("return_num"), 0d)));
									product.setChangeNum(Double.valueOf(StringUtils.parseDouble(itemJson.getString("change_num"), 0d)));
									// the product store keeps them as the sale, return and exchange counts
									product.setSaleCount(product.getEnableNum());
									product.setReturnCount(product.getReturnNum());
									product.setExchangeCount(product.getChangeNum());
									products.add(product);
								}
							}
						}
					}
				} else if (!json.isNull("message")) {
					message = json.getString("message");
				}
			} else
				isSucc = false;
		} catch (Exception e) {
			isSucc = false;
		}

		return isSucc;
	}

}
