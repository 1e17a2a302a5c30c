package com.wellavan.lightapp.dms.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.product.ProductDetailActivityNewForDMS;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.view.NoNetView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The distributor order (menu 经销商订单, behind the login of "admin" of
 * "demo"): from the list's add button, the customer and the supplier picked on the picker, two
 * products counted on the product picker, the cart's lines with their prices, the order form's
 * submit; the stand-in stores the lines with their counts and prices and the detail shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributorOrderJobTest {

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
	public void orderIsMadeFromTheCartAndStored() throws Exception {
		DMSOrderCartActivity cart = openCart();
		fillCart(cart, "3");
		String shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("单价：¥36/箱       订货数量：5.00箱"));
		assertTrue(shown, shown.contains("单价：¥45/箱       订货数量：3.00箱"));
		assertTrue(shown, shown.contains("¥315.00"));
		DmsSession.png(cart, "dms_order_cart");

		// the line's change screen is opened for the order's customer
		ListView lines = (ListView) cart.findViewById(R.id.order_cart_product_lv);
		Screens.tap(DmsSession.row(lines, lines.getHeaderViewsCount()).findViewById(R.id.llModify));
		assertEquals("4001", Screens.waitForStartOf(ProductDetailActivityNewForDMS.class).getStringExtra("cmId"));

		DMSOrderInfoActivity form = submit(cart);
		shown = DmsSession.shown(form);
		assertTrue(shown, shown.contains("¥315.00"));
		assertTrue(shown, shown.contains("鑫盛批发部"));
		DmsSession.png(form, "dms_order_form");
		Screens.type(form.findViewById(R.id.order_info_remark_et), "周五送货");
		JSONObject stored = send(form);
		assertEquals("4001", stored.getString("cm_id"));
		assertEquals("4003", stored.getString("supply_id"));
		assertEquals("315.00", stored.getString("order_amount"));
		assertEquals("周五送货", stored.getString("remark"));
		JSONArray products = stored.getJSONArray("products");
		assertEquals(2, products.length());
		assertLine(products.getJSONObject(0), "6001", "5.00", "36.00", "5.00箱");
		assertLine(products.getJSONObject(1), "6002", "3.00", "45.00", "3.00箱");

		// the order's detail opens on it, with its lines
		final DMSOrderDetailActivity detail = Screens.open(DMSOrderDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "绿茶 500ml"));
		shown = DmsSession.shown(detail);
		assertTrue(shown, shown.contains(stored.getString("purchase_no")));
		assertTrue(shown, shown.contains("共2种商品"));
		assertTrue(shown, shown.contains("单价：¥36.00/箱") && shown.contains("5.00箱"));
		assertTrue(shown, shown.contains("单价：¥45.00/箱") && shown.contains("3.00箱"));
		DmsSession.png(detail, "dms_order_detail");
	}

	/**
	 * A phone that can't be located sends the order without a place (the form does not fail); 12
	 * boxes of green tea bring rule 9801's gift, sent as a gift line.
	 */
	@Test
	public void orderIsSentWhenThePhoneIsNotLocated() throws Exception {
		LocationClient.clearMockLocation();
		DMSOrderCartActivity cart = openCart();
		fillCart(cart, "12");
		JSONObject stored = send(submit(cart));
		assertEquals("", stored.getString("location_c"));
		assertEquals(3, stored.getJSONArray("products").length());
		assertLine(stored.getJSONArray("products").getJSONObject(1), "6002", "12.00", "45.00", "12.00箱");
		assertLine(stored.getJSONArray("products").getJSONObject(2), "6001", "1.00", "0.00", "1.00箱");
		assertEquals("1", stored.getJSONArray("products").getJSONObject(2).getString("is_gift"));
	}

	/** A punctuation mark in the middle of the remark is taken out; the rest of the remark stays and is sent. */
	@Test
	public void punctuationIsTakenOutOfTheRemark() throws Exception {
		DMSOrderCartActivity cart = openCart();
		fillCart(cart, "3");
		DMSOrderInfoActivity form = submit(cart);
		Screens.type(form.findViewById(R.id.order_info_remark_et), "周五，送货");
		assertEquals("周五送货", ((EditText) form.findViewById(R.id.order_info_remark_et)).getText().toString());
		assertEquals("周五送货", send(form).getString("remark"));
	}

	/**
	 * A cart line whose product has since left the offline store (a later download dropped it) is
	 * still drawn with its delete mark, so the user can take it out; the cart does not crash.
	 */
	@Test
	public void cartLineOfARemovedProductIsDrawn() throws Exception {
		DMSOrderCartActivity cart = openCart();
		fillCart(cart, "3");
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).getPdDao().deleteByKey("6001");
		ListView lines = (ListView) cart.findViewById(R.id.order_cart_product_lv);
		((BaseAdapter) ((HeaderViewListAdapter) lines.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		Screens.settle();
		assertTrue(DmsSession.row(lines, lines.getHeaderViewsCount()).findViewById(R.id.product_cart_product_delete_tv).isShown());
		// the user takes the lines out, the removed product's first, and the cart is left empty
		for (int line = 0; line < 2; line++) {
			Screens.tap(DmsSession.row(lines, lines.getHeaderViewsCount()).findViewById(R.id.ivDelete));
			Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		}
		assertTrue(JxcCacheManager.getInstance(cart).loadPdCaches(cart.cacheKey).isEmpty());
	}

	/** The reload offered after a refresh that could not reach the server lists each order once. */
	@Test
	public void reloadAfterAFailedRefreshListsEachOrderOnce() throws Exception {
		Screens.openMenu(session.main, "经销商订单");
		final DMSOrderListActivity list = Screens.open(DMSOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "XS202612040001"));
		int orders = list.orders.size();
		final NoNetView failure = (NoNetView) list.findViewById(R.id.nnv_view);
		int port = session.server.port();
		session.server.stop();
		list.listView.startRefresh();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return failure.reloadButton.getVisibility() == View.VISIBLE;
			}
		}));
		session.server.start(port);
		Screens.tap(failure.reloadButton);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.listView.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(orders, list.orders.size());
	}

	private DMSOrderCartActivity openCart() throws Exception {
		Screens.openMenu(session.main, "经销商订单");
		final DMSOrderListActivity list = Screens.open(DMSOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "XS202612040001"));
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		return Screens.open(DMSOrderCartActivity.class);
	}

	/** The customer 华联超市, the supplier 鑫盛批发部, 5 cases of water and the count of green tea. */
	private void fillCart(DMSOrderCartActivity cart, String tea) throws Exception {
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4001");
		Screens.tap(cart.supplierSelectView);
		OfflineCmSelectActivity suppliers = Screens.pickCustomer("4003");
		assertTrue(suppliers.isFinishing());
		// the suppliers are asked for with the customer's trade type, not its name
		assertEquals("1", ((CmSelectParam) suppliers.getIntent().getSerializableExtra("param")).dmsParam2);
		String shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("华联超市(朝阳店)") && shown.contains("鑫盛批发部"));

		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityDMS products = Screens.open(ProductSelectActivityDMS.class);
		ListView rows = (ListView) products.findViewById(R.id.clv);
		count(rows, rows.getHeaderViewsCount(), "5");
		count(rows, rows.getHeaderViewsCount() + 1, tea);
		DmsSession.png(products, "dms_order_products");
		Screens.tap(products.findViewById(R.id.addProduct));
		assertTrue(products.isFinishing());
	}

	/** On the product picker: the row's cart mark, then its count. */
	private static void count(ListView rows, int position, String count) throws Exception {
		Screens.tap(DmsSession.row(rows, position).findViewById(R.id.rlCart));
		Screens.type(DmsSession.row(rows, position).findViewById(R.id.llCountViewJT), count);
	}

	private static DMSOrderInfoActivity submit(DMSOrderCartActivity cart) throws Exception {
		Screens.tap(cart.findViewById(R.id.submit));
		return Screens.open(DMSOrderInfoActivity.class);
	}

	/** The form's submit, confirmed; returns the order the stand-in stored. */
	private JSONObject send(DMSOrderInfoActivity form) throws Exception {
		final int before = session.server.store().list("dms_orders").size();
		Screens.tap(form.findViewById(R.id.order_topbar_submit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return session.server.store().list("dms_orders").size() > before;
			}
		}));
		assertEquals("保存成功", Screens.waitForToast());
		List<JSONObject> orders = session.server.store().list("dms_orders");
		return orders.get(orders.size() - 1);
	}

	private static void assertLine(JSONObject line, String id, String count, String price, String shown) throws Exception {
		assertEquals(id, line.getString("id"));
		assertEquals(count, line.getString("order_count"));
		assertEquals(price, line.getString("order_price"));
		assertEquals(shown, line.getString("fomat_order_count"));
	}
}
