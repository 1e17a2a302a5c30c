/*
 * Builds a form-encoded order-confirm request. The id, token, remark and the actual and order
 * amounts go in data.-prefixed fields. The product list is serialized into data.products as a JSON
 * array string, with one object per product holding its id and confirmed count.
 */
package com.wellavan.lightapp.order.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.order.request.OrderRequest;
import com.wellavan.lightapp.product.model.ProductInfo;

/**
 * 确认订单请求
 *
 */
public class ConfirmOrderRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode                  作为接口的访问令牌
	 * @param id                        申请单id
	 * @param reason                    确认备注
	 * @param actualAmount              实际金额
	 * @param orderAmount               订单金额
	 * @param products                  订单产品列表
	 * @param token                     令牌
	 */
	public ConfirmOrderRequest(String authCode, String id, String reason, String actualAmount, String orderAmount, List<ProductInfo> products, String token)
	{
		super(1009);
		this.path = "/app/order/client/v2/confirmOrder.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		this.params.put("data.id", id);
		this.params.put("data.token", token);
		this.params.put("data.reason", reason);
		this.params.put("data.actual_amount", actualAmount);
		this.params.put("data.order_amount", orderAmount);
		
		JSONArray jsonArray = new JSONArray();
		
		// products must not be null, since size() is called on it directly; an empty list yields
		// the string "[]".
		for (int i = 0; i < products.size(); i++)
		{
			JSONObject product = new JSONObject();
			ProductInfo prod = products.get(i);
			try
			{
				product.put("id", prod.getProductId());
				product.put("confirm_count", StringUtils.formatNumber(prod.getConfirmCount(), 0.0));
			} catch(JSONException e)
			{
				e.printStackTrace();
				
			}
			// The object is appended even when a put above threw, so the array keeps one entry per
			// product, in list order.
			jsonArray.put(product);
		}
		
		this.params.put("data.products", jsonArray.toString());
	}
	
}
