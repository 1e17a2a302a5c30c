package com.wellavan.lightapp.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The sales-volume report (menu 销量上报), behind the login of "admin" of "demo".
 * A report of 7 boxes of 矿泉水 and 11 boxes of 绿茶 for 华联超市, written on the app's own screens,
 * shows its prices in the cart, is stored with its quantities and prices, listed and opened with
 * its lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesReportJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	@Test
	public void reportIsWrittenStoredListedAndOpened() throws Exception {
		Screens.openMenu(session.main, "销量上报");
		Screens.open(SalesInitActivity.class);
		SalesListActivity list = JobScreens.open(SalesListActivity.class);
		// the list and the cart carry the menu's name in their title bars; the empty list says so
		// once, at the top
		assertTrue(DmsSession.shown(list), JobScreens.shows(list.findViewById(R.id.sales_topbar_tv_center), "销量上报"));
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "暂无数据"));
		assertEquals(DmsSession.shown(list), 1, java.util.Collections.frequency(Screens.texts(list.getWindow().getDecorView()), "暂无数据"));
		DmsSession.png(list, "sales_report_list_empty");
		Screens.tap(list.findViewById(R.id.sales_topbar_search));
		SalesCartActivity cart = JobScreens.open(SalesCartActivity.class);
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.salesTitle), "销量上报"));
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4001");
		JobScreens.backTo(cart);
		pick(cart, 0, "7");
		pick(cart, 1, "11");
		ListView lines = (ListView) cart.findViewById(R.id.sales_cart_product_lv);
		assertTrue(JobScreens.shows(JobScreens.row(lines, 0), "单价：¥36.00/箱       订货数量：7.00箱"));
		assertTrue(JobScreens.shows(JobScreens.row(lines, 1), "单价：¥45.00/箱       订货数量：11.00箱"));
		assertTrue(JobScreens.shows(cart.findViewById(R.id.sales_cart_product_price), "¥747.00"));
		DmsSession.png(cart, "sales_report_cart");

		Screens.tap(cart.findViewById(R.id.submit));
		SalesInfoActivity form = JobScreens.open(SalesInfoActivity.class);
		DmsSession.png(form, "sales_report_form");
		Screens.tap(form.submitText);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		// the stand-in's reply: the report's number and amount
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().toString().contains("销售金额：747");
			}
		}));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sales_succeed_view_sales_btn));

		SalesDetailActivity detail = JobScreens.open(SalesDetailActivity.class);
		JSONObject saved = session.server.store().list("sales_reports").get(0);
		assertEquals("4001", saved.getString("cm_id"));
		JSONArray products = saved.getJSONArray("products");
		assertEquals(2, products.length());
		assertEquals(7, products.getJSONObject(0).getDouble("qty"), 0.001);
		assertEquals(36, products.getJSONObject(0).getDouble("price"), 0.001);
		assertEquals(11, products.getJSONObject(1).getDouble("qty"), 0.001);
		assertEquals(45, products.getJSONObject(1).getDouble("price"), 0.001);
		assertEquals(747, saved.getDouble("amount"), 0.001);
		ListView shown = (ListView) detail.findViewById(R.id.sales_detail_product_lv);
		assertTrue(JobScreens.shows(JobScreens.row(shown, 0), "单价：¥36.00/箱"));
		assertTrue(JobScreens.shows(JobScreens.row(shown, 0), "7箱"));
		DmsSession.png(detail, "sales_report_detail");
		assertTrue(JobScreens.shows(JobScreens.row(shown, 1), "绿茶 500ml"));
		assertTrue(JobScreens.shows(JobScreens.row(shown, 1), "11箱"));
		assertTrue(JobScreens.shows(JobScreens.row(shown, 1), "¥495.00"));
		DmsSession.png(detail, "sales_report_detail_end");
		assertTrue(DmsSession.shown(list), JobScreens.shows(list.findViewById(R.id.sales_list_lv), saved.getString("sod_no")));
		DmsSession.png(list, "sales_report_list");
	}

	/** A line deleted from the cart (its delete icon, the dialog's OK) leaves the total and the count. */
	@Test
	public void deletedLineLeavesTheTotal() throws Exception {
		Screens.openMenu(session.main, "销量上报");
		Screens.open(SalesInitActivity.class);
		Screens.tap(JobScreens.open(SalesListActivity.class).findViewById(R.id.sales_topbar_search));
		SalesCartActivity cart = JobScreens.open(SalesCartActivity.class);
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4001");
		JobScreens.backTo(cart);
		pick(cart, 0, "7");
		Screens.tap(JobScreens.row((ListView) cart.findViewById(R.id.sales_cart_product_lv), 0).findViewById(R.id.ivDelete));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.sales_cart_product_price), "¥0.00"));
		assertFalse(cart.findViewById(R.id.submit).isEnabled());
	}

	/** The product picker, opened by the cart's add entry, takes this quantity of its row. */
	private void pick(SalesCartActivity cart, int row, String quantity) throws Exception {
		Screens.tap(cart.findViewById(row == 0 ? R.id.empAddP : R.id.addProduct));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		if (row == 0) {
			DmsSession.png(picker, "sales_report_picker");
		}
		Screens.tap(JobScreens.row(products, row).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(products, row).findViewById(R.id.countView), quantity);
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
	}
}
