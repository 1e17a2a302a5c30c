/*
 * Parses a page of the sent-order list. For code "1" it reads total and builds one SentOrder per
 * data element, filling six fields and using an empty string for each missing or null key. For any
 * other code it keeps only message. accepts returns true whenever a code is present and parsing
 * does not throw.
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;
import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResponse extends ReceiptConfirmResponse{
	
	public String code;
	public String message;
	public List<SentOrder> orders;
	public int total;
	
	public OrderListResponse() {
		super(101);
	}

	@Override
	public boolean accepts(String json) {
		try{
			JSONObject o = new JSONObject(json);
			if(!o.isNull("code")){
				code = o.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					// total keeps its default of 0 when the key is absent or null.
					if(!o.isNull("total")){
						total = o.getInt("total");
					}
					
					if (!o.isNull("data")) {
						// orders stays null when data is missing or null; it becomes an empty list
						// when data is an empty array.
						orders = new ArrayList<SentOrder>();

						JSONArray array = o.getJSONArray("data");
						if (array != null) {
							for (int j = 0; j < array.length(); j++) {
								JSONObject jo = array.getJSONObject(j);

								SentOrder orderBook = new SentOrder();
								orderBook.sentId = jo.isNull("sent_id") ? ""
										: jo.getString("sent_id");
								orderBook.cmName = jo.isNull("cm_name") ? ""
										: jo.getString("cm_name");
								orderBook.orderNo = jo.isNull("order_no") ? ""
										: jo.getString("order_no");
								orderBook.saleKinds =jo.isNull("sale_kinds") ? ""
										: jo.getString("sale_kinds");
								orderBook.sentTime =jo.isNull("sent_time") ? ""
										: jo.getString("sent_time");
								orderBook.sentName =jo.isNull("sent_name") ? ""
										: jo.getString("sent_name");
								orders.add(orderBook);
							}
						}
					}
				} else {
					if (!o.isNull("message")) {
						message = o.getString("message");
					}
				}
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}
}
