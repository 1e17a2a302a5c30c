/*
 * Parses a paged order list reply: for code "1" it reads limit and turns each data element into an
 * OrderInfo appended to orders, with absent string fields set to empty strings. For any other code
 * only the message is kept; a missing code or any exception makes accepts return false.
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.upload.StoreResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述: 订单列表消息回包
 */
public class OrderListResponse extends StoreResponse {
	/** 消息包中的data */
	public List<OrderInfo> orders;
	/** 返回码，1成功 */
	public String resultCode;
	/** 返回失败时的提示文本 */
	public String resultMessage;
	/**
	 * Read from the top-level limit key on success; 0 when absent.
	 */
	public int limit ;
	public OrderListResponse() {
		super(102);
		// Never null; accepts appends, so reusing one instance gathers orders from several
		// replies.
		orders = new ArrayList<OrderInfo>();
	}

	@Override
	public boolean accepts(String str) {
		try {
			JSONObject json = new JSONObject(str);
			if (json.has("code")) {
				resultCode = json.getString("code");
				if ("1".equalsIgnoreCase(resultCode)) {
					if (json.has("limit")) {
						limit = json.getInt("limit");
					}
					
					if (json.has("data")) {
						JSONArray ja = json.getJSONArray("data");
						if (ja != null) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								OrderInfo o = new OrderInfo();
								o.id = jo.has("id") ? jo.getString("id") : "";
								o.orderNo = jo.has("orderNo") ? jo.getString("orderNo") : "";
								o.submitDate = jo.has("submitDate") ? jo.getString("submitDate") : "";
								o.submitTime = jo.has("submitTime") ? jo.getString("submitTime") : "";
								o.empId = jo.has("empId") ? jo.getString("empId") : "";
								o.empName = jo.has("empName") ? jo.getString("empName") : "";
								o.cmId = jo.has("cmId") ? jo.getString("cmId") : "";
								o.cmName = jo.has("cmName") ? jo.getString("cmName") : "";

								// A non-numeric amount falls back to 0 instead of failing the
								// whole list.
								try {
									o.amount = jo.has("amount") ? Double.valueOf(jo
											.getString("amount")) : 0;
								} catch (Exception e) {
									o.amount = 0;
								}
								
								o.locationC = jo.has("locationC") ? jo.getString("locationC") : "";
								o.locationA = jo.has("locationA") ? jo.getString("locationA") : "";
								o.pictures = jo.has("pictures") ? jo.getString("pictures") : "";
								o.remarks = jo.has("remarks") ? jo.getString("remarks") : "";
								o.confirmEmpId = jo.has("confirmEmpId") ? jo.getString("confirmEmpId"): "";
								o.confirmEmpName = jo.has("confirmEmpName") ? jo.getString("confirmEmpName") : "";
								o.confirmTime = jo.has("confirmTime") ? jo.getString("confirmTime") : "";
								// prodNum is read for list entries but not by
								// OrderDetailResponse's order parsing.
								o.prodNum = jo.has("prodNum") ? jo.getString("prodNum") : "";
								orders.add(o);
							}
						}
					}
				} else {
					if (json.has("message")) {
						resultMessage = json.getString("message");
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Orders added before a failing element stay in the list when false is returned.
			return false;
		}
		return true; 
	}

}
