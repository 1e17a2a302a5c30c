package com.wellavan.lightapp.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.model.Product;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Issue 18, job 1: the store check (menu 门店检查) opens the cart; with the customer picked and
 * the stock of product 6001 entered, the report is submitted (stored by the server with its
 * product line and remark) and listed in the report list. An empty cart is refused. Behind the
 * login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreCheckJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deletePdCachesByCustomer("store_cache");
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deleteCmCache("store_cache");
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void checkIsSubmittedAndListed() throws Exception {
		Intent cartIntent = openCartFromMenu();
		// what the customer picker and the product screen leave in the cart cache
		Product product = new Product();
		product.setId("6001");
		product.setName("矿泉水 550ml");
		product.setUnit("箱");
		product.status = "1";
		product.setSelectable("1");
		product.setEnabled("1");
		OfflineProductStore.getInstance(RuntimeEnvironment.getApplication()).saveProduct(product);
		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.code = "C0001";
		customer.name = "华联超市(朝阳店)";
		JxcCacheManager cache = JxcCacheManager.getInstance(RuntimeEnvironment.getApplication());
		cache.saveCmCache(cache.toCmCache(customer, "store_cache"));
		ProductInfo line = new ProductInfo();
		line.setProductId("6001");
		line.setUnitId("6001");
		line.setUnitName("箱");
		line.setCount(12.0);
		line.setPrice(36.0);
		line.setCacheKey("store_cache");
		cache.insertPdCache(line);

		StoreCartActivity cart = Robolectric.buildActivity(StoreCartActivity.class, cartIntent).setup().get();
		assertEquals("门店检查", ((TextView) cart.findViewById(R.id.store_topbar_tv_center)).getText().toString());
		((EditText) cart.remarkEdit).setText("堆头缺货");
		Screens.savePng(cart, new File("target/screens/store_check_cart.png"));
		cart.findViewById(R.id.btnSubmit).performClick();
		cart.submitConfirmDialog.findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().list("store_reports").size() == 1;
			}
		}));
		JSONObject report = server.store().list("store_reports").get(0);
		assertEquals("4001", report.getString("cm_id"));
		assertEquals("堆头缺货", report.getString("remarks"));
		assertEquals(12.0, report.getJSONArray("products").getJSONObject(0).getDouble("qty"), 0.001);

		final StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.storeList.size() == 1;
			}
		}));
		assertEquals("华联超市(朝阳店)", list.storeList.get(0).cmName);
		Screens.savePng(list, new File("target/screens/store_check_list.png"));
		assertEquals(report.getString("order_no"), list.storeList.get(0).orderNo);
	}

	@Test
	public void emptyCartIsRefused() throws Exception {
		StoreCartActivity cart = Robolectric.buildActivity(StoreCartActivity.class, openCartFromMenu()).setup().get();
		Screens.savePng(cart, new File("target/screens/store_check_empty_cart.png"));
		cart.findViewById(R.id.btnSubmit).performClick();
		assertEquals(cart.getString(R.string.store_report_tip_2), Screens.waitForToast());
		Screens.settle();
		assertEquals(0, server.store().list("store_reports").size());
	}

	/** The menu entry opens the start screen, which opens the cart with an empty cache. */
	private Intent openCartFromMenu() throws Exception {
		Screens.openMenu(main, "门店检查");
		Intent start = Screens.waitForStart();
		assertEquals(StoreInitActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(StoreInitActivity.class, start).setup();
		Intent cart = Screens.waitForStart();
		assertEquals(StoreCartActivity.class.getName(), cart.getComponent().getClassName());
		return cart;
	}
}
