package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The sales order (menu 订单, behind the login of the seeded sales rep "lina"): an order
 * written on the app's own screens (cart, customer and product pickers, order form with the order
 * type the company's form asks for) is stored with the type's code and its line's price, listed
 * and opened with its line; the cart line's change screen gets the cart's customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesOrderJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		// a phone that has no cart left over: the cart store's path is fixed at its first use,
		// so another test's cart would still be there
		new File(JxcCacheManager.dbPath).delete();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		// 华联超市 has been approved (status 3): it may order
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		// the offline data (customers and products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		// the order form and the customer picker locate the phone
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
			// the carts and the product store the screens opened
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/**
	 * The job: 6 boxes of 矿泉水 ticked on the picker (no change screen) for 华联超市 from 北京总仓;
	 * the order form offers the company's order types and takes 促销订单. The stand-in stores the
	 * type's code and the line at 36.00; the list shows the order, which opens with its line.
	 */
	@Test
	public void orderIsWrittenStoredListedAndOpened() throws Exception {
		OrderListActivity list = openList();
		OrderCartActivity cart = openCart(list);
		// the title bar holds the menu's name; the empty cart offers scan and add once, and no
		// made-up text
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_title), "订单"));
		List<String> shown = Screens.texts(cart.getWindow().getDecorView());
		assertFalse(shown.toString(), shown.contains("标题栏") || shown.contains("标题") || shown.contains("员工扫描"));
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "添加商品"));
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "扫一扫"));
		Screens.savePng(cart, new File("target/screens/sales_order_cart_empty.png"));
		pickWater(cart, "6");
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_price), "¥216.00"));
		// a second picker visit, from the add entry above the lines, adds 2 boxes of 绿茶
		pick(cart, R.id.addProduct, 1, "2");
		ListView cartLines = (ListView) cart.findViewById(R.id.order_cart_product_lv);
		assertTrue(JobScreens.shows(cartLines, "绿茶 500ml"));
		assertTrue(JobScreens.shows(cartLines, "矿泉水 550ml"));
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_price), "¥306.00"));
		shown = Screens.texts(cart.getWindow().getDecorView());
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "添加商品"));
		Screens.savePng(cart, new File("target/screens/sales_order_cart.png"));

		Screens.tap(cart.findViewById(R.id.submit));
		OrderInfoActivity form = JobScreens.open(OrderInfoActivity.class);
		assertTrue(JobScreens.shows(form, "订单类型"));
		Screens.tap(form.findViewById(R.id.order_type_ll));
		JobScreens.choose("促销订单");
		assertTrue(JobScreens.shows(form.findViewById(R.id.order_type_ll), "促销订单"));
		Screens.savePng(form, new File("target/screens/sales_order_form.png"));
		Screens.tap(form.submitView);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

		OrderDetailActivity detail = JobScreens.open(OrderDetailActivity.class);
		JSONObject saved = server.store().find("orders", "orderNo", detail.getIntent().getStringExtra("orderNo"));
		assertEquals("4001", saved.getString("cmId"));
		assertEquals("7101", saved.getString("storehouse"));
		assertEquals("7202", saved.getString("sale_order_type"));
		assertEquals(2, saved.getJSONArray("products").length());
		JSONObject line = line(saved, "6001");
		assertEquals(36, line.getDouble("orderPrice"), 0.001);
		assertEquals(6, line.getDouble("confirmCount"), 0.001);
		line = line(saved, "6002");
		assertEquals(45, line.getDouble("orderPrice"), 0.001);
		assertEquals(2, line.getDouble("confirmCount"), 0.001);
		assertEquals(306, saved.getDouble("orderAmount"), 0.001);

		ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		assertTrue(JobScreens.shows(lines, "矿泉水 550ml"));
		assertTrue(JobScreens.shows(lines, "¥36.00"));
		assertTrue(JobScreens.shows(detail, "促销订单"));
		// the print button sits in the title bar; the order's customer heads the screen right under it
		View print = detail.findViewById(R.id.print_preview_iv);
		View titleBar = (View) detail.findViewById(R.id.order_topbar_tv_center).getParent();
		assertTrue(print.isShown() && print.getParent() == titleBar);
		assertEquals(titleBar.getBottom(), lines.getTop());
		assertTrue(JobScreens.shows(lines.getChildAt(0), "华联超市(朝阳店)"));
		Screens.savePng(detail, new File("target/screens/sales_order_detail.png"));
		// the list, told to reload by the form, shows the order
		assertTrue(JobScreens.shows(list.findViewById(R.id.order_list_lv), saved.getString("orderNo")));
	}

	/**
	 * The order type taken on the form, which the user leaves for the cart and opens again, is
	 * still the one taken.
	 */
	@Test
	public void orderTypeIsKeptWhenTheFormIsOpenedAgain() throws Exception {
		OrderCartActivity cart = openCart(openList());
		pickWater(cart, "6");
		Screens.tap(cart.findViewById(R.id.submit));
		OrderInfoActivity form = JobScreens.open(OrderInfoActivity.class);
		Screens.tap(form.findViewById(R.id.order_type_ll));
		JobScreens.choose("促销订单");
		assertTrue(JobScreens.shows(form.findViewById(R.id.order_type_ll), "促销订单"));
		Screens.tap(form.findViewById(R.id.order_topbar_img_left));
		JobScreens.backTo(cart);

		Screens.tap(cart.findViewById(R.id.submit));
		OrderInfoActivity again = JobScreens.open(OrderInfoActivity.class);
		assertTrue(JobScreens.shows(again.findViewById(R.id.order_type_ll), "促销订单"));
	}

	/**
	 * An actual amount of only a decimal point, the start of an amount under one yuan, is taken
	 * as no amount when the order is submitted, as the stored order takes it: the form does not
	 * crash and the order is stored.
	 */
	@Test
	public void actualAmountOfADecimalPointIsSubmitted() throws Exception {
		// the company lets its reps change an order's actual amount
		LoginConfig.getInstance().getParams(RuntimeEnvironment.getApplication()).put("stdOrderParam", new HashMap<String, String>());
		try {
			OrderCartActivity cart = openCart(openList());
			pickWater(cart, "6");
			Screens.tap(cart.findViewById(R.id.submit));
			OrderInfoActivity form = JobScreens.open(OrderInfoActivity.class);
			Screens.tap(form.findViewById(R.id.order_type_ll));
			JobScreens.choose("促销订单");
			Screens.type(form.findViewById(R.id.order_info_discount_price_et), "");
			Screens.type(form.findViewById(R.id.order_info_discount_price_et), ".");
			Screens.tap(form.submitView);
			Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

			OrderDetailActivity detail = JobScreens.open(OrderDetailActivity.class);
			JSONObject saved = server.store().find("orders", "orderNo", detail.getIntent().getStringExtra("orderNo"));
			assertEquals("4001", saved.getString("cmId"));
			assertEquals("7202", saved.getString("sale_order_type"));
		} finally {
			LoginConfig.getInstance().getParams(RuntimeEnvironment.getApplication()).remove("stdOrderParam");
		}
	}

	/**
	 * The cart line's change screen is opened for the cart's customer; the quantity typed there is
	 * taken into the cart.
	 */
	@Test
	public void cartLineChangeScreenGetsTheCustomer() throws Exception {
		OrderCartActivity cart = openCart(openList());
		pickWater(cart, "2");
		View line = JobScreens.row((ListView) cart.findViewById(R.id.order_cart_product_lv), 0);
		Screens.tap(line.findViewById(R.id.llModify));
		ProductDetailActivityNew change = JobScreens.open(ProductDetailActivityNew.class);
		assertEquals("4001", change.getIntent().getStringExtra("cmId"));
		View quantity = change.findViewById(R.id.count_layout_sale).findViewById(R.id.countView);
		Screens.type(quantity, "3");
		Screens.tap(change.findViewById(R.id.tvAddPd));
		Screens.giveBack(change, cart);
		JobScreens.backTo(cart);
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_lv), "3.00箱"));
	}

	/**
	 * A cart line whose product has since left the offline store (a later download dropped it) is
	 * still drawn, tagged and with its delete button, so the user can take it out; the cart does
	 * not crash.
	 */
	@Test
	public void cartLineOfARemovedProductIsDrawn() throws Exception {
		OrderCartActivity cart = openCart(openList());
		pickWater(cart, "2");
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).getPdDao().deleteByKey("6001");
		cart.cartAdapter.notifyDataSetChanged();
		Screens.settle();
		View line = JobScreens.row((ListView) cart.findViewById(R.id.order_cart_product_lv), 0);
		assertTrue(line.findViewById(R.id.product_cart_product_delete_tv).isShown());
		assertTrue(line.findViewById(R.id.ivDelete).isShown());
	}

	/** An order the customer has signed for and rated shows the rating entry, which opens it. */
	@Test
	public void signedOrderShowsItsRating() throws Exception {
		server.store().save("orders", server.store().find("orders", "id", "7502").put("signAppraiseDetail",
				new JSONObject().put("review_content", "送货及时").put("review_score", "4")
						.put("review_time", "2026-02-12 10:00").put("reviewer_name", "钱进").put("review_image", "")));
		OrderListActivity list = openList();
		ListView orders = (ListView) list.findViewById(R.id.order_list_lv);
		assertTrue(JobScreens.shows(orders, "SD20260210002"));
		Screens.tap(JobScreens.text(orders, "SD20260210002"));
		OrderDetailActivity detail = JobScreens.open(OrderDetailActivity.class);
		ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		assertTrue(JobScreens.shows(lines, "苏打饼干 400g"));
		// the rating entry is the list's footer: the user scrolls down to it
		lines.setSelection(lines.getCount() - 1);
		Screens.settle();
		View rating = detail.findViewById(R.id.qspjTv);
		Screens.tap(rating);
		OrderQianShouPingJiaDetailActivity shown = JobScreens.open(OrderQianShouPingJiaDetailActivity.class);
		assertTrue(JobScreens.shows(shown, "送货及时"));
		assertTrue(JobScreens.shows(shown, "2026-02-12 10:00"));
		assertEquals(4f, ((android.widget.RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		Screens.savePng(shown, new File("target/screens/sales_order_rating.png"));
	}

	/** From the main screen's menu 订单: the order list, with the seeded orders. */
	private OrderListActivity openList() throws Exception {
		Screens.openMenu(main, "订单");
		OrderListActivity list = JobScreens.open(OrderListActivity.class);
		assertTrue(JobScreens.shows(list.findViewById(R.id.order_list_lv), "SD20260105001"));
		return list;
	}

	/** The list's add button opens the cart; 北京总仓 and 华联超市 are picked. */
	private OrderCartActivity openCart(OrderListActivity list) throws Exception {
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		final OrderCartActivity cart = JobScreens.open(OrderCartActivity.class);
		// the warehouses come from the stand-in
		assertTrue(Screens.texts(cart.getWindow().getDecorView()) + " " + Screens.dialogTexts(), Screens.waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cart.storeHouseView.isShown();
			}
		}));
		Screens.tap(cart.storeHouseView);
		JobScreens.choose("北京总仓");
		Screens.tap(cart.customerSelectView);
		JobScreens.pickCustomer("4001");
		assertEquals("4001", cart.customerSelectView.getCustomerId());
		return cart;
	}

	/** The product picker, opened from the empty cart, ticks 矿泉水 with this quantity; the cart lists it. */
	private void pickWater(OrderCartActivity cart, String quantity) throws Exception {
		pick(cart, R.id.empAddP, 0, quantity);
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_lv), "矿泉水 550ml"));
	}

	/** The product picker, opened by the cart's entry, ticks the row with this quantity. */
	private void pick(OrderCartActivity cart, int entry, int row, String quantity) throws Exception {
		Screens.tap(cart.findViewById(entry));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, row).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(products, row).findViewById(R.id.countView), quantity);
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
	}

	/** The stored order's line of this product. */
	private static JSONObject line(JSONObject order, String id) throws Exception {
		for (int i = 0; i < order.getJSONArray("products").length(); i++) {
			if (id.equals(order.getJSONArray("products").getJSONObject(i).getString("id"))) {
				return order.getJSONArray("products").getJSONObject(i);
			}
		}
		throw new AssertionError("no line of " + id + " in " + order);
	}
}
