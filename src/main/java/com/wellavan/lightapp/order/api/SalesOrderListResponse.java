/*
 * Turns the order list JSON into OrderInfo objects. On code "1" it reads the page size, the
 * approval and draft counts, then each "data" element field by field. Missing string keys become
 * "" and unparseable amounts become 0. Each order's values are then copied into the generic names
 * the list screen reads. Any other code keeps only the message. A missing code, or any read that
 * throws outside the amount guards, makes accepts return false.
 */
package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 订单列表响应
 */
public class SalesOrderListResponse extends OrderResponse {
	/** 服务端响应码 */
	public String code;
	/** 错误或提示信息 */
	public String message;
	/** 需要刷新 */
	public boolean needRefresh = true;
	/** 订单列表 */
	public List<OrderInfo> orders;
	/** 响应记录数 */
	public int pageSize;
	/** 待审批数 */
	public String approvalCount = "";
	/** 待定草稿数 */
	public String draftCount = "";
	
	/**
	 * Set from the raw array length before the loop, so it counts every element even if mapping
	 * stops partway.
	 */
	public int itemCount;//返回的条目个数

	public SalesOrderListResponse() {
		super(102);
	}

	@Override
	public boolean accepts(String res) {
		try {
			JSONObject jObj = new JSONObject(res);
			if (jObj.has("code")) {// 有code字段
				code = jObj.getString("code");
				if ("1".equalsIgnoreCase(code)) {// 响应成功
					// pageSize stays 0 when recPerPage is absent.
					if (jObj.has("recPerPage")) {
						pageSize = jObj.getInt("recPerPage");
					}
					if (jObj.has("approvCount")) {
						approvalCount = jObj.getString("approvCount");
					}
					if (jObj.has("draftCount")) {
						draftCount = jObj.getString("draftCount");
					}

					if (jObj.has("data")) {
						// orders stays null when the reply has no "data" key, so callers see null
						// rather than an empty list.
						orders = new ArrayList<OrderInfo>();
						String ord = "";
						JSONObject order;
						OrderInfo ordInfo = null;
						JSONArray dataArray = jObj.getJSONArray("data");
						if (dataArray != null) {
							itemCount = dataArray.length();
							for (int i = 0; i < dataArray.length(); i++) {
								// An element that is not a JSON object throws here and fails the
								// whole response.
								order = dataArray.getJSONObject(i);
								ordInfo = new OrderInfo();
								ordInfo.id = order.has("id") ? order
										.getString("id") : "";
								// True only for the exact string "1". A missing key yields "" and
								// therefore false.
								ordInfo.isChangePrice = "1".equals(order
										.has("is_change_price") ? order
										.getString("is_change_price") : "");
								ord = order.has("orderNo") ? order
										.getString("orderNo") : "";
								ordInfo.orderNo = ord;
								ord = order.has("orderDate") ? order
										.getString("orderDate") : "";
								ordInfo.orderDate = ord;
								ord = order.has("submitEmpId") ? order
										.getString("submitEmpId") : "";
								ordInfo.submitEmpId = ord;
								ord = order.has("submitEmpName") ? order
										.getString("submitEmpName") : "";
								ordInfo.submitEmpName = ord;
								ord = order.has("submitTime") ? order
										.getString("submitTime") : "";
								ordInfo.submitTime = ord;
								ord = order.has("modifyTimeStr") ? order
										.getString("modifyTimeStr") : "";
								ordInfo.modifyTime = ord;// modifyTimeStr
								ord = order.has("createTimeStr") ? order
										.getString("createTimeStr") : "";
								ordInfo.createTime = ord;// createTimeStr
								ord = order.has("cmId") ? order
										.getString("cmId") : "";
								ordInfo.cmId = ord;
								ord = order.has("cmName") ? order
										.getString("cmName") : "";
								ordInfo.cmName = ord;
								// Each amount has its own try, so one bad value does not reject
								// the list. For example, "12.5" gives 12.5, while "abc" throws
								// NumberFormatException and the amount becomes 0.
								try {
									double amount = order
											.has("orderAmount") ? Double
											.valueOf(order
													.getString("orderAmount"))
											.doubleValue() : 0;
									ordInfo.orderAmount = amount;
								} catch (Exception ex) {
									ordInfo.orderAmount = 0;
								}
								ord = order.has("locationA") ? order
										.getString("locationA") : "";
								ordInfo.locationA = ord;
								ord = order.has("locationC") ? order
										.getString("locationC") : "";
								ordInfo.locationC = ord;
								ord = order.has("pictures") ? order
										.getString("pictures") : "";
								ordInfo.pictures = ord;
								ord = order.has("orderStatus") ? order
										.getString("orderStatus") : "";
								ordInfo.orderStatus = ord;
								ord = order.has("receiveName") ? order
										.getString("receiveName") : "";
								ordInfo.receiveName = ord;
								ord = order.has("receivePhone") ? order
										.getString("receivePhone") : "";
								ordInfo.receivePhone = ord;
								ord = order.has("receiveTel") ? order
										.getString("receiveTel") : "";
								ordInfo.receiveTel = ord;
								ord = order.has("receiveAddr") ? order
										.getString("receiveAddr") : "";
								ordInfo.receiveAddr = ord;
								ord = order.has("remarks") ? order
										.getString("remarks") : "";
								ordInfo.remarks = ord;
								ord = order.has("confirmTime") ? order
										.getString("confirmTime") : "";
								ordInfo.confirmTime = ord;
								ord = order.has("cancelReason") ? order
										.getString("cancelReason") : "";
								ordInfo.cancelReason = ord;
								// isN records whether discountAmount failed to parse.
								boolean isN = false;
								try {
									double amount = order
											.has("discountAmount") ? Double
											.valueOf(order
													.getString("discountAmount"))
											.doubleValue() : 0;
									ordInfo.discountAmount = amount;
								} catch (Exception e2) {
									isN = true;
								}
								// The body runs at most once because it clears isN. Its only
								// effect is to zero discountAmount after a parse failure.
								while (isN) {
									ordInfo.discountAmount = 0;
									isN = false;
								}
								try {
									double amount = order
											.has("actualAmount") ? Double
											.valueOf(order
													.getString("actualAmount"))
											.doubleValue() : 0;
									ordInfo.actualAmount = amount;
								} catch (Exception e3) {
									ordInfo.actualAmount = 0;
								}
								ord = order.has("consignmentDate") ? order
										.getString("consignmentDate") : "";
								ordInfo.consignmentDate = ord;
								ord = order.has("dealer") ? order
										.getString("dealer") : "";
								ordInfo.dealer = ord;
								ord = order.has("dealerName") ? order
										.getString("dealerName") : "";
								ordInfo.dealerName = ord;
								ord = order.has("storehouseName") ? order
										.getString("storehouseName") : "";
								ordInfo.storehouseName = ord;
								ord = order.has("storehouse") ? order
										.getString("storehouse") : "";
								ordInfo.storehouse = ord;
								ord = order.has("orderRemark") ? order
										.getString("orderRemark") : "";
								// orderRemark is read after remarks and replaces it. When
								// orderRemark is absent, remarks ends up as "" regardless of the
								// earlier value.
								ordInfo.remarks = ord;
								ord = order.has("confirmEmpId") ? order
										.getString("confirmEmpId") : "";
								ordInfo.confirmEmpId = ord;
								ord = order.has("confirmEmpName") ? order
										.getString("confirmEmpName") : "";
								ordInfo.confirmEmpName = ord;
								// Unlike the string fields, this value is not caught separately. A
								// non-numeric value makes getInt throw, and accepts returns false.
								int prodColNum=order.has("prodColNum") ? order.getInt("prodColNum") : 0;
								ordInfo.prodColNum=prodColNum;

								// The list screen reads the same values under its own names; paging goes
								// by the create time of the first or last order shown.
								ordInfo.code = ordInfo.orderNo;
								ordInfo.title = ordInfo.cmName;
								ordInfo.customerId = ordInfo.cmId;
								ordInfo.customerName = ordInfo.cmName;
								ordInfo.amount = ordInfo.orderAmount;
								ordInfo.date = ordInfo.submitTime;
								ordInfo.status = ordInfo.orderStatus;
								ordInfo.supplier = ordInfo.dealerName;
								ordInfo.confirmEmp = ordInfo.confirmEmpName;
								ordInfo.pageKey = ordInfo.createTime;
								ordInfo.priceModified = ordInfo.isChangePrice;
								orders.add(ordInfo);
							}
						}
					}
				} else {
					// message is filled only on a non-"1" code.
					if (jObj.has("message")) {
						message = jObj.getString("message");
					}
				}
			} else {// 没有code
				// A reply without a code is treated as unparseable and returns false.
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
