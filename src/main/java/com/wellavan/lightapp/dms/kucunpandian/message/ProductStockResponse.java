/*
 * Parses the dealer stock reply into Product objects holding product id and quantity. Code "1"
 * fills products from the datas array; any other code keeps only the message.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;
import com.wellavan.lightapp.product.model.Product;

/**
 * 获取经销商库存
 */
public class ProductStockResponse extends ApiResponse {

	/**
	 * Starts empty in the constructor; accepts only appends to it, so it stays empty on a
	 * non-success code.
	 */
	public List<Product> products;
	
	public String code;
	
	public String message;
	
	public ProductStockResponse() {
		super(139);
		products = new ArrayList<Product>();
	}

	@Override
	public boolean accepts(String content) {
		boolean bSuccess = true;
		
		try {
			JSONObject reader = new JSONObject(content);
			
			if(!reader.isNull("code")){
				code = reader.getString("code");
				if("1".equalsIgnoreCase(code)){
					if(!reader.isNull("datas")){
						JSONArray stocks = reader.getJSONArray("datas");
						if(stocks!=null){
							for(int i = 0; i < stocks.length(); i++){
								Product product = new Product();
								product.setProdId(stocks.getJSONObject(i).isNull("prod_id")?"":stocks.getJSONObject(i).getString("prod_id"));
								product.setNum(StringUtils.toDouble(stocks.getJSONObject(i).isNull("num")?"":stocks.getJSONObject(i).getString("num")));
								products.add(product);
							}
						}
					}
				}else{
					if(!reader.isNull("message")){
						message = reader.getString("message");
					}
				}
			}else{
				bSuccess = false;
			}
			
		} catch (Exception e) {
			bSuccess = false;
		}
		return bSuccess;
	}

}
