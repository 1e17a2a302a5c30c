/*
 * Parses the JSON reply to a delivery-order list query. With code "1" it reads total and turns
 * each element of the data array into an OrderItem; with any other code it reads only message.
 * accepts returns true once a non-null code is present, and false when code is missing or any JSON
 * call throws.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryResult;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;

/**
 * 发货单查询响应
 */
public class SentOrderListResponse extends DeliveryResult{

	public SentOrderListResponse() {
		super(101);
	}

	public List<OrderItem> orders;
	public int total;
	public String code;
	public String message;
	@Override
	public boolean accepts(String data) {
		try {
			JSONObject responseObj = new JSONObject(data);
			if(!responseObj.isNull("code")){
				code = responseObj.getString("code");
				if("1".equalsIgnoreCase(code)){
					if(!responseObj.isNull("total")){
						total = responseObj.getInt("total");
					}
					if(!responseObj.isNull("data")){
						// orders stays null unless data is present, and a present but empty array
						// gives an empty list. An exception on a later element returns false with
						// the earlier items already added.
						orders = new ArrayList<OrderItem>();
						JSONArray array = responseObj.getJSONArray("data");
						if(array!=null){
							for(int i=0;i<array.length();i++){
								JSONObject orderObj = array.getJSONObject(i);
								OrderItem order = new OrderItem();
								// Each absent or JSON-null field becomes an empty string rather
								// than null, so every OrderItem field read here is non-null.
								order.orderId = orderObj.isNull("order_id")?"":orderObj.getString("order_id"); 
								order.sentId = orderObj.isNull("sent_id")?"":orderObj.getString("sent_id");
								order.cmId = orderObj.isNull("cm_id")?"":orderObj.getString("cm_id");
								order.cmName = orderObj.isNull("cm_name")?"":orderObj.getString("cm_name");
								order.orderNo = orderObj.isNull("order_no")?"":orderObj.getString("order_no");
								order.orderStatus = orderObj.isNull("order_status")?"":orderObj.getString("order_status");
								order.orderStatusName = orderObj.isNull("order_status_name")?"":orderObj.getString("order_status_name");
								order.orderAmount = orderObj.isNull("order_amount")?"":orderObj.getString("order_amount");
								order.saleKinds = orderObj.isNull("sale_kinds")?"":orderObj.getString("sale_kinds");
								order.createTime = orderObj.isNull("create_time")?"":orderObj.getString("create_time");
								order.creatorName = orderObj.isNull("creator_name")?"":orderObj.getString("creator_name");
								orders.add(order);
							}
						}
					}
				}else{
					if(!responseObj.isNull("message")){
						message = responseObj.getString("message");
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

}
