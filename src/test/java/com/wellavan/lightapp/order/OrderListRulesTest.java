package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellavan.lightapp.order.api.OrderByIdRequest;
import com.wellavan.lightapp.order.api.OrderListRequest;
import com.wellavan.lightapp.order.api.SalesOrderListResponse;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The rules the order list and detail rest on: the list screen's filters (order dates, status,
 * number, customer, salesman) and its paging key go out under the server's keys, the reply gives
 * each order under the names the list screen reads, and a detail opened by order id asks for that
 * id.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListRulesTest {

	@Test
	public void listFiltersAndPagingGoOutUnderTheServerKeys() {
		OrderQuery query = new OrderQuery();
		query.startDate = "2026-01-01";
		query.endDate = "2026-01-31";
		query.status = "0";
		query.code = "SD2026";
		query.customerId = "4001";
		query.salesmanId = "3001";
		query.pageKey = "2026-01-05 09:30:00.001";
		query.direction = "before";

		HashMap<String, String> form = new OrderListRequest("token", query).getPostData();

		assertEquals("2026-01-01", form.get("condition.order_date_begin"));
		assertEquals("2026-01-31", form.get("condition.order_date_end"));
		assertEquals("0", form.get("condition.order_status"));
		assertEquals("SD2026", form.get("condition.order_no"));
		assertEquals("4001", form.get("condition.cm_id"));
		assertEquals("3001", form.get("condition.submit_emp_id"));
		assertEquals("2026-01-05 09:30:00.001", form.get("condition.createTime"));
		assertEquals("before", form.get("condition.dataType"));
	}

	@Test
	public void listReplyGivesOrdersUnderTheListNamesAndARefusalItsMessage() {
		SalesOrderListResponse reply = new SalesOrderListResponse();
		assertTrue(reply.accepts("{\"code\":\"1\",\"recPerPage\":20,\"approvCount\":\"1\",\"data\":[{\"id\":\"7501\","
				+ "\"orderNo\":\"SD20260105001\",\"orderDate\":\"2026-01-05\",\"submitTime\":\"2026-01-05 09:30\","
				+ "\"createTimeStr\":\"2026-01-05 09:30:00.001\",\"cmId\":\"4001\",\"cmName\":\"华联超市\","
				+ "\"orderAmount\":\"360.0\",\"orderStatus\":\"0\"}]}"));
		OrderInfo order = reply.orders.get(0);
		assertEquals("SD20260105001", order.code);
		assertEquals("0", order.status);
		assertEquals("华联超市", order.customerName);
		assertEquals("4001", order.customerId);
		assertEquals(360.0, order.amount, 0.001);
		assertEquals("2026-01-05 09:30", order.date);
		assertEquals("2026-01-05 09:30:00.001", order.pageKey);
		assertEquals("1", reply.approvalCount);

		SalesOrderListResponse refused = new SalesOrderListResponse();
		assertTrue(refused.accepts("{\"code\":\"0\",\"message\":\"没有权限\"}"));
		assertEquals("没有权限", refused.message);
		assertFalse(new SalesOrderListResponse().accepts("not json"));
	}

	@Test
	public void detailOpenedByIdAsksForThatIdAndByNumberForTheNumber() {
		OrderQuery byId = new OrderQuery();
		byId.orderId = "7501";
		assertEquals("7501", new OrderByIdRequest("token", byId).getPostData().get("condition.id"));

		OrderQuery byNumber = new OrderQuery();
		byNumber.orderNo = "SD20260105001";
		HashMap<String, String> form = new OrderByIdRequest("token", byNumber).getPostData();
		assertEquals("SD20260105001", form.get("condition.order_no"));
	}
}
