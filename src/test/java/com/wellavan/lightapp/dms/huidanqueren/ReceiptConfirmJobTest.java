package com.wellavan.lightapp.dms.huidanqueren;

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
import com.wellavan.lightapp.dms.huidanqueren.request.RequestSender;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderDetailRequest;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderDetailResponse;
import com.wellavan.lightapp.dms.huidanqueren.request.message.SaveSignRequest;
import com.wellavan.lightapp.dms.huidanqueren.request.message.SaveSignResponse;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 16, job 3 (second half): the receipt confirmation (menu startDMSHD) lists the seeded
 * delivery note 9201; it opens by its sent id, is signed into a warehouse, and a second signature
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptConfirmJobTest {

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
	public void noteIsListedAndSigned() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSHD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSHDOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSHDOrderListActivity list = Robolectric.buildActivity(DMSHDOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 1;
			}
		}));
		assertEquals("XS202611280003", list.orders.get(0).orderNo);
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSHDOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9201", open.getStringExtra("orderId"));

		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderDetailResponse note = (OrderDetailResponse) RequestSender.sendRequest(new OrderDetailRequest(token, "9201"), false);
		assertEquals("FH_DQS", note.sentOrder.signStatus);
		assertEquals(1, note.sentOrder.products.size());

		String prods = "[{\"detail_id\":\"92011\",\"sent_detail_id\":\"92012\",\"product_id\":\"6001\",\"sign_num\":9,\"sign_input_unit\":\"箱\"}]";
		SaveSignResponse signed = (SaveSignResponse) RequestSender.sendRequest(
				new SaveSignRequest(token, note.sentOrder.cmId, "9201", prods, "7102", "t-1"), false);
		assertEquals("1", signed.code);
		JSONObject stored = server.store().find("dms_sents", "id", "9201");
		assertEquals("FH_YQS", stored.getString("sign_status"));
		assertEquals("朝阳分仓", stored.getString("to_storehouse_name"));
		assertEquals("9.0箱", stored.getJSONArray("products").getJSONObject(0).getString("sign_count"));

		SaveSignResponse again = (SaveSignResponse) RequestSender.sendRequest(
				new SaveSignRequest(token, note.sentOrder.cmId, "9201", prods, "7102", "t-2"), false);
		assertEquals("0", again.code);
		assertEquals("发货单已签收", again.message);
	}
}
