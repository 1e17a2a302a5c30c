package com.wellavan.lightapp.diaobodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * From the menu 调拨单 the list shows the seeded order; its
 * add button opens the new order, whose warehouses, products and quantities come from the
 * pickers and the cart; the confirm asks only to submit while the quantities stay within the
 * stock; the order is stored, opened and listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferOrderJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the offline data (products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		try {
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/**
	 * 矿泉水 (100 in stock) and 绿茶 (80) from 北京总仓 to 朝阳分仓, 90 and 30 of them: the confirm
	 * asks only to submit; the order is stored with its lines and opens.
	 */
	@Test
	public void transferIsWrittenConfirmedStoredAndOpened() throws Exception {
		AddDBDActivity add = openNewOrder();
		ListView lines = (ListView) add.findViewById(R.id.store_cart_product_lv);
		Screens.type(JobScreens.field(lines.getChildAt(0)), "90");
		Screens.type(JobScreens.field(lines.getChildAt(1)), "30");
		Screens.savePng(add, new File("target/screens/transfer_add.png"));
		Screens.tap(add.findViewById(R.id.btnSubmit));
		assertEquals(Screens.dialogTexts().toString(), "确定提交吗？", Screens.dialogTexts().get(0));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

		DBDDetailActivity detail = JobScreens.open(DBDDetailActivity.class);
		JSONObject saved = server.store().find("transfer_orders", "id", detail.getIntent().getStringExtra("id"));
		assertEquals("7101", saved.getString("from_storehouse_id"));
		assertEquals("7102", saved.getString("to_storehouse_id"));
		assertEquals("6001", saved.getJSONArray("prods").getJSONObject(0).getString("prod_id"));
		assertEquals(90, saved.getJSONArray("prods").getJSONObject(0).getDouble("num"), 0);
		assertEquals(30, saved.getJSONArray("prods").getJSONObject(1).getDouble("num"), 0);
		assertTrue(JobScreens.shows(detail, "矿泉水 550ml"));
		assertTrue(JobScreens.shows(detail, "90箱"));
		// the print button sits in the title bar; the order's lines start right under it, and
		// admin's approve bar holds its two buttons
		View print = detail.findViewById(R.id.print_preview_iv);
		View titleBar = (View) detail.findViewById(R.id.order_topbar_tv_center).getParent();
		assertTrue(print.isShown() && print.getParent() == titleBar);
		assertEquals(titleBar.getBottom(), detail.findViewById(R.id.product_lv).getTop());
		View approveBar = detail.findViewById(R.id.bottom_ll);
		assertTrue(JobScreens.shows(approveBar, "审批") && JobScreens.shows(approveBar, "作废"));
		Screens.savePng(detail, new File("target/screens/transfer_detail.png"));
	}

	/** More than the stock of 矿泉水 (100): the confirm names it before asking to submit. */
	@Test
	public void quantityOverStockIsNamedInTheConfirm() throws Exception {
		AddDBDActivity add = openNewOrder();
		ListView lines = (ListView) add.findViewById(R.id.store_cart_product_lv);
		Screens.type(JobScreens.field(lines.getChildAt(0)), "120");
		Screens.tap(add.findViewById(R.id.btnSubmit));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().get(0).startsWith("矿泉水 550ml的数量超过库存"));
	}

	/** From the menu: the list shows the seeded order; the add button's new order takes 北京总仓 → 朝阳分仓 and both products. */
	private AddDBDActivity openNewOrder() throws Exception {
		Screens.openMenu(main, "调拨单");
		DBDListActivity list = JobScreens.open(DBDListActivity.class);
		assertTrue(JobScreens.shows(list, "DB202602150001"));
		Screens.savePng(list, new File("target/screens/transfer_list.png"));
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		AddDBDActivity add = JobScreens.open(AddDBDActivity.class);
		Screens.tap(add.findViewById(R.id.out_warehouse));
		JobScreens.choose("北京总仓");
		Screens.tap(add.findViewById(R.id.in_warehouse));
		JobScreens.choose("朝阳分仓");
		pickProduct(add, add.findViewById(R.id.empAddP), 0);
		// the second visit starts with the cart's line picked, and the cart keeps it
		ProductSelectActivityNew picker = pickProduct(add, add.findViewById(R.id.addProduct), 1);
		assertTrue(JobScreens.shows(picker.findViewById(R.id.addProduct), "(2)"));
		ListView lines = (ListView) add.findViewById(R.id.store_cart_product_lv);
		assertTrue(Screens.texts(add.getWindow().getDecorView()).toString(), JobScreens.shows(lines, "绿茶 500ml"));
		assertTrue(JobScreens.shows(lines, "矿泉水 550ml"));
		return add;
	}

	/** One picker visit from this button: the product at this row is picked with 4 and given back. */
	private static ProductSelectActivityNew pickProduct(AddDBDActivity add, View button, int k) throws Exception {
		Screens.tap(button);
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, k).findViewById(R.id.rlCart));
		Screens.type(JobScreens.field(JobScreens.row(products, k)), "4");
		Screens.savePng(picker, new File("target/screens/transfer_picker_" + k + ".png"));
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, add);
		JobScreens.backTo(add);
		return picker;
	}
}
