package com.wellavan.lightapp.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The store check (menu 门店检查, behind the login of "admin" of "demo"): in the
 * cart (refused while empty), the customer picked on the customer picker and 12 boxes of 矿泉水
 * counted on the product picker; with a remark the check is submitted, stored with its line and
 * listed, and its detail shows the line with its count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreCheckJobTest {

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
	public void checkIsWrittenStoredListedAndOpened() throws Exception {
		Screens.openMenu(session.main, "门店检查");
		Screens.open(StoreInitActivity.class);
		StoreCartActivity cart = JobScreens.open(StoreCartActivity.class);
		assertEquals("门店检查", ((TextView) cart.findViewById(R.id.store_topbar_tv_center)).getText().toString());
		DmsSession.png(cart, "store_cart_empty");
		// an empty cart is refused
		Screens.tap(cart.findViewById(R.id.btnSubmit));
		assertEquals(cart.getString(R.string.store_report_tip_2), Screens.waitForToast());
		Screens.tap(cart.customerView);
		DmsSession.pickCustomer("4001");
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart, "华联超市(朝阳店)"));

		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView rows = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(rows, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(rows, 0).findViewById(R.id.llCountViewJT), "12");
		DmsSession.png(picker, "store_picker");
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
		String shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("提交(1)"));
		assertEquals("12", JobScreens.field(cart.findViewById(R.id.store_cart_product_lv)).getText().toString());

		Screens.type(cart.remarkEdit, "堆头缺货");
		DmsSession.png(cart, "store_cart");
		Screens.tap(cart.findViewById(R.id.btnSubmit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		StoreListActivity list = Screens.open(StoreListActivity.class);
		List<JSONObject> reports = session.server.store().list("store_reports");
		assertEquals(1, reports.size());
		JSONObject report = reports.get(0);
		assertEquals("4001", report.getString("cm_id"));
		assertEquals("堆头缺货", report.getString("remarks"));
		JSONObject line = report.getJSONArray("products").getJSONObject(0);
		assertEquals("6001", line.getString("id"));
		assertEquals(12, line.getDouble("qty"), 0.001);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, report.getString("order_no")));
		assertTrue(JobScreens.shows(list, "华联超市(朝阳店)"));
		DmsSession.png(list, "store_list");

		Screens.tap(JobScreens.row((ListView) list.findViewById(R.id.store_list_lv), 0));
		StoreDetailActivity detail = Screens.open(StoreDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "12箱"));
		DmsSession.png(detail, "store_detail");
	}

	/** A stored check's detail, opened from the list the cart's 报表 opens, shows the check's total. */
	@Test
	public void detailShowsTheTotal() throws Exception {
		session.server.store().save("store_reports", new JSONObject("{id:'97601',tenant_id:'1001',order_no:'KC97601',"
				+ "cm_id:'4001',cm_name:'华联超市(朝阳店)',submit_date:'2026-04-27',submit_time:'2026-04-27 09:30:00',amount:69,"
				+ "products:[{id:'6001',name:'矿泉水',qty:12,price:2,amount:24},{id:'6002',name:'绿茶',qty:1,price:45,amount:45}]}"));
		Screens.openMenu(session.main, "门店检查");
		Screens.open(StoreInitActivity.class);
		Screens.tap(JobScreens.open(StoreCartActivity.class).findViewById(R.id.store_topbar_right));
		StoreListActivity list = Screens.open(StoreListActivity.class);
		Screens.tap(JobScreens.row((ListView) list.findViewById(R.id.store_list_lv), 0));
		StoreDetailActivity detail = Screens.open(StoreDetailActivity.class);
		ListView lines = (ListView) detail.findViewById(R.id.store_detail_product_lv);
		lines.setSelection(lines.getCount() - 1);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "\u00A569.00"));
	}
}
