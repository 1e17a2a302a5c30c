package com.wellavan.lightapp.sku;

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
import com.wellavan.lightapp.sku.api.SaveSkuRequest;
import com.wellavan.lightapp.sku.api.StatusResponse;
import com.wellavan.lightapp.sku.http.SkuHttpClient;
import com.wellavan.lightapp.sku.model.SKUReport;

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
 * Issue 18, job 2: the SKU distribution report (menu startSKU opens the SKU cart). A report of
 * customer 4001 (standard SKUs 6001 and 6002) finding only 6001 on the shelf is saved with the
 * cart's own request, listed in the report list with its counts (2 standard, 1 found, 1 missing)
 * and shown in the detail. A report without a customer is refused. Behind the login of "admin".
 */
@RunWith(RobolectricTestRunner.class)
public class SkuReportJobTest {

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
	public void reportIsListedWithItsCountsAndShown() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startSKU()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SKUInitActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SKUInitActivity.class, start).setup();
		assertEquals(SKUCartActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());

		assertEquals("1", save("4001", "6001").code);

		final SKUListActivity list = Robolectric.buildActivity(SKUListActivity.class).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.skuList.size() == 1;
			}
		}));
		SKUReport row = list.skuList.get(0);
		assertEquals("华联超市(朝阳店)", row.cmName);
		assertEquals(2, row.stdNum);
		assertEquals(1, row.actualNum);
		assertEquals(1, row.missNum);
		assertEquals(0, row.extNum);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), SKUDetailActivity.class).putExtra("skuId", row.id);
		final SKUDetailActivity detail = Robolectric.buildActivity(SKUDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.skuDetail != null;
			}
		}));
		assertEquals(2, detail.skuDetail.products.size());
	}

	@Test
	public void reportWithoutCustomerIsRefused() throws Exception {
		StatusResponse refused = save("", "6001");
		assertEquals("0", refused.code);
		assertEquals("请选择客户", refused.message);
		assertEquals(0, server.store().list("sku_reports").size());
	}

	/** Saves a report the way the cart's submit builds it. */
	private StatusResponse save(String cmId, String productIds) {
		SKUReport report = new SKUReport();
		report.cmId = cmId;
		report.productIds = productIds;
		report.remarks = "";
		report.pic = "";
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		return (StatusResponse) SkuHttpClient.send(new SaveSkuRequest(token, report, "t" + cmId), false);
	}
}
