package com.wellavan.lightapp.dms.chepuxiaoshou;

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
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.RequestApi;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.DataResponse;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderDetailRequest;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderDetailResponse;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.SaveOrderRequest;
import com.wellavan.lightapp.product.model.ProductInfo;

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
 * Issue 16, job 6 (van-store sales, menu startDMSCPJXS): the list shows the seeded sale 9501 and
 * opens its detail; a sale the cart saves is stored for the customer and read back with its line,
 * a repeated token is refused, and the list then shows it first.
 */
@RunWith(RobolectricTestRunner.class)
public class VanStoreSalesJobTest {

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

	/** The screen the menu entry starts (startDMSCPJXS). */
	private static Intent menu() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSCPJXS()", null);
		Intent start = Screens.waitForStart();
		assertEquals(DMSCPListActivity.class.getName(), start.getComponent().getClassName());
		return start;
	}

	@Test
	public void saleIsListedSavedAndReadBack() throws Exception {
		final DMSCPListActivity list = Robolectric.buildActivity(DMSCPListActivity.class, menu()).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 1;
			}
		}));
		assertEquals("CP202612010001", list.orderList.get(0).orderNo);
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSCPDetailActivity.class.getName(), open.getComponent().getClassName());

		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderInfo sale = new OrderInfo();
		sale.cmId = "4001";
		sale.supplyId = "4002";
		sale.fromStorehouse = "7101";
		ProductInfo water = new ProductInfo();
		water.setId("6001");
		water.setPrice(36d);
		water.setCount(2d);
		sale.products.add(water);
		DataResponse saved = (DataResponse) RequestApi.sendRequest(new SaveOrderRequest(token, sale, "1", "7606903901065476056", "t-1"), false);
		assertEquals("1", saved.resultCode4);

		OrderDetailResponse detail = (OrderDetailResponse) RequestApi.sendRequest(new OrderDetailRequest(token, saved.data), false);
		assertEquals("华联超市(朝阳店)", detail.order.cmName);
		assertEquals("北京总仓", detail.order.fromStorehouseName);
		assertEquals(1, detail.order.products.size());
		assertEquals(72d, detail.order.orderAmount, 0.001);

		DataResponse again = (DataResponse) RequestApi.sendRequest(new SaveOrderRequest(token, sale, "1", "7606903901065476056", "t-1"), false);
		assertEquals("0", again.resultCode4);
		assertEquals("请勿重复提交", again.message);

		final DMSCPListActivity relisted = Robolectric.buildActivity(DMSCPListActivity.class, menu()).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return relisted.orderList.size() == 2;
			}
		}));
		assertEquals(saved.data, relisted.orderList.get(0).id);
	}
}
