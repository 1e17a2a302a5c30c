package com.wellavan.lightapp.dinghuohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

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
 * The order fair (menu 订货会, behind the login of "admin" of "demo", who may add,
 * approve and print fair orders): an order of the spring fair for 华联超市 is written on the
 * screens, stored with the price of its line (added on the picker, without its change screen),
 * opened and listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderFairJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		assertTrue(TestSession.downloadOfflineData());
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		try {
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	@Test
	public void fairOrderIsWrittenStoredOpenedAndListed() throws Exception {
		Screens.openMenu(main, "订货会");
		DingHuoHuiListActivity list = JobScreens.open(DingHuoHuiListActivity.class);
		assertTrue(JobScreens.shows(list.listView, "DH202602200001"));
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		DingHuoHuiZhuTiSelectActivity themes = JobScreens.open(DingHuoHuiZhuTiSelectActivity.class);
		Screens.tap(JobScreens.text(themes.getWindow().getDecorView(), "2026春季订货会"));
		AddDingHuoHuiProductActivity add = JobScreens.open(AddDingHuoHuiProductActivity.class);
		Screens.tap(add.findViewById(R.id.order_cart_customer_ll));
		JobScreens.pickCustomer("4001");

		// 6 boxes of 矿泉水 (36.00 a box) ticked on the picker
		Screens.tap(add.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(products, 0).findViewById(R.id.countView), "6");
		Screens.savePng(picker, new File("target/screens/order_fair_picker.png"));
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, add);
		JobScreens.backTo(add);
		Screens.savePng(add, new File("target/screens/order_fair_add.png"));
		assertTrue(JobScreens.shows(add.findViewById(R.id.order_cart_product_lv), "矿泉水 550ml"));
		assertTrue(JobScreens.shows(add.findViewById(R.id.order_cart_product_price), "¥216.00"));

		// an order over 99.99 is taken: the company's amount limit is 10 digits
		Screens.tap(add.findViewById(R.id.submit));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("book_orders", "cm_id", "4001").size() == 2;
			}
		}));
		JSONObject order = server.store().find("book_orders", "submit_date", new java.text.SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.getDefault()).format(new java.util.Date()));
		assertEquals("7701", order.getString("subject_id"));
		assertEquals(216, order.getDouble("amount"), 0.001);
		JSONObject line = order.getJSONArray("details").getJSONObject(0);
		assertEquals("6001", line.getString("prod_id"));
		assertEquals(36, line.getDouble("price"), 0.001);
		assertEquals(6, line.getDouble("num"), 0.001);

		DingHuoHuiDetailActivity detail = JobScreens.open(DingHuoHuiDetailActivity.class);
		assertTrue(JobScreens.shows(detail, order.getString("book_no")));
		assertTrue(JobScreens.shows(detail, "金额：¥216.00"));
		Screens.savePng(detail, new File("target/screens/order_fair_detail.png"));
		// opened again from the menu, the list shows it among the orders waiting for approval
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Screens.openMenu(main, "订货会");
		DingHuoHuiListActivity again = JobScreens.open(DingHuoHuiListActivity.class);
		assertTrue(JobScreens.shows(again.listView, order.getString("book_no")));
		assertTrue(JobScreens.shows(again.listView, "¥216.00"));
		Screens.savePng(again, new File("target/screens/order_fair_list.png"));
		Screens.tap(again.findViewById(R.id.order_topbar_search));
		themes = JobScreens.open(DingHuoHuiZhuTiSelectActivity.class);
		Screens.tap(JobScreens.text(themes.getWindow().getDecorView(), "饮料品牌订货会"));
		AddDingHuoHuiBrandActivity brand = JobScreens.open(AddDingHuoHuiBrandActivity.class);
		assertTrue(JobScreens.shows(brand, "清泉"));
		Screens.savePng(brand, new File("target/screens/order_fair_brand.png"));
	}

	/** The seeded order with a line of a product the offline data no longer has: the order still opens. */
	@Test
	public void orderWithAProductNoLongerOfferedOpens() throws Exception {
		server.store().find("book_orders", "book_no", "DH202602200001").getJSONArray("details").put(new JSONObject(
				"{detail_id:'7713',prod_id:'6999',num:'1',price:'5.00',amount:'5.00',input_unit:'6999',is_gift:'0',back_num:'0'}"));
		Screens.openMenu(main, "订货会");
		DingHuoHuiListActivity list = JobScreens.open(DingHuoHuiListActivity.class);
		Screens.tap(JobScreens.row(list.listView, 0));
		DingHuoHuiDetailActivity detail = JobScreens.open(DingHuoHuiDetailActivity.class);
		assertTrue(JobScreens.shows(detail, "DH202602200001"));
		assertTrue(JobScreens.shows(detail, "矿泉水 550ml"));
		// the line the offline data lacks is scrolled to like the others
		assertTrue(JobScreens.row((ListView) detail.findViewById(R.id.product_lv), 1) != null);
		Screens.savePng(detail, new File("target/screens/order_fair_detail_unoffered.png"));
	}
}
