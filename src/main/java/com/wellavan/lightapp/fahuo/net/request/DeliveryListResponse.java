/*
 * Parses a paged list reply into FaHuoDanItem entries plus total and page size. accepts checks
 * keys with has and reads recPerPage, total and data only when code is "1". It maps each data
 * element's fields to an item, using empty strings for null values.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.fahuo.net.DeliveryResponse;
import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;

public class DeliveryListResponse extends DeliveryResponse {

	public String code;
	public String message;
	public int total;
	public int pageSize;
	/**
	 * accepts appends to this list without clearing it; createResponse makes a fresh instance for
	 * each send, so items do not pile up across requests.
	 */
	public List<FaHuoDanItem> items = new ArrayList<FaHuoDanItem>();

	public DeliveryListResponse() {
		super(104);
	}

	@Override
	public boolean accepts(String response) {
		// Returns true whenever the body parses and carries code, even when the code is not "1". A
		// missing code, invalid JSON, or a non-numeric total or recPerPage yields false.
		boolean bSuccess = false;
		try {
			bSuccess = true;
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.has("code")) {
				code = jsonObject.getString("code");
				if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
				// 查询成功,才解析数据
				if ("1".equalsIgnoreCase(code)) {
					// pageSize and total stay 0 when their keys are absent.
					if (jsonObject.has("recPerPage")) {
						pageSize = jsonObject.getInt("recPerPage");
					}
					if (jsonObject.has("total")) {
						total = jsonObject.getInt("total");
					}
					// A null data value leaves items empty while accepts still succeeds.
					if (!jsonObject.isNull("data")) {// 解析出数据来
						JSONArray datas = jsonObject.getJSONArray("data");
						if (null != datas) {
							for (int i = 0; i < datas.length(); i++) {
								JSONObject order = datas.getJSONObject(i);
								if (order != null) {
									FaHuoDanItem item = new FaHuoDanItem();

									// 金额
									String str = order.isNull("amount") ? "" : order.getString("amount");
									item.amount = str;
									
									// 客户名称
									str = order.isNull("cm_name") ? "" : order.getString("cm_name");
									item.customerName = str;
									
									// 下单人名称
									str = order.isNull("emp_name") ? "" : order.getString("emp_name");
									item.empName = str;
									
									// 订单编号
									str = order.isNull("order_no") ? "" : order.getString("order_no");
									item.orderNo = str;
									
									// 订单id
									str = order.isNull("order_id") ? "" : order.getString("order_id");
									item.orderId = str;
									
									// 品种数
									str = order.isNull("prod_num") ? "" : order.getString("prod_num");
									item.prodNum = str;
									
									// 状态
									str = order.isNull("status_code") ? "" : order.getString("status_code");
									item.statusCode = str;
									
									// 订单状态
									str = order.isNull("status_name") ? "" : order.getString("status_name");
									item.statusName = str;
									
									// 提交人
									str = order.isNull("submit_name") ? "" : order.getString("submit_name");
									item.submitter = str;
									
									// 提交时间
									str = order.isNull("submit_time") ? "" : order.getString("submit_time");
									item.submitTime = str;
									
									// Items keep the server's order.
									items.add(item);
								}
							}
						}
					}

				}
			} else {
				bSuccess = false;
			}
		} catch (Exception e) {
			bSuccess = false;
		}

		return bSuccess;
	}
}
