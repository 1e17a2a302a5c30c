package com.wellavan.lightapp.returngoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsOrder2;
import com.wellavan.lightapp.returngoods.request.ReturnReportApi;
import com.wellavan.lightapp.returngoods.response.CreateReturnResponse;
import com.wellavan.lightapp.returngoods.response.SaveReturnRequest;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Issue 18, job 6: customer returns (menu startReturnGoods opens the return list). A return of 2
 * cases of product 6001 by customer 4001, of return type "质量问题退货", saved with the save
 * screen's own request, is listed waiting for review and opens in the detail with its customer,
 * type and amount. A return without products is refused. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsJobTest {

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
	public void returnIsListedAndShown() throws Exception {
		final CreateReturnResponse saved = save(2);
		assertEquals("1", saved.responseCode);

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startReturnGoods()", null);
		Intent start = Screens.waitForStart();
		assertEquals(CustomerReturnGoodsListActivity.class.getName(), start.getComponent().getClassName());
		final CustomerReturnGoodsListActivity list = Robolectric.buildActivity(CustomerReturnGoodsListActivity.class, start).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.listAdapter.getOrders().size() == 1;
			}
		}));
		ReturnGoodsOrder2 row = list.listAdapter.getOrders().get(0);
		assertEquals(saved.returnNo, row.returnNo);
		assertEquals("华联超市(朝阳店)", row.cmName);
		assertEquals("0", row.returnStatus);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerReturnGoodsDetailActy.class)
				.putExtra("no", saved.returnNo);
		final CustomerReturnGoodsDetailActy detail = Robolectric.buildActivity(CustomerReturnGoodsDetailActy.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.returnOrder != null && saved.returnNo.equals(detail.returnOrder.returnNo);
			}
		}));
		assertEquals("质量问题退货", detail.returnOrder.returnOrderTypeName);
		assertEquals(72.0, Double.parseDouble(detail.returnOrder.returnAmount), 0.001);
		assertEquals(1, detail.returnOrder.products.size());
	}

	@Test
	public void returnWithoutProductsIsRefused() throws Exception {
		CreateReturnResponse refused = save(0);
		assertEquals("0", refused.responseCode);
		assertEquals("请添加退货商品", refused.message);
		assertEquals(0, server.store().list("returns").size());
	}

	/** Saves a return of the given cases of 6001 (none: no line) as the save screen builds it. */
	private CreateReturnResponse save(int cases) throws Exception {
		JSONArray products = new JSONArray();
		if (cases > 0) {
			products.put(new JSONObject().put("id", "6001").put("order_detail_id", "").put("price", "36.0")
					.put("return_count", String.valueOf(cases)).put("remarks", "").put("input_unit", "6001")
					.put("is_gift", "0"));
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data.cm_id", "4001");
		params.put("data.return_order_type", "9821");
		params.put("data.remarks", "");
		params.put("data.return_date", "2026-12-10");
		params.put("data.products", products.toString());
		params.put("data.token", "t" + cases);
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		return (CreateReturnResponse) ReturnReportApi.send(new SaveReturnRequest(token, params), false);
	}
}
