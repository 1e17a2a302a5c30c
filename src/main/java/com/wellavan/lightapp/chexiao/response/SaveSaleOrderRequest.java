/*
 * Builds the save-sales-order request from a SaleOrderData. Order header fields become flat data.*
 * parameters, with money amounts formatted to the amount precision. Sale, return, change and back
 * items are each serialized into their own JSON-array parameter. Items with an empty product id,
 * or whose product is missing from OfflineProductStore, are dropped. Promotion items are expanded
 * into one line per promotion batch detail. Write-off quantities are the item quantity times the
 * top-unit ratio, negated for sale and change lines. fillSaleItem builds the sale-style lines for
 * both the sale and back item loops.
 */
package com.wellavan.lightapp.chexiao.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.SaleOrderData;
import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存销售单
 * 
 */
public class SaveSaleOrderRequest extends ChexiaoRequest {
	
	/**
	 * saleOrder and its saleItems, returnItems, changeItems and backItems lists are iterated
	 * directly, so each must be non-null. isGoOnCreditLow is passed through unchanged.
	 */
	public SaveSaleOrderRequest(String authCode, SaleOrderData saleOrder, String isGoOnCreditLow) {
		super(4100);
		path = "/app/esss/carsale/client/v2/baoCunXiaoShouDan.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		this.params.put("data.token", saleOrder.token);
		this.params.put("data.cm_id", saleOrder.cmId);
		this.params.put("data.isGoOnCreditLow", isGoOnCreditLow);
		this.params.put("data.use_balance_time_str", saleOrder.useBalanceTimeStr);
		// All six amount fields go through formatNumberFixed with the same amount precision, so
		// they share one decimal format.
		this.params.put("data.use_balance_amount", ProductPriceHelper.formatNumberFixed(saleOrder.useBalanceAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.total_amount", ProductPriceHelper.formatNumberFixed(saleOrder.totalAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.discount_amount", ProductPriceHelper.formatNumberFixed(saleOrder.discountAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.deal_amount", ProductPriceHelper.formatNumberFixed(saleOrder.dealAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.receive_amount", ProductPriceHelper.formatNumberFixed(saleOrder.receiveAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.debt_amount", ProductPriceHelper.formatNumberFixed(saleOrder.debtAmount, ProductPriceHelper.getAmountPrecision(), false));
		this.params.put("data.remark", saleOrder.remark);
		this.params.put("data.locationStr", saleOrder.locationStr);
		this.params.put("data.location_type", saleOrder.locationType);
		this.params.put("data.account", saleOrder.account);
		this.params.put("data.emp_id", saleOrder.empId);
		this.params.put("data.visit_implement_id", saleOrder.visitImplementId);
		
		// Collects one JSON object per sold product line for data.saleProducts.
		JSONArray saleProductsArray = new JSONArray();
		for (CartItem item : saleOrder.saleItems) {
			
			if (TextUtils.isEmpty(item.getProductId())) {
				continue;
			}
			try {
				//如果是促销，取出所有产品明细提交
				if(item.isPromotion()!=null && item.isPromotion()) {
					// The cart item's product id is used as the promotion key. A null promotion,
					// or one with no batches, contributes nothing to the array.
					ProductValidity pVal =  JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPromotion(item.getProductId());
					if(pVal!= null && pVal.batches.size() >0) {
						
						//遍历促销中的产品
						for(ProductCacheDetail pDt: pVal.batches) {
							JSONObject obj = new JSONObject();
							
							// Each batch detail becomes a temporary CartItem. For example, a
							// detail quantity of "2" and a promotion quantity of "3" give an
							// amount of 6.0; a value parseDouble cannot read counts through its
							// fallback of 0.
							CartItem temp = new CartItem();
							temp.setProductId(pDt.getProductId());
							temp.setProductId(pDt.getProductCode());
							//让促销的数量*对应产品单套数量=产品数量
							temp.setAmount(StringUtils.parseDouble(pDt.getQuantity(), 0) * StringUtils.parseDouble(item.getQuantity(), 0));
							temp.setSpec(pDt.getUnit());
							temp.setPrice(pDt.getPriceText());
							temp.setSpec(pDt.getSpec());
							
							// 如果fillSaleItem 方法返回false 表示，没有产品明细因为不存在对应产品
							if(fillSaleItem(temp, pDt.getPromotionId(), obj)){
								
								// A detail whose product is absent from the offline store is
								// dropped. Each kept line carries the detail's promotion id.
								saleProductsArray.put(obj);
							}
						}
						
					}
				} else {
					// 如果fillSaleItem 方法返回false 表示，没有产品明细因为不存在对应产品
					JSONObject obj = new JSONObject();
	
					//普通产品
					if(fillSaleItem(item, "", obj)){
						// A plain item passes an empty promotion id, so its line has no
						// promotion_id key.
						saleProductsArray.put(obj);
					}
				}
				
			} catch (JSONException e) {
				// A JSON error is printed and the loop moves on. For a promotion, detail lines
				// already added stay in the array and the remaining details are skipped.
				e.printStackTrace();
			}
		}
		// The array is sent as JSON text; with no usable items it is "[]".
		this.params.put("data.saleProducts", saleProductsArray.toString());
		
		//退货产品
		JSONArray returnProductsArray = new JSONArray();
		// Return items follow the same skip rules as sale items but are built inline, with
		// return_* keys.
		for (CartItem item : saleOrder.returnItems) {
			
			if (TextUtils.isEmpty(item.getProductId())) {
				continue;
			}
			else
			{
				//如果是车销，根据productId，获取产品信息，如果无法获取到该产品，忽略该产品的保存
				OfflineProductStore store = OfflineProductStore.getInstance(ExmobiApp.getInstance());
				// The product is looked up only to check that it exists; its fields are not used.
				Product offlineProduct = store.getProductById(item.getProductId());
				if(offlineProduct == null)
				{
					continue;
				}
			}
			
			JSONObject obj = new JSONObject();
			try {
				
				// The top unit is found by the item's unit string. The ratio stays 1 when none is
				// found or its ratio cannot be parsed.
				OfflineProduct offlineProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(item.getUnit());
				
				double dd = StringUtils.parseDouble(item.getQuantity(), 0);
				//车销相关 系数
				double ratio = 1;
				if(offlineProduct != null)
					ratio = StringUtils.parseDouble(offlineProduct.getRatio(), 1);
				// Return write-offs are positive. For example, quantity "2" with ratio "12" gives
				// 24.0.
				double amount = dd * ratio;
				
				obj.put("id", item.getProductId() + "");
				obj.put("return_price", ProductPriceHelper.formatPrice(item.getPrice(), false));
				obj.put("return_num", ProductPriceHelper.formatQuantityValue(item.getQuantity(), false));
				// replace removes every "default" substring, so a unit of exactly "default" is
				// sent as an empty string.
				obj.put("return_input_unit", item.getUnit().replace("default", ""));
				
				// This flag and the one below select complementary keys: when returns can be sold,
				// the amount goes to write_off_sale_num and write_off_return_num is "0"; otherwise
				// the reverse.
				if(CarSaleHelper.isCarReturnCanSale())
					obj.put("write_off_sale_num", amount+"");
				else
					obj.put("write_off_sale_num", "0");
					
				// Quantity times price, e.g. "2" × "3.5" = 7.0, formatted to the amount precision.
				obj.put("return_amount", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getQuantity(), 0) * StringUtils.parseDouble(item.getPrice(), 0) +"", ProductPriceHelper.getAmountPrecision(), false));
				
				if(CarSaleHelper.isCarReturnCanSale())
					obj.put("write_off_return_num", "0");
				else
					obj.put("write_off_return_num", amount+"");
					
				// Return lines never carry a change write-off.
				obj.put("write_off_change_num", 0+"");
				
				obj.put("return_reason", TextUtils.isEmpty(item.getReason()) ? "" : item.getReason());
				// A null gift flag counts as not a gift.
				obj.put("return_is_gift", (item.isGift()!=null && item.isGift()) ? "1" : "0");
				
				returnProductsArray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		this.params.put("data.returnProducts", returnProductsArray.toString());
		
		//内换货
		JSONArray changeProductsArray = new JSONArray();
		// Change items use the same existence checks, with change_* keys.
		for (CartItem item : saleOrder.changeItems) {
			
			if (TextUtils.isEmpty(item.getProductId())) {
				continue;
			}
			else
			{
				//如果是车销，根据productId，获取产品信息，如果无法获取到该产品，忽略该产品的保存
				OfflineProductStore store = OfflineProductStore.getInstance(ExmobiApp.getInstance());
				Product offlineProduct = store.getProductById(item.getProductId());
				if(offlineProduct == null)
				{
					continue;
				}
			}
			
			JSONObject obj = new JSONObject();
			try {
				//内换货可销售时，冲销数量为0
				double amount = 0;
				// When changes can be sold, both write-offs stay zero. Otherwise amount is
				// -(quantity × ratio): quantity "3" with ratio "6" gives write_off_sale_num
				// "-18.0" and write_off_change_num "18.0".
				if(!CarSaleHelper.isCarChangeCanSale())
				{
					//过去销售冲销数量、内换冲销数量
					OfflineProduct offlineProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(item.getUnit());
					
					double dd = -StringUtils.parseDouble(item.getQuantity(), 0);
					//车销相关 系数
					double ratio = 1;
					if(offlineProduct != null)
						ratio = StringUtils.parseDouble(offlineProduct.getRatio(), 1);
					amount = dd * ratio;
				}
				
				obj.put("id", item.getProductId() + "");
				obj.put("change_num", ProductPriceHelper.formatQuantityValue(item.getQuantity(), false));
				obj.put("change_input_unit", item.getUnit().replace("default", ""));
				
				// The value is plain double text such as "-18.0" or "0.0", not formatted to the
				// quantity precision as sale lines are.
				obj.put("write_off_sale_num", amount+"");
				obj.put("write_off_return_num", "0");
				if(CarSaleHelper.isCarChangeCanSale())
				{
					obj.put("write_off_change_num", 0+"");
				}
				else
				{
					obj.put("write_off_change_num", Math.abs(amount)+"");
				}
				
				obj.put("change_reason", TextUtils.isEmpty(item.getReason()) ? "" : item.getReason());
				
				changeProductsArray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		this.params.put("data.changeProducts", changeProductsArray.toString());
		
		//后台上报的数据
		JSONArray backProductsArray = new JSONArray();
		// Back items are not pre-filtered by an empty product id; only fillSaleItem's store lookup
		// can drop them. Kept lines also carry their book ids.
		for (CartItem item : saleOrder.backItems) {
			JSONObject obj = new JSONObject();
			try {
				
				// 如果fillSaleItem 方法返回false 表示，没有产品明细因为不存在对应产品
				if(fillSaleItem(item, "", obj)){
					obj.put("book_id", item.getBookId());
					obj.put("book_detail_id", item.getBookDetailId());
					backProductsArray.put(obj);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		this.params.put("data.backProducts", backProductsArray.toString());
	}
	
	
	/**
	 * 
	 * @param item
	 * @param promotionId
	 * @param obj
	 * @return 如果返回false 表示，没有产品明细因为不存在对应产品
	 * @throws JSONException
	 */
	private boolean fillSaleItem(CartItem item, String promotionId, JSONObject obj) throws JSONException {
		
		//如果是车销，根据productId，获取产品信息，如果无法获取到该产品，忽略该产品的保存
		OfflineProductStore store = OfflineProductStore.getInstance(ExmobiApp.getInstance());
		// Fills obj with one sale or gift line and returns true. If the product is not in the
		// offline store, it returns false and leaves obj empty.
		Product offlineProduct = store.getProductById(item.getProductId());
		if(offlineProduct == null)
		{
			return false;
		}
		
		//过去销售冲销数量、内换冲销数量
		OfflineProduct topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(item.getUnit());
		
		// The sale write-off is negative. For example, quantity "4" with a top-unit ratio of "6"
		// gives -24.0, formatted to the quantity precision.
		double dd = -StringUtils.parseDouble(item.getQuantity(), 0);
		//车销相关 系数
		double ratio = 1;
		if(topUnit != null)
			ratio = StringUtils.parseDouble(topUnit.getRatio(), 1);
		double amount = dd * ratio;
		 
		
		//如果是促销，取到的item的productId是产品的主键值id
		if(!StringUtils.isEmpty(promotionId)){
			// Only promotion-detail lines get promotion_id; the empty string passed for plain and
			// back items leaves it out.
			obj.put("promotion_id", promotionId);
		}
		
		// Gift lines use gift_* keys and carry no price or amount. Both branches send zero return
		// and change write-offs.
		if(item.isGift()!=null && item.isGift()) {
			obj.put("gift_write_off_sale_num", ProductPriceHelper.formatNumberFixed(amount+"", ProductPriceHelper.getQuantityPrecision(), false));
			
			obj.put("gift_prod_id", item.getProductId() + "");
			obj.put("gift_num", ProductPriceHelper.formatQuantityValue(item.getQuantity(), false));
			obj.put("gift_input_unit", item.getUnit().replace("default", ""));
			obj.put("write_off_return_num", ProductPriceHelper.formatNumberFixed("0", ProductPriceHelper.getQuantityPrecision(), false));
			obj.put("write_off_change_num", ProductPriceHelper.formatNumberFixed("0", ProductPriceHelper.getQuantityPrecision(), false));
		}
		else {
			
			obj.put("id", item.getProductId() + "");
			obj.put("sale_type", item.getSaleType());
			obj.put("sale_price", ProductPriceHelper.formatPrice(item.getPrice(), false));
			obj.put("sale_num", ProductPriceHelper.formatQuantityValue(item.getQuantity(), false));
			obj.put("sale_input_unit", item.getUnit().replace("default", ""));
			obj.put("write_off_sale_num", ProductPriceHelper.formatNumberFixed(amount+"", ProductPriceHelper.getQuantityPrecision(), false));
			// Quantity times price, e.g. "4" × "2.5" = 10.0, formatted to the amount precision.
			obj.put("sale_amount", ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(item.getQuantity(), 0) * StringUtils.parseDouble(item.getPrice(), 0) +"", ProductPriceHelper.getAmountPrecision(), false));
			obj.put("write_off_return_num", ProductPriceHelper.formatNumberFixed("0", ProductPriceHelper.getQuantityPrecision(), false));
			obj.put("write_off_change_num", ProductPriceHelper.formatNumberFixed("0", ProductPriceHelper.getQuantityPrecision(), false));
		}
		
		
		// true tells the caller that obj is complete and should be added to its array.
		return true;
	}
}
