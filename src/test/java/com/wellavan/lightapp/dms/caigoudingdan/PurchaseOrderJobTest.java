package com.wellavan.lightapp.dms.caigoudingdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestHelper;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.OrderDataResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.SavePurchaseRequest;
import com.wellavan.lightapp.product.model.ProductInfo;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 16, job 1: a purchase order is made (the order screen's save request), the purchase
 * order list (menu startDMSCGSQYD) lists it with the seeded ones, and its detail opens from the
 * list and shows the order; the pending order is approved from the detail. Behind the login of
 * "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderJobTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login (no mock location set)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "0");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void orderIsMadeListedOpenedAndApproved() throws Exception {
		PurchaseOrder order = new PurchaseOrder();
		order.cmId = "4001";
		order.supplierId = "7101";
		order.remark = "周末补货";
		order.totalAmount = 90;
		ProductInfo line = new ProductInfo();
		line.setProductId("6002");
		line.setPrice(45.0);
		line.setCount(2.0);
		order.products.add(line);
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderDataResponse saved = (OrderDataResponse) OrderRequestHelper.sendRequest(
				new SavePurchaseRequest(token, order, "1", "7180203345114767413", "t1"), false);
		assertEquals("1", saved.code);
		JSONObject stored = server.store().find("dms_purchases", "id", saved.data);
		assertEquals("CG_DQR", stored.getString("purchase_status"));
		assertEquals("绿茶 500ml", stored.getJSONArray("products").getJSONObject(0).getString("name"));

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSCGSQYD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSCGOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSCGOrderListActivity list = Robolectric.buildActivity(DMSCGOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 3;
			}
		}));
		int row = indexOf(list.orders, saved.data);
		assertEquals("华联超市(朝阳店)", list.orders.get(row).cmName);

		list.listView.performItemClick(null, row + list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSCGOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		final DMSCGOrderDetailActivity detail = Robolectric.buildActivity(DMSCGOrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null;
			}
		}));
		assertEquals("CG_DQR", detail.order.statusCode);
		assertEquals(1, detail.order.products.size());
		// the order's header above its product lines
		List<String> header = row((ListView) detail.findViewById(R.id.order_detail_product_lv), 0);
		assertTrue(header.toString(), header.contains("周末补货"));
		assertTrue(header.toString(), header.contains("待确认"));

		detail.submitAction("1", "同意");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "CG_DFH".equals(server.store().find("dms_purchases", "id", detail.orderId).getString("purchase_status"));
			}
		}));
	}

	@Test
	public void orderWithoutProductsIsRefused() throws Exception {
		PurchaseOrder order = new PurchaseOrder();
		order.cmId = "4001";
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderDataResponse saved = (OrderDataResponse) OrderRequestHelper.sendRequest(
				new SavePurchaseRequest(token, order, "1", "7180203345114767413", "t2"), false);
		assertEquals("0", saved.code);
		assertEquals("请选择商品", saved.message);
		assertEquals(2, server.store().list("dms_purchases").size());
	}

	/** What the list shows at the position (headers counted): the texts of that row's view. */
	static List<String> row(ListView list, int position) {
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	private static int indexOf(List<PurchaseOrder> orders, String id) {
		for (int i = 0; i < orders.size(); i++) {
			if (id.equals(orders.get(i).id)) {
				return i;
			}
		}
		throw new AssertionError(id + " is not listed");
	}
}
