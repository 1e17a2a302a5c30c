package com.wellavan.lightapp.dms.chepuxiaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Van-store sales (menu 车铺销售, behind the login of "admin" of "demo"): from the
 * list's add button, the customer and the supplier picked, the supplier's warehouses offered and one
 * picked, two products counted into the cart (12 boxes of 绿茶 bring rule 9801's gift), the
 * cart's submit; the stand-in stores the sale with its lines, counts and prices (the gift's too), its
 * detail opens with its lines and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VanStoreSalesJobTest {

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
	public void saleIsMadeFromTheCartStoredAndListed() throws Exception {
		Screens.openMenu(session.main, "车铺销售");
		DMSCPListActivity list = Screens.open(DMSCPListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "CP202612010001"));
		DmsSession.png(list, "dms_cp_list");

		Screens.tap(list.findViewById(R.id.order_topbar_search));
		DMSCPCartActivity cart = Screens.open(DMSCPCartActivity.class);
		DmsSession.png(cart, "dms_cp_cart_empty");
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4002");
		Screens.tap(cart.supplierSelectView);
		DmsSession.pickCustomer("4003");
		// the supplier's warehouses are offered
		Screens.tap(cart.warehouseSelectView);
		JobScreens.choose("朝阳分仓");
		String shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("好邻居便利店") && shown.contains("鑫盛批发部") && shown.contains("朝阳分仓"));

		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		count(products, 0, "5");
		count(products, 1, "12");
		DmsSession.png(picker, "dms_cp_products");
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
		shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("¥720.00") && shown.contains("x 1.00箱")); // rule 9801's gift
		DmsSession.png(cart, "dms_cp_cart");

		Screens.tap(cart.findViewById(R.id.submit));
		DMSCPDetailActivity detail = Screens.open(DMSCPDetailActivity.class);
		List<JSONObject> sales = session.server.store().list("dms_cp_orders");
		JSONObject stored = sales.get(sales.size() - 1);
		assertEquals("4002", stored.getString("cm_id"));
		assertEquals("4003", stored.getString("supply_id"));
		assertEquals("7102", stored.getString("from_storehouse"));
		assertEquals("720.00", stored.getString("order_amount"));
		JSONArray lines = stored.getJSONArray("products");
		assertEquals(3, lines.length());
		assertLine(lines.getJSONObject(0), "6001", 5, 36);
		assertLine(lines.getJSONObject(1), "6002", 12, 45);
		assertLine(lines.getJSONObject(2), "6001", 1, 0);
		assertEquals("1", lines.getJSONObject(2).getString("is_gift"));

		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, stored.getString("order_no")));
		shown = DmsSession.shown(detail);
		assertTrue(shown, shown.contains("朝阳分仓") && shown.contains("共2种商品"));
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("单价：¥36.00") && shown.contains("5.0"));
		assertTrue(shown, shown.contains("绿茶 500ml") && shown.contains("单价：¥45.00") && shown.contains("12.0"));
		DmsSession.png(detail, "dms_cp_detail");

		// the list, told of the new sale, shows it
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, stored.getString("order_no")));

		// a new cart's 铺货盘点 lists the products picked for it
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		cart = Screens.open(DMSCPCartActivity.class);
		Screens.tap(cart.findViewById(R.id.order_topbar_tv_right));
		ProductManagerActivity stocked = Screens.open(ProductManagerActivity.class);
		Screens.tap(stocked.findViewById(R.id.topbar_img_right));
		picker = JobScreens.open(ProductSelectActivityNew.class);
		Screens.tap(JobScreens.row((ListView) picker.findViewById(R.id.clv), 0).findViewById(R.id.rlCart));
		Screens.tap(picker.findViewById(R.id.addProduct));
		JobScreens.backTo(stocked);
		assertTrue(DmsSession.shown(stocked), JobScreens.shows(stocked.findViewById(R.id.selectproduct_lv), "矿泉水 550ml"));
		DmsSession.png(stocked, "dms_cp_stocked");
	}

	/** A search made after the second page was loaded lists what it finds from the first page. */
	@Test
	public void searchAfterLoadingMoreStartsAtTheFirstPage() throws Exception {
		JSONObject seeded = session.server.store().list("dms_cp_orders").get(0);
		for (int i = 1; i <= 20; i++) {
			JSONObject copy = new JSONObject(seeded.toString());
			copy.remove("id");
			session.server.store().save("dms_cp_orders", copy.put("order_no", String.format("CP2026120200%02d", i)));
		}
		Screens.openMenu(session.main, "车铺销售");
		final DMSCPListActivity list = Screens.open(DMSCPListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "CP202612020020"));
		Screens.tap(DmsSession.row(list.listView, list.listView.getCount() - 1));
		assertTrue(DmsSession.shown(list), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 21;
			}
		}));

		Screens.tap(list.findViewById(R.id.order_topbar_submit));
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.type(filter.findViewById(R.id.order_search_code_ll).findViewById(R.id.custview_id_singletv_inputtext), "CP2026120200");
		Screens.tap(filter.findViewById(R.id.olos_btn_ok));
		assertTrue(DmsSession.shown(list), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 20;
			}
		}));
		DmsSession.png(list, "dms_cp_list_searched");
	}

	/** On the product picker: the row's cart mark, then its count. */
	private static void count(ListView rows, int index, String count) throws Exception {
		Screens.tap(JobScreens.row(rows, index).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(rows, index).findViewById(R.id.countView), count);
	}

	private static void assertLine(JSONObject line, String id, double count, double price) throws Exception {
		assertEquals(id, line.getString("id"));
		assertEquals(count, line.getDouble("order_count"), 0.001);
		assertEquals(price, line.getDouble("order_price"), 0.001);
	}
}
