package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.order.api.CreateOrderResponse;
import com.wellavan.lightapp.order.api.OrderByIdRequest;
import com.wellavan.lightapp.order.api.OrderDetailParser;
import com.wellavan.lightapp.order.api.OrderListRequest;
import com.wellavan.lightapp.order.api.OrderListResponse2;
import com.wellavan.lightapp.order.api.SaveOrderRequest;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.request.OrderReportClient;
import com.wellavan.lightapp.order.request.OrderRequest;
import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Job 2 of issue 15 (the sales order): an order for a customer with a product line is submitted,
 * then found in the order list and opened, through the order module's own requests and reply
 * parsers, against the backend stand-in, behind the login of the seeded sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderJobTest {

	private String token;

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "lina");
		token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		// a device answers the mock location setting; the main screen reads it on start
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "0");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	private static OrderResponse send(OrderRequest request) {
		OrderResponse response = OrderReportClient.send(request, false);
		assertTrue(response.isEnabled());
		return response;
	}

	/** From the menu entry (Util.startOrder) the order list shows the seeded order 7501, which opens. */
	@Test
	public void orderListOpensFromTheMenuAndShowsTheDetail() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startOrder()", null);
		Intent start = Screens.waitForStart();
		assertEquals(OrderListActivity.class.getName(), start.getComponent().getClassName());
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && positionOf(list, "7501") >= 0;
			}
		}));

		list.openOrderDetail(positionOf(list, "7501"));
		Intent open = Screens.waitForStart();
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null && "SD20260105001".equals(detail.order.orderNo);
			}
		}));
		assertEquals("华联超市(朝阳店)", detail.order.cmName);
		assertEquals(1, detail.order.products.size());
	}

	private static int positionOf(OrderListActivity list, String id) {
		for (int i = 0; i < list.orders.size(); i++) {
			if (id.equals(list.orders.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void orderIsSubmittedListedAndOpened() {
		OrderInfo order = new OrderInfo();
		order.cmId = "4001";
		order.storehouseId = "7101";
		ProductInfo line = new ProductInfo();
		line.setProductId("6001");
		line.setPrice(36d);
		line.setOrderCount(3);
		line.setInputUnit("6001");
		order.products.add(line);
		order.price = 108;

		CreateOrderResponse saved = (CreateOrderResponse) send(new SaveOrderRequest(token, order, "1", "0", "t-1"));
		assertEquals("1", saved.responseCode);

		OrderQuery query = new OrderQuery();
		query.customerId = "4001";
		OrderListResponse2 list = (OrderListResponse2) send(new OrderListRequest(token, query));
		OrderInfo listed = null;
		for (OrderInfo o : list.orders) {
			if (saved.orderNo.equals(o.orderNo)) {
				listed = o;
			}
		}
		assertNotNull(listed);
		assertEquals("华联超市(朝阳店)", listed.cmName);
		assertEquals("0", listed.orderStatus);

		OrderQuery one = new OrderQuery();
		one.id = listed.id;
		OrderDetailParser detail = (OrderDetailParser) send(new OrderByIdRequest(token, one));
		assertEquals(saved.orderNo, detail.order.orderNo);
		assertEquals(1, detail.order.products.size());
		assertEquals(108d, detail.order.orderAmount, 0.001);
	}
}
