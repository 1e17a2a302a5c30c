package com.wellavan.lightapp.sales;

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
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sales.model.SalesOrder;
import com.wellavan.lightapp.sales.request.SalesApi;
import com.wellavan.lightapp.sales.request.command.SaveSalesRequest;
import com.wellavan.lightapp.sales.request.command.SaveSalesResponse;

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
 * Issue 18, job 3: the sales-volume report (menu startXlsb opens the report list). A report of 2
 * cases of product 6001 at 36.00 for customer 4001, saved with the report screen's own request,
 * is listed waiting for confirmation and opens in the detail with its amount. A report without
 * products is refused. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class SalesReportJobTest {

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
	public void reportIsListedAndShown() throws Exception {
		SaveSalesResponse saved = save(2.0);
		assertEquals("1", saved.code);

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startXlsb()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SalesInitActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SalesInitActivity.class, start).setup();
		Intent listIntent = Screens.waitForStart();
		assertEquals(SalesListActivity.class.getName(), listIntent.getComponent().getClassName());
		final SalesListActivity list = Robolectric.buildActivity(SalesListActivity.class, listIntent).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.salesList.size() == 1;
			}
		}));
		SalesOrder row = list.salesList.get(0);
		assertEquals(saved.sodNo, row.sodNo);
		assertEquals("华联超市(朝阳店)", row.cmName);
		assertEquals("0", row.orderStatus);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), SalesDetailActivity.class).putExtra("salesId", row.id);
		final SalesDetailActivity detail = Robolectric.buildActivity(SalesDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.salesOrder != null;
			}
		}));
		assertEquals(72.0, detail.salesOrder.amount, 0.001);
		assertEquals(1, detail.salesOrder.products.size());
	}

	@Test
	public void reportWithoutProductsIsRefused() throws Exception {
		SaveSalesResponse refused = save(0);
		assertEquals("0", refused.code);
		assertEquals("请添加商品", refused.message);
		assertEquals(0, server.store().list("sales_reports").size());
	}

	/** Saves a report of the given cases of 6001 (none: no line) as the report screen builds it. */
	private SaveSalesResponse save(double cases) {
		SalesOrder order = new SalesOrder();
		order.cmId = "4001";
		order.remarks = "";
		order.pictures = "";
		order.saveSubmitDate = "2026-12-10";
		if (cases > 0) {
			ProductInfo line = new ProductInfo();
			line.setProductId("6001");
			line.setInputUnit("6001");
			line.setPrice(36.0);
			line.setCount(cases);
			order.products.add(line);
			order.amount = 36.0 * cases;
		}
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		return (SaveSalesResponse) SalesApi.send(new SaveSalesRequest(token, order, "1", "t" + cases), false);
	}
}
