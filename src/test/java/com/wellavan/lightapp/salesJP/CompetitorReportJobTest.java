package com.wellavan.lightapp.salesJP;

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
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.ContendRequestHelper;
import com.wellavan.lightapp.salesJP.net.api.SaveContendRequest;
import com.wellavan.lightapp.salesJP.net.api.SaveContendResponse;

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
 * Issue 18, job 4: the competitor-product report (menu startJPsb opens the report list). A report
 * of 5 units of product 6002 at 40.00 for customer 4001, saved with the report screen's own
 * request, is listed and opens in the detail with its line. A report without a customer is
 * refused. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitorReportJobTest {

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
		SaveContendResponse saved = save("4001");
		assertEquals("1", saved.code);

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startJPsb()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SalesInitActivityJP.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SalesInitActivityJP.class, start).setup();
		Intent listIntent = Screens.waitForStart();
		assertEquals(SalesListActivityJP.class.getName(), listIntent.getComponent().getClassName());
		final SalesListActivityJP list = Robolectric.buildActivity(SalesListActivityJP.class, listIntent).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.salesList.size() == 1;
			}
		}));
		assertEquals("华联超市(朝阳店)", list.salesList.get(0).customerName);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), SalesDetailActivityJP.class)
				.putExtra("salesId", saved.data);
		final SalesDetailActivityJP detail = Robolectric.buildActivity(SalesDetailActivityJP.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.salesInfo != null;
			}
		}));
		assertEquals(1, detail.salesInfo.details.size());
		assertEquals(200.0, detail.salesInfo.amount, 0.001);
	}

	@Test
	public void reportWithoutCustomerIsRefused() throws Exception {
		SaveContendResponse refused = save("");
		assertEquals("0", refused.code);
		assertEquals("请选择客户", refused.message);
		assertEquals(0, server.store().list("contend_reports").size());
	}

	/** Saves a report of 5 units of 6002 the way the report screen builds it. */
	private SaveContendResponse save(String customerId) {
		ContendSale sale = new ContendSale();
		sale.customerId = customerId;
		sale.submitSaleTime = "2026-12-10";
		sale.remarks = "";
		sale.pictures = "";
		ProductInfo line = new ProductInfo();
		line.setProductId("6002");
		line.setUnitId("6002");
		line.setPrice(40.0);
		line.setCount(5.0);
		sale.details.add(line);
		sale.amount = 200.0;
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		return (SaveContendResponse) ContendRequestHelper.request(new SaveContendRequest(token, sale, "t" + customerId), false);
	}
}
