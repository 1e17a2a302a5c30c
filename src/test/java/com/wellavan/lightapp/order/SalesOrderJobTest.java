package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.model.FilterItem;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 2 of issue 15 (the sales order), behind the login of the seeded sales rep "lina": the order
 * list from the menu entry and an order's detail; an order written on the app's own screens (cart,
 * customer and product pickers, change screen, order form) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderJobTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		// the company's limits of quantities, prices and amounts (integer digits), as its app params give them
		server.store().save("app_params", new JSONObject().put("key", "stdProductParam").put("value",
				new JSONObject().put("numMaxLength", "8").put("priceMaxLength", "8").put("amountMaxLength", "10")));
		TestSession.login("demo", "lina");
		// 华联超市 and 好邻居 have been approved (status 3): they may order
		for (String id : new String[] { "4001", "4002" }) {
			server.store().save("cm_profiles", server.store().find("cm_profiles", "id", id).put("approval_status", "3"));
		}
		// the offline data (customers and products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		// the order form locates the phone
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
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

	/** From the menu entry (Util.startOrder) the order list shows the seeded order 7501, which opens. */
	@Test
	public void orderListOpensFromTheMenuAndShowsTheDetail() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startOrder()", null);
		Intent start = Screens.waitForStart();
		assertEquals(OrderListActivity.class.getName(), start.getComponent().getClassName());
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && positionOf(list, "7501") >= 0;
			}
		}));

		list.openOrderDetail(positionOf(list, "7501"));
		Intent open = Screens.waitForStart();
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null && "SD20260105001".equals(detail.order.orderNo);
			}
		}));
		assertEquals("华联超市(朝阳店)", detail.order.cmName);
		assertEquals(1, detail.order.products.size());
	}

	private static int positionOf(OrderListActivity list, String id) {
		for (int i = 0; i < list.orders.size(); i++) {
			if (id.equals(list.orders.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The job on its screens: the order list's add button opens the cart; the customer comes from
	 * the customer picker, a warehouse is chosen, the product picker puts 矿泉水 with 2 into the
	 * cart; the cart's change screen refuses a quantity that is no number and takes 3; the order
	 * form takes the discounted price and submits. The stand-in stores the order, the list shows
	 * it, and the picker's "recent order" tab then lists the ordered product for that customer.
	 */
	@Test
	public void orderIsWrittenOnTheScreensSubmittedAndListed() throws Exception {
		OrderListActivity list = openList();
		OrderCartActivity cart = openCart(list);
		ProductSelectActivityNew select = openPicker(cart);
		// the picker's row: tick 矿泉水 and type its quantity
		ListView products = (ListView) select.findViewById(R.id.clv);
		int row = rowOf(products, "6001");
		products.getAdapter().getView(row, null, products).findViewById(R.id.rlCart).performClick();
		CountView count = (CountView) products.getAdapter().getView(row, null, products).findViewById(R.id.countView);
		count.getCountInput().setText("2");
		select.findViewById(R.id.addProduct).performClick();
		assertTrue(select.isFinishing());
		Screens.settle();
		cartController.pause().resume();
		assertEquals(1, cart.cartAdapter.getCount());

		// the cart's change screen: a quantity that is no number is refused, 3 is taken
		View line = cart.cartAdapter.getView(0, null, new FrameLayout(cart));
		line.findViewById(R.id.llModify).performClick();
		Intent change = Screens.waitForStartOf(ProductDetailActivityNew.class);
		ProductDetailActivityNew detail = Robolectric.buildActivity(ProductDetailActivityNew.class, change).setup().get();
		CountView quantity = (CountView) detail.findViewById(R.id.count_layout_sale).findViewById(R.id.countView);
		ShadowToast.reset();
		quantity.getCountInput().setText("abc");
		detail.findViewById(R.id.tvAddPd).performClick();
		assertEquals(detail.getString(R.string.num_check_tips_7), Screens.toastText());
		assertFalse(detail.isFinishing());
		ShadowToast.reset();
		quantity.getCountInput().setText("3");
		detail.findViewById(R.id.tvAddPd).performClick();
		assertTrue(Screens.toastText(), detail.isFinishing());
		cart.onActivityResult(1002, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(3, ((CartItem) cart.cartAdapter.getItem(0)).getCount(), 0.001);

		// submit: the order form, with the discounted price typed in
		cart.findViewById(R.id.submit).performClick();
		Intent form = Screens.waitForStartOf(OrderInfoActivity.class);
		final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, form).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return info.submitView.getVisibility() == View.VISIBLE;
			}
		}));
		info.discountInput.setText("100");
		assertEquals("\u00a58.00", info.discountPriceView.getText().toString());
		info.submitView.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Intent opened = Screens.waitForStartOf(OrderDetailActivity.class);

		JSONObject saved = server.store().find("orders", "orderNo", opened.getStringExtra("orderNo"));
		assertEquals("4001", saved.getString("cmId"));
		assertEquals("7101", saved.getString("storehouse"));
		JSONObject savedLine = saved.getJSONArray("products").getJSONObject(0);
		assertEquals("6001", savedLine.getString("id"));
		assertEquals(3, savedLine.getDouble("confirmCount"), 0.001);
		assertEquals(100, saved.getDouble("orderAmount"), 0.001);
		assertEquals(8, saved.getDouble("discountAmount"), 0.001);

		// the list (told to reload by the form) shows it
		final OrderListActivity shown = list;
		final String orderNo = saved.getString("orderNo");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (OrderInfo o : shown.orders) {
					if (orderNo.equals(o.orderNo)) {
						return true;
					}
				}
				return false;
			}
		}));

		// a new order for the customer: the picker's "recent order" tab lists what was ordered
		OrderCartActivity again = openCart(list);
		ProductSelectActivityNew recent = openPicker(again);
		recent.findViewById(R.id.rlBrand).performClick();
		ShadowWindowManagerImpl windows = Shadow.extract(recent.getWindowManager());
		ListView tabs = null;
		for (View v : windows.getViews()) {
			tabs = tabs != null ? tabs : findList(v, recent.getString(R.string.recent_order));
		}
		for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
			Object item = tabs.getAdapter().getItem(i);
			if (item instanceof FilterItem && "zuijindinghuo".equals(((FilterItem) item).name)) {
				tabs.performItemClick(null, i, 0);
			}
		}
		tabs.getRootView().findViewById(R.id.tvOk).performClick();
		final ListView recentList = (ListView) recent.findViewById(R.id.clv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownIds(recentList).equals(Arrays.asList("6001"));
			}
		}));
	}

	/**
	 * The list's date filter: a start after the chosen end is refused (the last start stays), a
	 * January range lists January's order only. An order the customer has signed for and rated
	 * shows the rating entry in its detail, which opens the rating.
	 */
	@Test
	public void listFiltersByOrderDateAndASignedOrderShowsItsRating() throws Exception {
		server.store().save("orders", server.store().find("orders", "id", "7502").put("signAppraiseDetail",
				new JSONObject().put("review_content", "送货及时").put("review_score", "4")
						.put("review_time", "2026-02-12 10:00").put("reviewer_name", "钱进").put("review_image", "")));
		final OrderListActivity list = openList();
		list.endDateView.setDate(day("2026", "1", "31"));
		ShadowToast.reset();
		list.startDateView.setDate(day("2026", "2", "10"));
		assertEquals(list.getString(R.string.date_check_tips_3), Screens.toastText());
		assertEquals(null, list.startDateView.getTagMap());
		list.startDateView.setDate(day("2026", "1", "1"));
		list.startDateView.getRootView().findViewById(R.id.olos_btn_ok).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 1 && "7501".equals(list.orders.get(0).id);
			}
		}));

		list.startDateView.getRootView().findViewById(R.id.olos_btn_reset).performClick();
		list.startDateView.getRootView().findViewById(R.id.olos_btn_ok).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return positionOf(list, "7502") >= 0;
			}
		}));
		list.openOrderDetail(positionOf(list, "7502"));
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, Screens.waitForStart()).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null && detail.order.evaluation != null;
			}
		}));
		ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		View rating = null;
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			View v = lines.getAdapter().getView(i, null, lines);
			rating = v.findViewById(R.id.qspjTv) != null ? v.findViewById(R.id.qspjTv) : rating;
		}
		rating.performClick();
		Intent open = Screens.waitForStart();
		assertEquals(OrderQianShouPingJiaDetailActivity.class.getName(), open.getComponent().getClassName());
		OrderQianShouPingJiaDetailActivity shown = Robolectric.buildActivity(OrderQianShouPingJiaDetailActivity.class, open).setup().get();
		String texts = Screens.texts(shown.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("送货及时") && texts.contains("2026-02-12 10:00"));
		assertEquals(4f, ((android.widget.RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0.01f);
	}

	private static java.util.HashMap<String, String> day(String year, String month, String dayOfMonth) {
		java.util.HashMap<String, String> date = new java.util.HashMap<String, String>();
		date.put("year", year);
		date.put("month", month);
		date.put("day", dayOfMonth);
		return date;
	}

	private ActivityController<OrderCartActivity> cartController;

	private OrderListActivity openList() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startOrder()", null);
		Intent start = Screens.waitForStart();
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && list.orders.size() > 0;
			}
		}));
		return list;
	}

	/** The list's add button opens the cart; the customer 华联超市 is picked, warehouse 7101 chosen. */
	private OrderCartActivity openCart(OrderListActivity list) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		list.findViewById(R.id.order_topbar_search).performClick();
		Intent add = Screens.waitForStartOf(OrderCartActivity.class);
		cartController = Robolectric.buildActivity(OrderCartActivity.class, add).setup();
		cartController.windowFocusChanged(true);
		final OrderCartActivity cart = cartController.get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cart.storeHouseView.getValueItems() != null && cart.storeHouseView.getValueItems().size() == 2;
			}
		}));
		for (SelectableOption house : cart.storeHouseView.getValueItems()) {
			if ("7101".equals(house.getKey())) {
				cart.storeHouseView.setSelectedItem(house);
			}
		}

		cart.customerSelectView.performClick();
		// the customer picker (the customer module's list): the user taps 华联超市's row
		assertTrue(Screens.pickCustomer("4001").isFinishing());
		assertEquals("4001", cart.customerSelectView.getCustomerId());
		return cart;
	}

	private ProductSelectActivityNew openPicker(OrderCartActivity cart) throws Exception {
		cart.findViewById(R.id.addProductF).performClick();
		Intent pick = Screens.waitForStartOf(ProductSelectActivityNew.class);
		ProductSelectActivityNew select = Robolectric.buildActivity(ProductSelectActivityNew.class, pick).setup().get();
		final ListView products = (ListView) select.findViewById(R.id.clv);
		assertTrue("shown " + shownIds(products) + ", " + Screens.toastText() + ", " + Screens.dialogTexts(),
				Screens.waitFor(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return shownIds(products).size() == 4;
					}
				}));
		return select;
	}

	private static int rowOf(ListView products, String id) {
		for (int i = 0; i < products.getAdapter().getCount(); i++) {
			Object item = products.getAdapter().getItem(i);
			if (item instanceof Product && id.equals(((Product) item).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static List<String> shownIds(ListView products) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; products.getAdapter() != null && i < products.getAdapter().getCount(); i++) {
			if (products.getAdapter().getItem(i) instanceof Product) {
				ids.add(((Product) products.getAdapter().getItem(i)).getId());
			}
		}
		return ids;
	}

	/** The list view under the view whose items include the filter tab with this label. */
	private static ListView findList(View view, String label) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView lv = (ListView) view;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				Object item = lv.getAdapter().getItem(i);
				if (item instanceof FilterItem && label.equals(((FilterItem) item).label)) {
					return lv;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
