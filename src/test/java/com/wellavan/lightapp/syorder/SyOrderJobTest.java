package com.wellavan.lightapp.syorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.location.LocationClient;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.product.SyProductDetailFullActivity;
import com.wellavan.lightapp.syorder.product.SyProductSearchActivityNew;
import com.wellavan.lightapp.syorder.product.SyProductSelectActivity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Orders with approval, behind the login of the seeded sales rep "lina": an
 * order written on the module's screens (list, cart, customer and product pickers, order form)
 * and submitted, waiting in the list; a waiting order approved from its detail, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyOrderJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "lina");
		// 华联超市 has been approved (status 3): it may order
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		// the customer picker and the order form locate the phone
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() throws Exception {
		LocationClient.clearMockLocation();
		try {
			// the cart and the permissions of this process's order screens
			TestSession.clear(SyOrderCart.class, "instance", null);
			TestSession.clear(SyOrderConfig.class, "instance", null);
		} finally {
			TestSession.stop();
		}
	}

	/**
	 * From the menu entry (Util.startSyOrder) the list of orders with approval opens; the approver
	 * opens the waiting order 7601 from it and approves it on its detail screen.
	 */
	@Test
	public void waitingOrderIsApprovedFromTheMenu() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startSyOrder()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SyOrderInitActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SyOrderInitActivity.class, start).setup();
		Intent openList = Screens.waitForStart();
		assertEquals(SyOrderListActivity.class.getName(), openList.getComponent().getClassName());
		final SyOrderListActivity list = Robolectric.buildActivity(SyOrderListActivity.class, openList).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && positionOf(list, "7601") >= 0;
			}
		}));

		list.openOrderConfirm(positionOf(list, "7601"));
		Intent openDetail = Screens.waitForStart();
		SyOrderDetailActivity detail = Robolectric.buildActivity(SyOrderDetailActivity.class, openDetail).setup().get();
		detail.findViewById(R.id.order_detail_ok_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button1).performClick();

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("sy_orders", "id", "7601").optString("orderStatus"));
			}
		}));
	}

	private static int positionOf(SyOrderListActivity list, String id) {
		for (int i = 0; i < list.orders.size(); i++) {
			if (id.equals(list.orders.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The job on its screens: from the menu entry the list's add button opens the cart, titled
	 * with the menu's name and offering scan and add once; the customer 华联超市 comes from the
	 * customer picker, the product picker's search (fed by the stand-in's products) puts 绿茶
	 * into the cart, ticked and confirmed; the cart's line shows its name, code and the 80 boxes of
	 * stock the warehouses hold and takes the
	 * quantity 3, and the order form takes its choices from the pick lists and submits. The
	 * stand-in stores the order as waiting for approval, and the list (told to reload) shows it.
	 */
	@Test
	public void orderIsWrittenOnTheScreensSubmittedAndListed() throws Exception {
		final SyOrderListActivity list = openList();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// the add button shows to a user whose menu entry allows adding
		assertEquals(View.VISIBLE, list.findViewById(R.id.order_topbar_search).getVisibility());
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		final SyOrderCartActivity cart = Screens.open(SyOrderCartActivity.class);
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_title), "订单审批"));
		assertOneScanAddPair(cart);
		Screens.savePng(cart, new File("target/screens/sy_order_cart_empty.png"));

		// the customer picker (the customer module's list): the user taps 华联超市's row
		Screens.tap(cart.customerSelectView);
		Screens.pickCustomer("4001");
		assertEquals("4001", SyOrderCart.getInstance().getCustomer().id);

		// the product picker's search: 绿茶 typed and searched (kept in the history, which the
		// emptied box shows), its row ticked, 确定(1) hands it through the picker to the cart
		ListView cartList = (ListView) cart.findViewById(R.id.order_cart_product_lv);
		Screens.tap(cart.findViewById(R.id.empAddP));
		SyProductSelectActivity select = Screens.open(SyProductSelectActivity.class);
		Screens.tap(select.findViewById(R.id.rlSearch));
		SyProductSearchActivityNew search = JobScreens.open(SyProductSearchActivityNew.class);
		JobScreens.searchFromHistory(search, "绿茶", "sy_search_history");
		ListView found = (ListView) search.findViewById(R.id.selectproduct_lv);
		assertTrue(JobScreens.shows(JobScreens.row(found, 0), "绿茶 500ml"));
		// the row's detail area opens the product's detail with its name and price
		Screens.tap(JobScreens.row(found, 0).findViewById(R.id.view1));
		SyProductDetailFullActivity detail = Screens.open(SyProductDetailFullActivity.class);
		List<String> shownDetail = Screens.texts(detail.getWindow().getDecorView());
		// 主计量 and 单价 name the product's unit
		assertTrue(shownDetail.toString(), JobScreens.shows(detail, "绿茶 500ml") && shownDetail.contains("箱") && shownDetail.contains("¥45.0/箱"));
		Screens.savePng(detail, new File("target/screens/sy_product_detail.png"));
		Screens.tap(detail.findViewById(R.id.visit_topbar_img_left));
		JobScreens.backTo(search);
		Screens.tap(JobScreens.row(found, 0).findViewById(R.id.rlCart));
		assertTrue(JobScreens.shows(search.findViewById(R.id.llBottom), "确定(1)"));
		Screens.savePng(search, new File("target/screens/sy_search_results.png"));
		Screens.tap(search.findViewById(R.id.addProduct));
		Screens.giveBack(select, cart);
		assertEquals(1, SyOrderCart.getInstance().getItems().size());
		assertOneScanAddPair(cart);
		Screens.savePng(cart, new File("target/screens/sy_order_cart.png"));

		// the cart's line shows the product's code and stock and takes the quantity 3, then submit
		View line = JobScreens.row(cartList, rowOf(cartList, "6002") - cartList.getHeaderViewsCount());
		assertTrue(JobScreens.shows(line, "绿茶 500ml") && JobScreens.shows(line, "编码：P0002"));
		assertTrue(Screens.texts(line).toString(), JobScreens.shows(line, "库存：80"));
		Screens.type(line.findViewById(R.id.etCount), "3");
		assertEquals(135, SyOrderCart.getInstance().getTotalAmount(), 0.001);
		Screens.tap(cart.findViewById(R.id.submit));
		SyOrderInfoActivity info = Robolectric.buildActivity(SyOrderInfoActivity.class,
				Screens.waitForStartOf(SyOrderInfoActivity.class)).setup().get();
		choose(info, R.id.ywlx, "普通订单");
		choose(info, R.id.chck, "北京总仓");
		choose(info, R.id.zffs, "现金");
		choose(info, R.id.zycbf, "标准成本");
		choose(info, R.id.sfps, "是");
		choose(info, R.id.sfjj, "否");
		info.submitButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Intent opened = Screens.waitForStartOf(SyOrderDetailActivity.class);

		JSONObject saved = server.store().find("sy_orders", "orderNo", opened.getStringExtra("orderNo"));
		assertNotNull(Screens.toastText(), saved);
		assertEquals("4001", saved.getString("cmId"));
		assertEquals("0", saved.getString("orderStatus"));
		assertEquals("北京总仓", saved.getString("storehouse_name"));
		assertEquals("现金", saved.getString("payType"));
		JSONObject savedLine = saved.getJSONArray("products").getJSONObject(0);
		assertEquals("6002", savedLine.getString("id"));
		assertEquals(3, savedLine.getDouble("orderCount"), 0.001);
		assertEquals(135, saved.getDouble("orderAmount"), 0.001);

		final String id = saved.getString("id");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return positionOf(list, id) >= 0;
			}
		}));
	}

	/** From the main screen's menu 订单审批: the list of orders with approval. */
	private SyOrderListActivity openList() throws Exception {
		Screens.openMenu(main, "订单审批");
		Screens.open(SyOrderInitActivity.class);
		final SyOrderListActivity list = Screens.open(SyOrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null && positionOf(list, "7601") >= 0;
			}
		}));
		return list;
	}

	/** The cart shows the scan and add entries once, wherever the cart shows them. */
	private static void assertOneScanAddPair(SyOrderCartActivity cart) {
		List<String> shown = Screens.texts(cart.getWindow().getDecorView());
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "扫一扫"));
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "添加商品"));
	}

	/** Opens a field's pick list on the order form and taps the row with this label. */
	private static void choose(SyOrderInfoActivity info, int field, String label) throws Exception {
		((ViewGroup) info.findViewById(field)).getChildAt(0).performClick();
		SimpleSelectMultActivity page = Robolectric.buildActivity(SimpleSelectMultActivity.class,
				Screens.waitForStartOf(SimpleSelectMultActivity.class)).setup().get();
		View row = rowLabelled(page.getWindow().getDecorView(), label);
		assertNotNull(label, row);
		row.performClick();
		assertTrue(page.isFinishing());
	}

	private static View rowLabelled(View view, String label) {
		if (view instanceof LinearLayout && view.getTag() instanceof SelectableOption
				&& label.equals(view.getTag().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = rowLabelled(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int rowOf(ListView lines, String id) {
		for (int i = 0; lines.getAdapter() != null && i < lines.getAdapter().getCount(); i++) {
			Object item = lines.getAdapter().getItem(i);
			if (item instanceof OrderLine && id.equals(((OrderLine) item).id)) {
				return i;
			}
		}
		return -1;
	}
}
