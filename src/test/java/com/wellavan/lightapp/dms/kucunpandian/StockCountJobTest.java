package com.wellavan.lightapp.dms.kucunpandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.provider.Settings;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.kucunpandian.message.SaveCheckRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.SubmitResponse;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiExecutor;
import com.wellavan.lightapp.product.model.StockItemInput;

import backend.BackendServer;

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
 * Issue 16, job 4: the distributor's stock count (menu startDMSPDJXS) loads the company's
 * warehouses with the default one chosen; a count of 118 cases of product 6001 against a book
 * stock of 120 is saved (the screen's save request), opens in the count detail as a shortage of 2
 * and is approved there; a second count of a warehouse with a count waiting for approval is
 * refused. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class StockCountJobTest {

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
	public void countIsSavedShownAndApproved() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSPDJXS()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSPDActivity.class.getName(), menu.getComponent().getClassName());
		final DMSPDActivity screen = Robolectric.buildActivity(DMSPDActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "7101".equals(screen.warehouseSelector.getSelectedId());
			}
		}));

		SubmitResponse saved = save("7101", "118");
		assertEquals("1", saved.code);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), DMSPDDetailActivity.class).putExtra("id", saved.id);
		final DMSPDDetailActivity detail = Robolectric.buildActivity(DMSPDDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.detail != null;
			}
		}));
		assertEquals("北京总仓", detail.detail.storehouse);
		assertEquals(1, detail.detail.lossProducts.size());
		assertEquals(-2.0, detail.detail.lossProducts.get(0).differenceBaseUnitStock, 0.001);
		// the count's header above its product lines
		ListView lines = (ListView) detail.findViewById(R.id.product_lv);
		List<String> header = Screens.texts(lines.getAdapter().getView(0, null, lines));
		assertTrue(header.toString(), header.contains("北京总仓"));

		detail.requestDetail();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "PDZT_YSH".equals(server.store().find("dms_inventories", "id", saved.id).getString("status"));
			}
		}));
	}

	@Test
	public void secondCountOfAWaitingWarehouseIsRefused() throws Exception {
		assertEquals("1", save("7101", "120").code);
		SubmitResponse again = save("7101", "119");
		assertEquals("0", again.code);
		assertEquals("该仓库有待审核的盘点单，不能再次盘点", again.message);
	}

	/** Saves a count of product 6001 the way the count screen's submit builds it. */
	private SubmitResponse save(String storehouseId, String counted) {
		CheckOrder order = new CheckOrder();
		order.customerId = "4001";
		order.storehouseId = storehouseId;
		order.checkType = "PDLX_BFPD";
		order.remark = "";
		StockItemInput input = new StockItemInput();
		input.setProductId("6001");
		input.setCount(Double.valueOf(counted));
		order.items.add(input);
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		return (SubmitResponse) ApiExecutor.execute(new SaveCheckRequest(token, "r" + counted, order), false);
	}
}
