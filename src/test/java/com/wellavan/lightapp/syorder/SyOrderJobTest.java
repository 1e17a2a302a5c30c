package com.wellavan.lightapp.syorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.TestSession;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.model.OrderQuery;
import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.net.OrderApi;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.OrderResponse;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderRequest;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderResponse;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderRequest;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderResponse;
import com.wellavan.lightapp.syorder.net.api.GetOrdersRequest;
import com.wellavan.lightapp.syorder.net.api.OrderSubmitResponse;
import com.wellavan.lightapp.syorder.net.api.OrdersResponse;
import com.wellavan.lightapp.syorder.net.api.SaveOrderRequest;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Job 3 of issue 15 (orders with approval): an order is submitted, waits for approval in the
 * list, is approved and then reads as approved in its detail, through the module's own requests
 * and reply parsers, against the backend stand-in, behind the login of the seeded sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class SyOrderJobTest {

	private BackendServer server;
	private String token;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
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
		OrderResponse response = OrderApi.send(request, false);
		assertTrue(response.isEnabled());
		return response;
	}

	/**
	 * From the menu entry (Util.startSyOrder) the list of orders with approval opens; the approver
	 * opens the waiting order 7601 from it and approves it on its detail screen.
	 */
	@Test
	public void waitingOrderIsApprovedFromTheMenu() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startSyOrder()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SyOrderInitActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SyOrderInitActivity.class, start).setup();
		Intent openList = Screens.waitForStart();
		assertEquals(SyOrderListActivity.class.getName(), openList.getComponent().getClassName());
		final SyOrderListActivity list = Robolectric.buildActivity(SyOrderListActivity.class, openList).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && positionOf(list, "7601") >= 0;
			}
		}));

		list.openOrderConfirm(positionOf(list, "7601"));
		Intent openDetail = Screens.waitForStart();
		SyOrderDetailActivity detail = Robolectric.buildActivity(SyOrderDetailActivity.class, openDetail).setup().get();
		detail.findViewById(R.id.order_detail_ok_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button1).performClick();

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("sy_orders", "id", "7601").optString("orderStatus"));
			}
		}));
	}

	private static int positionOf(SyOrderListActivity list, String id) {
		for (int i = 0; i < list.orders.size(); i++) {
			if (id.equals(list.orders.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void orderIsSubmittedListedAndApproved() {
		SalesOrder order = new SalesOrder();
		order.cmId = "4003";
		order.orderAmount = 176;
		order.products = new ArrayList<OrderLine>();
		OrderLine line = new OrderLine();
		line.id = "6004";
		line.orderPrice = 88;
		line.orderCount = 2;
		line.orderAmount = 176;
		line.actualAmount = 176;
		order.products.add(line);

		OrderSubmitResponse saved = (OrderSubmitResponse) send(new SaveOrderRequest(token, order, "1", "t-1"));
		assertEquals("1", saved.code);

		OrderQuery query = new OrderQuery();
		query.cmId = "4003";
		query.orderStatus = "0";
		OrdersResponse waiting = (OrdersResponse) send(new GetOrdersRequest(token, query));
		SalesOrder listed = null;
		for (SalesOrder o : waiting.orders) {
			if (saved.orderNo.equals(o.orderNo)) {
				listed = o;
			}
		}
		assertNotNull(listed);

		ConfirmOrderResponse approved = (ConfirmOrderResponse) send(new ConfirmOrderRequest(token, listed.id, "t-2"));
		assertEquals("1", approved.code);

		OrderQuery one = new OrderQuery();
		one.orderId = listed.id;
		GetOneOrderResponse detail = (GetOneOrderResponse) send(new GetOneOrderRequest(token, one));
		assertEquals("1", detail.order.orderStatus);
		assertEquals("鑫盛批发部", detail.order.cmName);
	}
}
