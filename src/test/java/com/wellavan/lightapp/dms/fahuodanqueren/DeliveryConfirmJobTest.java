package com.wellavan.lightapp.dms.fahuodanqueren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryApi;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderDetailRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderDetailResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaveOrderSentRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentDataRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentDataResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentOrderConfirmResponse;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 16, job 3 (first half): the delivery-note confirmation (menu startDMSFHD) lists the seeded
 * sales orders waiting to ship; order 9101 opens the confirm screen, is shipped from a warehouse,
 * and the new delivery note carries the sent lines; shipping it twice is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryConfirmJobTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void orderIsListedShippedAndItsNoteShown() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSFHD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSFHDOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSFHDOrderListActivity list = Robolectric.buildActivity(DMSFHDOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderItems.size() == 2;
			}
		}));
		assertEquals("XS202612020002", list.orderItems.get(0).orderNo);
		assertEquals("XS_DFH", list.orderItems.get(1).orderStatus);
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount() + 1, 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSFHDOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9101", open.getStringExtra("orderId"));

		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		SaleOrderDetailResponse order = (SaleOrderDetailResponse) DeliveryApi.sendRequest(new SaleOrderDetailRequest(token, "9101"), false);
		assertEquals("华联超市(朝阳店)", order.saleOrder.cmName);
		assertEquals(2, order.saleOrder.products.size());
		assertEquals(2, order.saleOrder.storeHouses.size());

		String goods = "[{\"detail_id\":\"91011\",\"product_id\":\"6001\",\"sent_num\":10,\"sent_input_unit\":\"箱\"},"
				+ "{\"detail_id\":\"91012\",\"product_id\":\"6002\",\"sent_num\":8,\"sent_input_unit\":\"箱\"}]";
		SentOrderConfirmResponse sent = (SentOrderConfirmResponse) DeliveryApi.sendRequest(
				new SaveOrderSentRequest(token, order.saleOrder.cmId, "9101", goods, "7101", "t-1"), false);
		assertEquals("1", sent.code);
		assertEquals("XS_DQS", server.store().find("dms_sale_orders", "id", "9101").getString("order_status"));

		SentDataResponse note = (SentDataResponse) DeliveryApi.sendRequest(new SentDataRequest(token, sent.sentId), false);
		assertEquals("720.00", note.sentData.totalSentAmount);
		assertEquals("北京总仓", note.sentData.fromStorehouse);
		assertEquals(2, note.sentData.products.size());

		SentOrderConfirmResponse twice = (SentOrderConfirmResponse) DeliveryApi.sendRequest(
				new SaveOrderSentRequest(token, order.saleOrder.cmId, "9101", goods, "7101", "t-2"), false);
		assertEquals("0", twice.code);
		assertEquals("订单已发货", twice.message);
	}
}
