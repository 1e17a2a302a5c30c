/*
 * Extends a product with the order and return figures of one return line, read from a JSON object.
 * parseJson first lets the parent read its own fields, then reads each figure as a string and
 * converts it with 0.0 as the default handed to the converter; a missing key also gives 0. The
 * return price and returned amount instead go through ProductPriceHelper.resolvePrice with this
 * summary as context. The display text is fixed once, at the end of parsing.
 */
package com.wellavan.lightapp.returngoods.model;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderSummary extends Product {
	public double orderCount;//下单数量
	public double orderAmount;//下单折扣后金额
	public double orderPrice;//下单单价
	public double returnCount;//退货数量
	public double returnPrice;//	退货单价
	public double productReturnAmount;//退货折扣后金额
	public double productReturnCount;//退货箱数
	public double productConfirmAmount;//可出库折扣后金额
	public double productConfirmCount;//可出库数量
	/**
	 * Cached at the end of parseJson; it is not recomputed if fields change later.
	 */
	public String displayText;
	@Override
	public void parseJson(JSONObject jObj) throws JSONException {
		super.parseJson(jObj);
		if(jObj.has("returnCount")){
			this.returnCount = StringUtils.toDouble(jObj.getString("returnCount"), 0.0);
		}else{
			this.returnCount = 0;
		}
		if(jObj.has("orderAmount")){
			this.orderAmount = StringUtils.toDouble(jObj.getString("orderAmount"), 0.0);
		}else{
			this.orderAmount = 0;
		}
		if(jObj.has("orderCount")){
			this.orderCount = StringUtils.toDouble(jObj.getString("orderCount"), 0.0);
		}else{
			this.orderCount = 0;
		}
		if(jObj.has("orderPrice")){
			this.orderPrice = StringUtils.toDouble(jObj.getString("orderPrice"), 0.0);
		}else{
			this.orderPrice = 0;
		}
		if(jObj.has("productReturnCount")){
			this.productReturnCount = StringUtils.toDouble(jObj.getString("productReturnCount"), 0.0);
		}else{
			this.productReturnCount = 0;
		}
		if(jObj.has("productConfirmAmount")){
			this.productConfirmAmount = StringUtils.toDouble(jObj.getString("productConfirmAmount"), 0.0);
		}else{
			this.productConfirmAmount = 0;
		}
		if(jObj.has("productConfirmCount")){
			this.productConfirmCount = StringUtils.toDouble(jObj.getString("productConfirmCount"), 0.0);
		}else{
			this.productConfirmCount = 0;
		}
		
		// The return price prefers "returnPrice", then falls back to the "orderPrice" value; with
		// neither key, resolvePrice is still called with a null price, so the helper decides the
		// value.
		if (jObj.has("returnPrice")) {
			this.returnPrice = ProductPriceHelper.resolvePrice(StringUtils.toDoubleOrNull(jObj.getString("returnPrice")),this);
		} else if (jObj.has("orderPrice")) {
			this.returnPrice = ProductPriceHelper.resolvePrice(StringUtils.toDoubleOrNull(jObj.getString("orderPrice")),this);
		}else{
			this.returnPrice = ProductPriceHelper.resolvePrice((Double) null,this);
		}
		if (jObj.has("productReturnAmount")) {
			// Unlike the other amounts, the returned amount goes through resolvePrice, but only
			// when its key is present; otherwise it is 0.
			this.productReturnAmount = ProductPriceHelper.resolvePrice(StringUtils.toDoubleOrNull(jObj.getString("productReturnAmount")),this);
		}else{
			this.productReturnAmount = 0;
		}
		// Runs after super.parseJson so the product fields read by the parent are in place.
		displayText = getDisplayText();
	}

	/** The text a return line is listed under: the product's name with its spec. */
	public String getDisplayText() {
		return getNameSpec();
	}
}
