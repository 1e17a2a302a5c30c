/*
 * Turns the suggested-order reply into two parallel lists: Product objects and the CartItem built
 * from each. For code "1", each data entry with an id is looked up in the offline product store,
 * reset, and given its default order unit. It is then filled from the JSON, with the price
 * multiplied by the product's unit ratio and the quantities divided by it. accepts returns false
 * when code is missing or the JSON is malformed; other codes are accepted and leave both lists
 * empty.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 使用建议订货量订货
 */

public class MakeSuggestOrderResponse extends ProductResponse {
	public String code;
	public String message;
	
	/**
	 * 转化为实际的Product
	 */
	public List<Product> products = new ArrayList<Product>();
	
	/**
	 * 转化为订单
	 */
	public List<CartItem> suggestedItems = new ArrayList<CartItem>();

	public MakeSuggestOrderResponse() {
		super(129);
	}

	@Override
	public boolean accepts(String content) {
		boolean enabled = true;
		try {
			 JSONObject jsonObject = new JSONObject(content);
			 // code must be present and non-null, or the reply is rejected; message is read
			 // whenever present, even on success.
			 if(!jsonObject.isNull("code")){
				 code = jsonObject.getString("code");
				 if(!jsonObject.isNull("message")){
					 message = jsonObject.getString("message");
				 }

				// Only code "1" parses data; any other code is still accepted, with products and
				// suggestedItems left empty.
				if("1".equalsIgnoreCase(code)){
					// code == 1
					if(!jsonObject.isNull("data")){
						JSONArray dataArray = jsonObject.getJSONArray("data");
						JSONObject obj = null;
						MakeSuggestOrderResponse response = this;
						for(int i=0;i<dataArray.length();++i){
							obj = dataArray.getJSONObject(i);
							// Entries that are null or lack an id are skipped, so the two lists
							// stay parallel, one product and one item per kept entry.
							if(obj == null || obj.isNull("id")){
								continue;
							}
							// 编码
							String pId = obj.isNull("id") ? "" : obj.getString("id");
							
							Product tempProduct = OfflineProductStore.getInstance(
									ExmobiApp.getInstance())
									.getProductById(pId);

							Product product = null;
							if (tempProduct != null) {
								// A product found in the offline store is the starting point,
								// through new Product(tempProduct); otherwise a blank Product is
								// used. The fields below are overwritten in both cases.
								product = new Product(tempProduct);
							} else {
								product = new Product();
							}
							
							// 重置数据
							product.setOrderPrice((Double)null);
							product.setOrderAmount((Double)null);
							product.setRealInventory("");
							product.setOrderRemark("");
							
							product.setId(pId);
							// the order lines are in the product's default unit, as the list shows them
							OfflineProduct orderUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(pId);
							product.orderUnitId = orderUnit.getUnitId();
							product.orderUnitName = orderUnit.getUnitName();
				
							// 售价
							String price = obj.isNull("price") ? "" : obj
									.getString("price");
							product.setPrice(StringUtils.toDouble(price, 0d)
									* StringUtils.toDouble(product.getUnitRatio(), 1d));
				
							// 推荐订量
							String suggestQuantity = obj.isNull("suggest_num") ? ""
									: obj.getString("suggest_num");
							double suggestQuantityDoubleValue = StringUtils.toDouble(suggestQuantity, 0d);
							double scale = StringUtils.toDouble(product.getUnitRatio(), 1d);
							// Quantities go the other way and are divided by the ratio. For
							// example, suggest_num "30" with ratio "12" gives 2.5, which is then
							// formatted with getDecimalMaxLength and stripped of trailing zeros.
							double quantity = suggestQuantityDoubleValue / scale;
							product
									.setSuggestQuantity(StringUtils.stripTrailingZeros(ProductPriceHelper
											.formatNumberFixed(quantity + "",
													ProductPriceHelper
															.getDecimalMaxLength(),
													false)));
				
							// 安全库存
							String safeStoreQuantity = obj.isNull("safe_inventory") ? ""
									: obj.getString("safe_inventory");
							// Safe and real inventory get the same divide, format and strip
							// treatment; realInventory, cleared to an empty string above, is
							// filled here.
							product.setSafeInventory(StringUtils.stripTrailingZeros(ProductPriceHelper
									.formatNumberFixed(
											(StringUtils.toDouble(safeStoreQuantity, 0d) / StringUtils.toDouble(product.getUnitRatio(), 1d))
													+ "",
											ProductPriceHelper
													.getDecimalMaxLength(),
											false)));
				
							// 实际库存量
							String realStoreQuantity = obj.isNull("real_inventory") ? ""
									: obj.getString("real_inventory");
							product.setRealInventory(StringUtils.stripTrailingZeros(ProductPriceHelper
									.formatNumberFixed(
											(StringUtils.toDouble(realStoreQuantity, 0d) / StringUtils.toDouble(product.getUnitRatio(), 1d)) + "",
											ProductPriceHelper
													.getDecimalMaxLength(),
											false)));
							
							response.products.add(product);
							
							
							CartItem simpleItem = new CartItem();
							simpleItem.setProductId(product.getId());
							// The cart item takes the scaled price computed above, not the raw
							// server price.
							simpleItem.setPrice(product.getPrice());
							// Quantity is the suggested quantity set above; unit comes from the
							// product's order fields.
							simpleItem.setQuantity(product.getOrderQuantity());
							simpleItem.setUnitId(product.getOrderUnitId());
							simpleItem.setUnitName(product.getOrderUnitName());
							
							response.suggestedItems.add(simpleItem);
						}
					}
				}
			 }else {
				 enabled = false;
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			enabled = false;
		}
		return enabled;
	}

}
