/*
 * Parses one page of the dealer purchase-order list. A reply with a non-null code is accepted. On
 * code "1" the paging numbers, the waiting-approval count, the dealer identity and the order rows
 * are read; otherwise only message is read. Invalid JSON or any parse exception returns false,
 * possibly after some fields were already set.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerPurchaseListResponse extends OrderResponse {
	public String code;
	public String message;
	public int curPage;// 当前页
	public int totalPage;
	public int waitApprovalCount;// 待审批数
	public List<PurchaseOrder> items;
	/**
	 * True only when curLoginDealerIdentity is exactly "FX"; stays false when that entry is
	 * absent.
	 */
	public boolean isFxDealer;
	public DealerPurchaseListResponse() {
		super(202);
	}

	@Override
	public boolean accepts(String jsonStr) {
		try {
			JSONObject result = new JSONObject(jsonStr);
			if (!result.isNull("code")) {
				code = result.getString("code");

				if ("1".equalsIgnoreCase(code)) {
					// Each count keeps its default of 0 when the reply omits it.
					if (!result.isNull("curPage")) {
						curPage = result.getInt("curPage");
					}
					if (!result.isNull("totalPage")) {
						totalPage = result.getInt("totalPage");
					}
					if(!result.isNull("waitApprovalCount")){
						waitApprovalCount = result.getInt("waitApprovalCount");
					}
					if(!result.isNull("curLoginDealerIdentity")){
						String dealerIdentity = result.getString("curLoginDealerIdentity");
						isFxDealer = "FX".equals(dealerIdentity);
						
					}
					// items stays null when data is missing or null, but becomes an empty list for
					// an empty array, so callers must handle both.
					if (!result.isNull("data")) {
						items = new ArrayList<PurchaseOrder>();
						JSONArray array = result.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								PurchaseOrder order = new PurchaseOrder();
								// Missing or null row fields become empty strings, so a row is
								// kept even when some of its fields are absent.
								order.id = (!jsonObject.isNull("id")) ? jsonObject.getString("id") : "";
								order.cmName = (!jsonObject.isNull("cm_name"))?  jsonObject.getString("cm_name") : "";
								order.purchaseNo = (!jsonObject.isNull("purchase_no")) ? jsonObject.getString("purchase_no") : "";//采购申请单号
								order.createTimeStr = (!jsonObject.isNull("create_time_str")) ? jsonObject.getString("create_time_str") : "";
								order.createName = (!jsonObject.isNull("create_name")) ? jsonObject.getString("create_name") : "";
								order.date = (!jsonObject.isNull("date")) ? jsonObject .getString("date") : "";
								order.empName = (!jsonObject.isNull("emp_name")) ? jsonObject.getString("emp_name") : "";
								order.orderAmount =  StringUtils.toDouble(!jsonObject.isNull("order_amount")? jsonObject.getString("order_amount") : "");
								// 0 is passed as the fallback for a missing order_count.
								order.productCount = StringUtils.toInt(!jsonObject.isNull("order_count")?jsonObject.getString("order_count") : "", 0);
								order.purchaseStatus = (!jsonObject.isNull("purchase_status"))? jsonObject.getString("purchase_status"):"";
								order.purchaseStatusName = (!jsonObject.isNull("purchase_status_name"))? jsonObject.getString("purchase_status_name"):"";
								// The generic status fields mirror the purchase status, so code
								// that reads status or statusName sees the same values.
								order.statusName = order.purchaseStatusName;
								order.status = order.purchaseStatus;
								items.add(order);
							}
						}
					}
				} else {
					if (!result.isNull("message")) {
						message = result.getString("message");
					}
				}
				// Failure codes still return true; callers tell them apart through code.
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}
