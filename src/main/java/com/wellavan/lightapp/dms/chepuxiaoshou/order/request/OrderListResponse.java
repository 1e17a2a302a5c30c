/*
 * Parses one page of an order list reply into summary OrderInfo objects plus the current and total
 * page numbers. Only a missing "code" or a thrown exception makes accepts return false. A non-"1"
 * code is accepted and only records any "message".
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResponse extends CommandResult {
	public String resultCode3;
	public String message;
	public int currentPage;
	public int totalPage;
	public List<OrderInfo> orders;

	public OrderListResponse() {
		super(102);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject root = new JSONObject(data);
			if (!root.isNull("code")) {
				resultCode3 = root.getString("code");
				if ("1".equalsIgnoreCase(resultCode3)) {
					// Page numbers keep their default 0 when the reply omits them.
					if (!root.isNull("curPage")) {
						currentPage = root.getInt("curPage");

					}
					if (!root.isNull("totalPage")) {
						totalPage = root.getInt("totalPage");
					}
					// orders is created only here, so when "data" is missing or the code is not
					// "1", callers see null rather than an empty list.
					if (!root.isNull("data")) {
						orders = new ArrayList<OrderInfo>();
						JSONArray array = root.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								OrderInfo o = new OrderInfo();
								o.id = !obj.isNull("id") ? obj.getString("id") : "";
								o.cmName = !obj.isNull("cm_name") ? obj.getString("cm_name") : "";
								o.orderNo = !obj.isNull("order_no") ? obj.getString("order_no") : "";
								// The list takes createTime from the formatted "create_time_str",
								// while the detail reply reads it from "create_time".
								o.createTime = !obj.isNull("create_time_str") ? obj.getString("create_time_str") : "";
								o.empName = !obj.isNull("emp_name") ? obj.getString("emp_name") : "";
								o.orderAmount = StringUtils.parseDouble(!obj.isNull("order_amount") ? obj.getString("order_amount") : "");
								// productCount here is the server's "order_count", falling back to
								// 0 when it is absent or not an integer.
								o.productCount = StringUtils.toInt(!obj.isNull("order_count") ? obj.getString("order_count") : "", 0);
								orders.add(o);
							}
						}

					}
				} else if (!root.isNull("message")) {
					message = root.getString("message");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
