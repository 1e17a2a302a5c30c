package com.wellavan.lightapp.dms.caigoudingdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestHelper;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.OrderDataResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.SavePurchaseRequest;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A purchase order is made (the order screen's save request), the purchase
 * order list (menu startDMSCGSQYD) lists it with the seeded ones, and its detail opens from the
 * list and shows the order; the pending order is approved from the detail. Behind the login of
 * "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseOrderJobTest {

	private DmsSession session;
	private BackendServer server;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
		server = session.server;
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	/**
	 * The purchase cart (menu 采购申请): its title bar holds the menu's name and
	 * no made-up text; the empty cart offers the suggested order and the product picker once;
	 * 好邻居便利店 and two products, one per picker visit (5 boxes of 矿泉水, then 12 of 绿茶), show as
	 * two lines with their total and the gift of rule 9801; the order form's save stores both
	 * lines, each with its cart line's unit, and opens the order.
	 */
	@Test
	public void orderIsWrittenOnTheCartFromTheMenu() throws Exception {
		Screens.openMenu(session.main, "采购申请");
		DMSCGOrderListActivity list = JobScreens.open(DMSCGOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "CG202611300001"));
		// the listed order of 10 boxes of 矿泉水 for ¥360.00 opens with its line's
		// count, shipped count and amount and its total (the total fixed to the company's two count decimals)
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount() + indexOf(list.orders, "9311"));
		DMSCGOrderDetailActivity seeded = JobScreens.open(DMSCGOrderDetailActivity.class);
		ListView seededLines = (ListView) seeded.findViewById(R.id.order_detail_product_lv);
		assertTrue(DmsSession.shown(seeded), JobScreens.shows(seededLines, "共10.00箱"));
		List<String> line = Screens.texts(JobScreens.row(seededLines, 0));
		assertTrue(line.toString(), line.contains("10箱") && line.contains("¥360.00") && line.contains("发货数量：10箱"));
		DmsSession.png(seeded, "purchase_detail_9311");
		Screens.tap(seeded.findViewById(R.id.order_topbar_img_left));
		assertTrue(seeded.isFinishing());
		JobScreens.backTo(list);
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		DMSCGOrderCartActivity cart = JobScreens.open(DMSCGOrderCartActivity.class);
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4002");
		JobScreens.backTo(cart);
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.order_title), "采购申请"));
		List<String> shown = Screens.texts(cart.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("好邻居便利店"));
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "建议订单"));
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "添加商品"));
		assertFalse(shown.toString(), shown.contains("订单标题") || shown.contains("标题") || shown.contains("员工扫描") || shown.contains("扫描"));
		DmsSession.png(cart, "purchase_cart_empty");

		pick(cart, R.id.empAddP, 0, "5");
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.order_cart_product_lv), "矿泉水 550ml"));
		pick(cart, R.id.addProduct, 1, "12");
		ListView lines = (ListView) cart.findViewById(R.id.order_cart_product_lv);
		assertTrue(DmsSession.shown(cart), JobScreens.shows(lines, "绿茶 500ml"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(lines, "矿泉水 550ml"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.order_cart_product_price), "¥720.00"));
		shown = Screens.texts(cart.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("x 1.00箱")); // rule 9801's gift: 1 box of 矿泉水
		assertEquals(shown.toString(), 1, Collections.frequency(shown, "添加商品"));
		assertTrue(shown.toString(), shown.contains("下单(2)"));
		DmsSession.png(cart, "purchase_cart");

		Screens.tap(cart.findViewById(R.id.submit));
		DMSCGOrderInfoActivity form = JobScreens.open(DMSCGOrderInfoActivity.class);
		assertTrue(DmsSession.shown(form), JobScreens.shows(form, "¥720.00"));
		assertTrue(DmsSession.shown(form), JobScreens.shows(form.findViewById(R.id.order_info_hjbx_tv), "17.0"));
		DmsSession.png(form, "purchase_form");
		JSONObject stored = submit(form);
		assertEquals("4002", stored.getString("cm_id"));
		assertEquals(2, stored.getJSONArray("products").length());
		assertEquals("6001", stored.getJSONArray("products").getJSONObject(0).getString("id"));
		assertEquals(5, stored.getJSONArray("products").getJSONObject(0).getDouble("order_count"), 0.001);
		assertEquals("6002", stored.getJSONArray("products").getJSONObject(1).getString("id"));
		assertEquals(12, stored.getJSONArray("products").getJSONObject(1).getDouble("order_count"), 0.001);
		assertEquals("6002", stored.getJSONArray("products").getJSONObject(1).getString("order_input_unit")); // the cart line's unit id

		// the save opens the order's detail, with its lines
		DMSCGOrderDetailActivity detail = JobScreens.open(DMSCGOrderDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "绿茶 500ml"));
		DmsSession.png(detail, "purchase_detail");
	}

	/**
	 * The suggested order: on the purchase cart of 华联超市, 建议订单 lists what the
	 * distributor's warehouses lack against the stock it should hold (30 boxes of 矿泉水, 8 of 绿茶),
	 * both ticked; 下一步 puts them on the cart, whose order is stored with these lines.
	 */
	@Test
	public void suggestedOrderIsSubmitted() throws Exception {
		Screens.openMenu(session.main, "采购申请");
		DMSCGOrderListActivity list = JobScreens.open(DMSCGOrderListActivity.class);
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		DMSCGOrderCartActivity cart = JobScreens.open(DMSCGOrderCartActivity.class);
		Screens.tap(cart.customerSelectView);
		DmsSession.pickCustomer("4001");
		JobScreens.backTo(cart);
		Screens.tap(JobScreens.text(cart.getWindow().getDecorView(), "建议订单"));
		ProductSelectSugActivity suggested = JobScreens.open(ProductSelectSugActivity.class);
		ListView rows = (ListView) suggested.findViewById(R.id.rgropli_clv_list);
		assertTrue(DmsSession.shown(suggested), JobScreens.shows(rows, "绿茶 500ml"));
		assertTrue(DmsSession.shown(suggested), JobScreens.shows(suggested.findViewById(R.id.btb_btn_right), "下一步(2)"));
		assertTrue(DmsSession.shown(suggested), JobScreens.shows(suggested.findViewById(R.id.tvHJSL), "38.00箱"));
		DmsSession.png(suggested, "purchase_suggested");
		Screens.tap(suggested.findViewById(R.id.btb_btn_right));
		DMSCGOrderCartActivity filled = JobScreens.open(DMSCGOrderCartActivity.class);
		ListView lines = (ListView) filled.findViewById(R.id.order_cart_product_lv);
		assertTrue(DmsSession.shown(filled), JobScreens.shows(lines, "矿泉水 550ml"));
		assertTrue(DmsSession.shown(filled), JobScreens.shows(lines, "订货数量：30.00箱"));
		assertTrue(DmsSession.shown(filled), JobScreens.shows(lines, "绿茶 500ml"));
		DmsSession.png(filled, "purchase_suggested_cart");

		Screens.tap(filled.findViewById(R.id.submit));
		JSONObject stored = submit(JobScreens.open(DMSCGOrderInfoActivity.class));
		assertEquals("4001", stored.getString("cm_id"));
		assertEquals(30, stored.getJSONArray("products").getJSONObject(0).getDouble("order_count"), 0.001);
		assertEquals("6002", stored.getJSONArray("products").getJSONObject(1).getString("id"));
		assertEquals(8, stored.getJSONArray("products").getJSONObject(1).getDouble("order_count"), 0.001);
		DMSCGOrderDetailActivity detail = JobScreens.open(DMSCGOrderDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "绿茶 500ml"));
	}

	/** The order form's submit, confirmed: the purchase order the stand-in stored. */
	private JSONObject submit(DMSCGOrderInfoActivity form) throws Exception {
		final int before = server.store().list("dms_purchases").size();
		Screens.tap(form.findViewById(R.id.order_topbar_submit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().list("dms_purchases").size() > before;
			}
		}));
		List<JSONObject> purchases = server.store().list("dms_purchases");
		return purchases.get(purchases.size() - 1);
	}

	/** The product picker opened by the cart's entry: the row's cart mark, then its count. */
	private static void pick(DMSCGOrderCartActivity cart, int entry, int row, String count) throws Exception {
		Screens.tap(cart.findViewById(entry));
		ProductSelectActivityDMS products = Screens.open(ProductSelectActivityDMS.class);
		ListView rows = (ListView) products.findViewById(R.id.clv);
		int position = rows.getHeaderViewsCount() + row;
		Screens.tap(DmsSession.row(rows, position).findViewById(R.id.rlCart));
		Screens.type(DmsSession.row(rows, position).findViewById(R.id.llCountViewJT), count);
		Screens.savePng(products, new File("target/screens/purchase_picker_" + row + ".png"));
		Screens.tap(products.findViewById(R.id.addProduct));
		assertTrue(products.isFinishing());
		JobScreens.backTo(cart);
	}

	@Test
	public void orderIsMadeListedOpenedAndApproved() throws Exception {
		PurchaseOrder order = new PurchaseOrder();
		order.cmId = "4001";
		order.supplierId = "7101";
		order.remark = "周末补货";
		order.totalAmount = 90;
		ProductInfo line = new ProductInfo();
		line.setProductId("6002");
		line.setPrice(45.0);
		line.setCount(2.0);
		order.products.add(line);
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderDataResponse saved = (OrderDataResponse) OrderRequestHelper.sendRequest(
				new SavePurchaseRequest(token, order, "1", "7180203345114767413", "t1"), false);
		assertEquals("1", saved.code);
		JSONObject stored = server.store().find("dms_purchases", "id", saved.data);
		assertEquals("CG_DQR", stored.getString("purchase_status"));
		assertEquals("绿茶 500ml", stored.getJSONArray("products").getJSONObject(0).getString("name"));

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSCGSQYD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSCGOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSCGOrderListActivity list = Robolectric.buildActivity(DMSCGOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 3;
			}
		}));
		int row = indexOf(list.orders, saved.data);
		assertEquals("华联超市(朝阳店)", list.orders.get(row).cmName);

		list.listView.performItemClick(null, row + list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSCGOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		final DMSCGOrderDetailActivity detail = Robolectric.buildActivity(DMSCGOrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null;
			}
		}));
		assertEquals("CG_DQR", detail.order.statusCode);
		assertEquals(1, detail.order.products.size());
		// the order's header above its product lines
		List<String> header = row((ListView) detail.findViewById(R.id.order_detail_product_lv), 0);
		assertTrue(header.toString(), header.contains("周末补货"));
		assertTrue(header.toString(), header.contains("待确认"));

		detail.submitAction("1", "同意");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "CG_DFH".equals(server.store().find("dms_purchases", "id", detail.orderId).getString("purchase_status"));
			}
		}));
	}

	@Test
	public void orderWithoutProductsIsRefused() throws Exception {
		PurchaseOrder order = new PurchaseOrder();
		order.cmId = "4001";
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderDataResponse saved = (OrderDataResponse) OrderRequestHelper.sendRequest(
				new SavePurchaseRequest(token, order, "1", "7180203345114767413", "t2"), false);
		assertEquals("0", saved.code);
		assertEquals("请选择商品", saved.message);
		assertEquals(2, server.store().list("dms_purchases").size());
	}

	/**
	 * A user whose 采购申请 menu lacks ADD: the purchase list offers no new order.
	 */
	@Test
	public void listOffersNoNewOrderWithoutAdd() throws Exception {
		JSONObject purchases = server.store().find("menus", "id", "g16").getJSONArray("menu").getJSONObject(0);
		assertEquals("7180203345114767413", purchases.getString("id"));
		purchases.put("ops", "APPROVE,CANCEL,UPDATE");
		openAfterLogin();
		DMSCGOrderListActivity list = JobScreens.open(DMSCGOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "CG202611300001"));
		assertFalse(list.findViewById(R.id.order_topbar_search).isShown());
	}

	/**
	 * The dealer 华联超市's own user, on its pending order 9312 confirmed elsewhere while the detail
	 * is open: 通过 there is refused by the stand-in, and the detail tells its reason.
	 */
	@Test
	public void refusedApprovalIsTold() throws Exception {
		server.store().find("employees", "account", "admin").put("origin_type", "1").put("origin_id", "4001");
		openAfterLogin();
		final DMSCGOrderListActivity list = JobScreens.open(DMSCGOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "CG202611300001"));
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount() + indexOf(list.orders, "9312"));
		final DMSCGOrderDetailActivity detail = JobScreens.open(DMSCGOrderDetailActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null;
			}
		}));
		server.store().find("dms_purchases", "id", "9312").put("purchase_status", "CG_DFH");
		Screens.tap(detail.findViewById(R.id.order_detail_ok_btn));
		View reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.type(reason.findViewById(R.id.order_canclewindow_et), "同意");
		Screens.savePng(reason.getRootView(), new File("target/screens/purchase_approve_reason.png"));
		Screens.tap(reason.findViewById(R.id.order_canclewindow_btn));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "采购单状态已变化".equals(Screens.toastText());
			}
		}));
		assertFalse(detail.isFinishing());
	}

	/** Logs admin in again, as a next login loads the store's menus and employee, and opens 采购申请. */
	private static void openAfterLogin() throws Exception {
		TestSession.login("demo", "admin");
		LoginConfig.getInstance().loadParams();
		ExmobiApp.activities.clear();
		Screens.openMenu(Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get(), "采购申请");
	}

	/** What the list shows at the position (headers counted): the texts of that row's view. */
	static List<String> row(ListView list, int position) {
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	private static int indexOf(List<PurchaseOrder> orders, String id) {
		for (int i = 0; i < orders.size(); i++) {
			if (id.equals(orders.get(i).id)) {
				return i;
			}
		}
		throw new AssertionError(id + " is not listed");
	}
}
