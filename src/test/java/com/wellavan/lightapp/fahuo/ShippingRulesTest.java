package com.wellavan.lightapp.fahuo;

import static org.junit.Assert.assertEquals;

import com.wellavan.lightapp.fahuo.model.DeliveryQuery;
import com.wellavan.lightapp.fahuo.net.request.DeliveryListRequest;
import com.wellavan.lightapp.fahuo.net.request.OrderListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The search panels' filters go to the server under its names: the shipping-note list by shipper
 * and note number, the to-ship list by salesman and order number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingRulesTest {

	@Test
	public void filtersAreSentUnderTheServersNames() {
		DeliveryQuery query = new DeliveryQuery();
		query.customerId = "4002";
		query.status = "1";
		query.orderCode = "SD2026";
		query.sentCode = "FH2026";
		query.senderId = "3001";
		query.code = "SD2027";
		query.salesmanId = "3002";
		query.startDate = "2026-02-01";
		query.endDate = "2026-02-28";

		Map<String, String> notes = new DeliveryListRequest("t", query, "0").getAttributes();
		assertEquals("4002", notes.get("cm_id"));
		assertEquals("1", notes.get("hcStatus"));
		assertEquals("SD2026", notes.get("orderNo"));
		assertEquals("FH2026", notes.get("sentNo"));
		assertEquals("3001", notes.get("sentEmp"));
		assertEquals("2026-02-01", notes.get("sent_date_begin"));
		assertEquals("2026-02-28", notes.get("sent_date_end"));
		assertEquals("0", notes.get("currentPage"));

		Map<String, String> orders = new OrderListRequest("t", query, "2").getAttributes();
		assertEquals("3002", orders.get("emp"));
		assertEquals("SD2027", orders.get("orderNo"));
		assertEquals("2026-02-01", orders.get("order_date_begin"));
		assertEquals("2026-02-28", orders.get("order_date_end"));
		assertEquals("2", orders.get("currentPage"));
	}
}
