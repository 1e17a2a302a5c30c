package com.wellavan.lightapp.syorder;

import static org.junit.Assert.assertEquals;

import com.wellavan.lightapp.syorder.model.OrderQuery;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderRequest;
import com.wellavan.lightapp.syorder.net.api.GetOrdersRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The rules the list and detail of the orders with approval rest on: the list's date filter and
 * its paging cursor (the create time of the first or last order shown, and the direction) go out
 * under the server's keys, and a detail opened by order id asks for that id.
 */
@RunWith(RobolectricTestRunner.class)
public class SyOrderListRulesTest {

	@Test
	public void dateFilterAndPagingCursorGoOutUnderTheServerKeys() {
		OrderQuery query = new OrderQuery();
		query.startDate = "2026-03-01";
		query.endDate = "2026-03-31";
		query.orderStatus = "0";
		query.cmId = "4003";
		query.createTimeStr = "2026-03-01 10:00:00.001";
		query.direction = "before";

		HashMap<String, String> form = new GetOrdersRequest("token", query).getPostData();

		assertEquals("2026-03-01", form.get("condition.order_date_begin"));
		assertEquals("2026-03-31", form.get("condition.order_date_end"));
		assertEquals("0", form.get("condition.order_status"));
		assertEquals("4003", form.get("condition.cm_id"));
		assertEquals("2026-03-01 10:00:00.001", form.get("condition.createTime"));
		assertEquals("before", form.get("condition.dataType"));
	}

	@Test
	public void detailOpenedByIdAsksForThatId() {
		OrderQuery query = new OrderQuery();
		query.orderId = "7601";
		assertEquals("7601", new GetOneOrderRequest("token", query).getPostData().get("condition.id"));
	}
}
