package com.wellavan.lightapp.chexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.torderel.cashbox.minisdk.CashboxDeviceService;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.pay.PayActivity;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Van sales, behind the login of "admin" of "demo", whose van is 京A12345 (car 8101,
 * warehouses 7101 北京总仓 and 7102 朝阳分仓, 40 boxes of 矿泉水 on the van) in the stand-in's seed.
 * Each job opens from its entry of the 车销 menu group and goes through the pickers on the
 * screens; what it saves is checked in the stand-in's store, then listed and opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VanSalesJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// 华联超市 has been approved (status 3): it may buy
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		// the offline data (customers and products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		// the customer picker locates the phone
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// no van and no warehouse remembered yet, as on a phone that has not used van sales
		CarSaleHelper.clearCarInfo();
		AppHelper.saveString(RuntimeEnvironment.getApplication(),
				LoginConfig.getInstance().getPersonUserId(RuntimeEnvironment.getApplication()) + "lastWH", "");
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
	 * Pick-up (menu 提货申请): the picker puts 5 boxes of 矿泉水 in the cart, which lists the line; a
	 * bill without a warehouse is refused; with 北京总仓 it is stored as a pick-up (a transfer of type
	 * 1 to the van), listed among the pick-ups and opened.
	 */
	@Test
	public void pickUpIsRequestedListedAndOpened() throws Exception {
		Screens.openMenu(main, "提货申请");
		TiHuoShenQingActivity pickUp = JobScreens.open(TiHuoShenQingActivity.class);
		assertTrue(JobScreens.shows(pickUp, "京A12345"));
		Screens.tap(pickUp.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(products, 0).findViewById(R.id.countView), "5");
		Screens.tap(picker.findViewById(R.id.addProduct));
		assertTrue(picker.isFinishing());
		JobScreens.backTo(pickUp);
		Screens.savePng(pickUp, new File("target/screens/vansales_pickup.png"));
		ListView cart = (ListView) pickUp.findViewById(R.id.order_cart_product_lv);
		assertTrue(Screens.texts(cart).toString(), JobScreens.shows(cart, "矿泉水 550ml"));
		assertTrue(JobScreens.shows(cart, "5.00箱"));

		Screens.tap(pickUp.findViewById(R.id.submit));
		assertEquals(pickUp.getString(R.string.no_warehouse_select), Screens.toastText());
		Screens.tap(pickUp.findViewById(R.id.cxhka_ssvn_warehouse));
		JobScreens.choose("北京总仓");
		Screens.tap(pickUp.findViewById(R.id.submit));
		assertTrue(stored("transfer_orders", "type", "1", 1));
		JSONObject bill = server.store().findAll("transfer_orders", "type", "1").get(0);
		assertEquals("7101", bill.getString("from_storehouse_id"));
		assertEquals("8101", bill.getString("to_storehouse_id"));
		assertEquals("6001", bill.getJSONArray("prods").getJSONObject(0).getString("prod_id"));
		assertEquals(5, bill.getJSONArray("prods").getJSONObject(0).getDouble("num"), 0);

		TiHuoShenQingListActy list = JobScreens.open(TiHuoShenQingListActy.class);
		ListView records = (ListView) list.findViewById(R.id.csla_lv);
		assertTrue(JobScreens.shows(records, "京A12345"));
		Screens.savePng(list, new File("target/screens/vansales_pickups.png"));
		Screens.tapRow(records, records.getHeaderViewsCount());
		TiHuoShenQingDetailActy detail = JobScreens.open(TiHuoShenQingDetailActy.class);
		assertTrue(JobScreens.shows(detail, "北京总仓"));
		assertTrue(JobScreens.shows(detail, "矿泉水 550ml"));
		Screens.savePng(detail, new File("target/screens/vansales_pickup_detail.png"));
	}

	/**
	 * Sales slip (menu 销售单, its add button): the customer and the product come from their
	 * pickers, the quantity from the item screen, where the van's stock shows; the slip's lines
	 * reach the fill-in's sales tab and pass the stock check. Collecting more than the slip comes
	 * to is refused; the slip is stored with its line and its receipt, opens in its detail and is
	 * listed. The listed slip's detail copies it (after the customer's prices and
	 * order-fair orders) into a new slip holding its line, which is paid and stored too.
	 */
	@Test
	public void salesSlipIsMadeStoredListedAndOpened() throws Exception {
		Screens.openMenu(main, "销售单");
		XiaoShouDanListActy list = JobScreens.open(XiaoShouDanListActy.class);
		Screens.tap(list.titleBar.rightSecondButton);
		XiaoShouDanTianXieActivity fill = JobScreens.open(XiaoShouDanTianXieActivity.class);
		Screens.tap(fill.findViewById(R.id.xsCustomer));
		JobScreens.pickCustomer("4001");
		assertTrue(JobScreens.shows(fill.findViewById(R.id.xsCustomer), "华联超市(朝阳店)"));

		Screens.tap(fill.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.savePng(picker, new File("target/screens/vansales_slip_picker.png"));
		// The list takes the screen; the type drawer starts closed, the stock filter opens on its tap.
		assertTrue(products.getHeight() > 300);
		assertFalse(((android.support.v4.widget.DrawerLayout) picker.findViewById(R.id.llContent)).isDrawerVisible(android.view.Gravity.LEFT));
		Screens.tap(picker.findViewById(R.id.rlFilterPanDian));
		assertTrue(picker.panDianPopup.isShowing());
		Screens.savePng(picker, new File("target/screens/vansales_slip_picker_filter.png"));
		Screens.tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv), 1);
		assertEquals(picker.getString(R.string.no_inventory_pd), Screens.texts(picker.findViewById(R.id.tvFilterPanDian)).get(0));
		Screens.tap(JobScreens.row(products, 0).findViewById(R.id.rlCart));
		XiaoShouDanItemModifyActivity item = JobScreens.open(XiaoShouDanItemModifyActivity.class);
		assertTrue(JobScreens.shows(item, "车存：40.00箱"));
		View sale = ((android.view.ViewGroup) item.findViewById(R.id.llXSContent)).getChildAt(0);
		Screens.type(sale.findViewById(R.id.etCount), "2");
		Screens.savePng(item, new File("target/screens/vansales_slip_item.png"));
		Screens.tap(item.findViewById(R.id.order_topbar_submit));
		assertTrue(item.isFinishing());
		Screens.tap(picker.findViewById(R.id.addProduct));
		assertTrue(picker.isFinishing());
		JobScreens.backTo(fill);
		Screens.savePng(fill, new File("target/screens/vansales_slip_fill.png"));
		assertTrue(JobScreens.shows(fill, "销售(1)"));
		assertTrue(JobScreens.shows(fill.findViewById(R.id.cx_cart_product_lv), "矿泉水 550ml"));
		assertTrue(JobScreens.shows(fill.findViewById(R.id.tvZJE), "72"));

		Screens.tap(fill.findViewById(R.id.btnSubmit));
		XiaoShouDanSubmitActivity pay = JobScreens.open(XiaoShouDanSubmitActivity.class);
		Screens.savePng(pay, new File("target/screens/vansales_slip_pay.png"));
		ShadowToast.reset();
		Screens.type(pay.findViewById(R.id.etss), "100");
		assertEquals(pay.getString(R.string.sh_check_tips_3), Screens.toastText());
		assertFalse(Screens.texts(pay.findViewById(R.id.etss)).contains("100"));
		pay(pay);
		assertTrue(stored("cx_sales", null, null, 1));
		JSONObject slip = server.store().list("cx_sales").get(0);
		assertEquals("4001", slip.getString("cm_id"));
		assertEquals(72, slip.getDouble("receive_amount"), 0);
		JSONObject line = slip.getJSONArray("saleProds").getJSONObject(0);
		assertEquals("6001", line.getString("id"));
		assertEquals(2, line.getDouble("sale_num"), 0);
		assertEquals(36, line.getDouble("sale_price"), 0);
		assertEquals(1, server.store().findAll("cx_receipts", "bill_id", slip.getString("id")).size());

		XiaoShouDanDetailActy detail = JobScreens.open(XiaoShouDanDetailActy.class);
		assertTrue(JobScreens.shows(detail, "华联超市(朝阳店)"));
		Screens.savePng(detail, new File("target/screens/vansales_slip_detail.png"));
		ListView slips = (ListView) list.findViewById(R.id.csla_lv);
		assertTrue(Screens.texts(list.getWindow().getDecorView()).toString(), JobScreens.shows(slips, slip.getString("sale_no")));

		// the listed slip's 复制 makes a new slip of its line, paid and stored
		JobScreens.backTo(list);
		Screens.savePng(list, new File("target/screens/vansales_slips.png"));
		Screens.tapRow(slips, slips.getHeaderViewsCount());
		XiaoShouDanDetailActy listed = JobScreens.open(XiaoShouDanDetailActy.class);
		assertTrue(JobScreens.shows(listed, "矿泉水 550ml"));
		Screens.savePng(listed, new File("target/screens/vansales_slip_listed.png"));
		Screens.tap(listed.titleBar.rightButton);
		XiaoShouDanTianXieActivity copy = JobScreens.open(XiaoShouDanTianXieActivity.class);
		Screens.savePng(copy, new File("target/screens/vansales_slip_copy.png"));
		assertTrue(JobScreens.shows(copy.findViewById(R.id.xsCustomer), "华联超市(朝阳店)"));
		assertTrue(JobScreens.shows(copy.findViewById(R.id.cx_cart_product_lv), "矿泉水 550ml"));
		assertTrue(JobScreens.shows(copy.findViewById(R.id.tvZJE), "72"));
		Screens.tap(copy.findViewById(R.id.btnSubmit));
		pay(JobScreens.open(XiaoShouDanSubmitActivity.class));
		assertTrue(stored("cx_sales", "cm_id", "4001", 2));
		JSONObject copied = server.store().list("cx_sales").get(1).getJSONArray("saleProds").getJSONObject(0);
		assertEquals("6001", copied.getString("id"));
		assertEquals(2, copied.getDouble("sale_num"), 0);
		// the copy's line keeps the first slip's sale type (10, 正常)
		assertEquals("10", line.optString("sale_type"));
		assertEquals("10", copied.optString("sale_type"));
	}

	/**
	 * An unsent slip of 华联超市(朝阳店) whose line's product has left the offline data, resumed
	 * from 销售单's add button: the line lists, and its delete button takes it out.
	 */
	@Test
	public void aLineOfAProductNoLongerOfferedStillLists() throws Exception {
		JxcCacheManager cache = JxcCacheManager.getInstance(RuntimeEnvironment.getApplication());
		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.name = "华联超市(朝阳店)";
		cache.saveCmCache(cache.toCmCache(customer, "cxxs_xs_cache"));
		CartItem gone = new CartItem();
		gone.setProductId("6999");
		gone.setCount(1.0);
		gone.setPrice(5.0);
		gone.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
		gone.setCacheKey("cxxs_xs_cache");
		cache.insertPdCache(gone);
		Screens.openMenu(main, "销售单");
		XiaoShouDanListActy list = JobScreens.open(XiaoShouDanListActy.class);
		Screens.tap(list.titleBar.rightSecondButton);
		XiaoShouDanTianXieActivity fill = JobScreens.open(XiaoShouDanTianXieActivity.class);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		ListView cart = (ListView) fill.findViewById(R.id.cx_cart_product_lv);
		Screens.tap(JobScreens.row(cart, 0).findViewById(R.id.ivDelete));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(cache.loadPdCaches("cxxs_xs_cache").isEmpty());
	}

	/** Each line's amount is rounded half up: 3 boxes at 1.005 come to 3.02 on the pay screen. */
	@Test
	public void aLineAmountIsRoundedHalfUp() throws Exception {
		server.store().save("products", server.store().find("products", "id", "6001").put("price", "1.005"));
		assertTrue(TestSession.downloadOfflineData());
		Screens.openMenu(main, "销售单");
		XiaoShouDanListActy list = JobScreens.open(XiaoShouDanListActy.class);
		Screens.tap(list.titleBar.rightSecondButton);
		XiaoShouDanTianXieActivity fill = JobScreens.open(XiaoShouDanTianXieActivity.class);
		Screens.tap(fill.findViewById(R.id.xsCustomer));
		JobScreens.pickCustomer("4001");
		Screens.tap(fill.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, 0).findViewById(R.id.rlCart));
		XiaoShouDanItemModifyActivity item = JobScreens.open(XiaoShouDanItemModifyActivity.class);
		View sale = ((android.view.ViewGroup) item.findViewById(R.id.llXSContent)).getChildAt(0);
		Screens.type(sale.findViewById(R.id.etCount), "3");
		Screens.tap(item.findViewById(R.id.order_topbar_submit));
		Screens.tap(picker.findViewById(R.id.addProduct));
		JobScreens.backTo(fill);
		Screens.tap(fill.findViewById(R.id.btnSubmit));
		XiaoShouDanSubmitActivity pay = JobScreens.open(XiaoShouDanSubmitActivity.class);
		assertTrue(Screens.texts(pay.findViewById(R.id.tvhjje)).toString(), JobScreens.shows(pay.findViewById(R.id.tvhjje), "3.02"));
		// the unsent slip's cart is emptied, as its 退出 does
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deletePdCachesByCustomer("cxxs_xs_cache");
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deleteCmCache("cxxs_xs_cache");
	}

	/** The slip's pay screen: 72 collected, submitted and confirmed. */
	private static void pay(XiaoShouDanSubmitActivity pay) throws Exception {
		Screens.type(pay.findViewById(R.id.etss), "72");
		Screens.tap(pay.findViewById(R.id.btb_btn_right));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
	}

	/**
	 * Return records (menu 回库申请, its 记录 button): the list holds the voided transfers;
	 * the seeded one, voided, shows its source store, submitter and time, and opens with them.
	 */
	@Test
	public void voidedReturnIsListedAndOpened() throws Exception {
		server.store().save("transfer_orders", server.store().find("transfer_orders", "id", "7601").put("is_enable", "0"));
		Screens.openMenu(main, "回库申请");
		HuiKuShenQingTypeSelectListActy kinds = JobScreens.open(HuiKuShenQingTypeSelectListActy.class);
		Screens.tap(kinds.findViewById(R.id.btb_btn_right));
		HuiKuShenQingListActy list = JobScreens.open(HuiKuShenQingListActy.class);
		ListView records = (ListView) list.findViewById(R.id.csla_lv);
		assertTrue(Screens.texts(records).toString(), JobScreens.shows(records, "北京总仓"));
		assertTrue(JobScreens.shows(records, "张伟提交") && JobScreens.shows(records, "2026-02-15 10:20"));
		Screens.savePng(list, new File("target/screens/vansales_returns.png"));
		Screens.tapRow(records, records.getHeaderViewsCount());
		HuiKuShenQingDetailActy detail = JobScreens.open(HuiKuShenQingDetailActy.class);
		assertTrue(JobScreens.shows(detail, "北京总仓") && JobScreens.shows(detail, "朝阳分仓"));
		assertTrue(JobScreens.shows(detail, "张伟") && JobScreens.shows(detail, "2026-02-15 10:20"));
		Screens.savePng(detail, new File("target/screens/vansales_return_detail.png"));

		// 部分回库: the van's cart, its product picker and the line's count editor
		JobScreens.backTo(kinds);
		Screens.savePng(kinds, new File("target/screens/vansales_return_kinds.png"));
		Screens.tap(kinds.findViewById(R.id.cxhkla_rl_bf));
		BuFenHuiKuShenQingActivity part = JobScreens.open(BuFenHuiKuShenQingActivity.class);
		assertTrue(JobScreens.shows(part, "京A12345"));
		Screens.savePng(part, new File("target/screens/vansales_part_return.png"));
		Screens.tap(part.findViewById(R.id.empAddP));
		BuFenHuiKuShenQingSelectProductActivity picker = JobScreens.open(BuFenHuiKuShenQingSelectProductActivity.class);
		ListView products = (ListView) picker.findViewById(R.id.clv_list);
		Screens.tap(JobScreens.row(products, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(products, 0).findViewById(R.id.viewZC), "2");
		Screens.savePng(picker, new File("target/screens/vansales_part_return_picker.png"));
		Screens.tap(picker.findViewById(R.id.tv_submit));
		Screens.giveBack(picker, part);
		ListView cart = (ListView) part.findViewById(R.id.order_cart_product_lv);
		assertTrue(Screens.texts(cart).toString(), JobScreens.shows(cart, "矿泉水 550ml"));
		Screens.savePng(part, new File("target/screens/vansales_part_return_cart.png"));
		Screens.tap(JobScreens.row(cart, 0).findViewById(R.id.tvModify));
		BuFenHuiKuProductModifyActivity count = JobScreens.open(BuFenHuiKuProductModifyActivity.class);
		Screens.savePng(count, new File("target/screens/vansales_part_return_count.png"));
		Screens.tap(count.findViewById(R.id.order_topbar_submit));
		Screens.giveBack(count, part);
		Screens.tap(part.findViewById(R.id.cxhka_ssvn_warehouse));
		JobScreens.choose("北京总仓");
		Screens.tap(part.findViewById(R.id.submit));
		assertTrue(stored("cx_returns", "store_house_id", "7101", 1));
		JSONObject returned = server.store().findAll("cx_returns", "store_house_id", "7101").get(0);
		assertEquals("8101", returned.getString("car_id"));
		assertEquals("6001", returned.getJSONArray("products").getJSONObject(0).getString("id"));
		assertEquals(2, returned.getJSONArray("products").getJSONObject(0).getDouble("enable_num"), 0);
	}

	/**
	 * 部分回库: the product picker, opened again on a filled cart, starts from the cart's line, and
	 * its search starts from the picker's selection.
	 */
	@Test
	public void partReturnPickerStartsFromTheCart() throws Exception {
		Screens.openMenu(main, "回库申请");
		Screens.tap(JobScreens.open(HuiKuShenQingTypeSelectListActy.class).findViewById(R.id.cxhkla_rl_bf));
		BuFenHuiKuShenQingActivity part = JobScreens.open(BuFenHuiKuShenQingActivity.class);
		Screens.tap(part.findViewById(R.id.empAddP));
		BuFenHuiKuShenQingSelectProductActivity picker = JobScreens.open(BuFenHuiKuShenQingSelectProductActivity.class);
		Screens.tap(JobScreens.row((ListView) picker.findViewById(R.id.clv_list), 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row((ListView) picker.findViewById(R.id.clv_list), 0).findViewById(R.id.viewZC), "2");
		Screens.tap(picker.findViewById(R.id.tv_submit));
		Screens.giveBack(picker, part);
		Screens.tap(part.findViewById(R.id.addProduct));
		picker = JobScreens.open(BuFenHuiKuShenQingSelectProductActivity.class);
		assertEquals("确定(1)", ((TextView) picker.findViewById(R.id.tv_submit)).getText().toString());
		// a product added through the picker's search joins the line already picked
		Screens.tap(picker.findViewById(R.id.btb_ibtn_right));
		BuFenHuiKuShenQingSearchProductActivity search = JobScreens.open(BuFenHuiKuShenQingSearchProductActivity.class);
		Screens.type(search.findViewById(R.id.searchView), "饼干");
		Screens.tap(JobScreens.row((ListView) search.findViewById(R.id.lv), 0).findViewById(R.id.rlCart));
		Screens.tap(search.findViewById(R.id.tv_submit));
		Screens.giveBack(search, picker);
		assertEquals("确定(2)", ((TextView) picker.findViewById(R.id.tv_submit)).getText().toString());
		Screens.tap(picker.findViewById(R.id.tv_submit));
		Screens.giveBack(picker, part);
		ListView cart = (ListView) part.findViewById(R.id.order_cart_product_lv);
		assertTrue(JobScreens.shows(cart, "矿泉水 550ml") && JobScreens.shows(cart, "苏打饼干 400g"));
	}

	/** Van stock (menu 车辆库存): the van's goods are fetched into the product store and listed. */
	@Test
	public void vanStockIsListed() throws Exception {
		Screens.openMenu(main, "车辆库存");
		CheLiangKuCunActivity stock = JobScreens.open(CheLiangKuCunActivity.class);
		assertEquals("库存更新成功", Screens.waitForToast());
		ListView goods = (ListView) stock.findViewById(R.id.listView1);
		assertTrue(JobScreens.shows(goods, "苏打饼干 400g"));
		assertTrue(goods.getHeight() > 300);
		Screens.savePng(stock, new File("target/screens/vansales_stock.png"));
	}

	/**
	 * Delivery (menu 配送): today's delivered XSD20240501001 (¥360.00 owed) takes
	 * 360 in cash on 去收款; opened again it shows 已收款 ¥360.00, no 去收款, and its 收款记录 lists
	 * the receipt.
	 */
	@Test
	public void cashOnADeliveryIsWrittenOffAndListed() throws Exception {
		server.store().save("cx_distributions", server.store().find("cx_distributions", "id", "8301")
				.put("distribute_status", "1").put("plan_distribute_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		CashboxDeviceService.setBound(true);
		try {
			Screens.openMenu(main, "配送");
			CXPeiSongListActivity list = JobScreens.open(CXPeiSongListActivity.class);
			CXPeiSongDetailActivity delivery = openDelivery(list);
			// label then value, one row each
			Screens.savePng(delivery, new File("target/screens/vansales_delivery.png"));
			assertEquals(java.util.Arrays.asList("订单编号：", "XSD20240501001"), Screens.texts(delivery.findViewById(R.id.order_no_ll)));
			assertEquals(java.util.Arrays.asList("实际订货数量", "10.00箱"), Screens.texts((View) delivery.findViewById(R.id.tvCountView).getParent()));
			assertEquals(java.util.Arrays.asList("欠款", "¥360.00"), Screens.texts((View) footer(delivery, R.id.tvDSK).getParent()));
			Screens.tap(footer(delivery, R.id.btnSK));
			PayActivity pay = JobScreens.open(SimpleSKActivity.class);
			Screens.tap(pay.findViewById(R.id.llxj));
			Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1));
			assertTrue(Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return server.store().find("cx_distributions", "id", "8301").optDouble("un_write_off_amount") == 0;
				}
			}));

			CXPeiSongDetailActivity again = openDelivery(list);
			assertEquals("¥360.00", ((TextView) footer(again, R.id.tvYSK)).getText().toString());
			assertFalse(footer(again, R.id.btnSK).isShown());
			Screens.savePng(again, new File("target/screens/vansales_delivery_paid.png"));
			Screens.tap(footer(again, R.id.llskmx));
			CXPayListActivity receipts = JobScreens.open(CXPayListActivity.class);
			JSONObject receipt = server.store().findAll("cx_receipts", "bill_id", "XSD20240501001").get(0);
			assertTrue(JobScreens.shows(receipts, "¥360.00") && JobScreens.shows(receipts, receipt.getString("receiveno")));
			assertEquals(1, receipts.payList.size());
			Screens.savePng(receipts, new File("target/screens/vansales_delivery_receipts.png"));
		} finally {
			CashboxDeviceService.setBound(false);
		}
	}

	/**
	 * Delivery (menu 配送): with no place known today's waiting XSD20240501001
	 * shows no distance under 待配送1单，已配送0单; confirmed, it counts under 已配送. With
	 * 好邻居便利店's delivery planned for today too and the phone at 华联超市(朝阳店), the rows read
	 * 0m and the 14807 metres between the two stores.
	 */
	@Test
	public void deliveriesShowTheirDistanceAndAreCounted() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		server.store().save("cx_distributions", server.store().find("cx_distributions", "id", "8301").put("plan_distribute_date", today));
		LocationClient.clearMockLocation();
		Screens.openMenu(main, "配送");
		CXPeiSongListActivity list = JobScreens.open(CXPeiSongListActivity.class);
		assertTrue(footerReads(list, "待配送1单，已配送0单"));
		assertEquals("", ((TextView) JobScreens.row(list.listView, 0).findViewById(R.id.tvDistance)).getText().toString());
		Screens.savePng(list, new File("target/screens/vansales_deliveries_noplace.png"));
		CXPeiSongDetailActivity delivery = openDelivery(list);
		Screens.tap(delivery.findViewById(R.id.tvPeisong));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(stored("cx_distributions", "distribute_status", "1", 1));
		Screens.tap(((com.wellavan.base.login.mainview.TitleBar) delivery.findViewById(R.id.titlebar)).leftButton);
		JobScreens.backTo(list);
		assertTrue(footerReads(list, "待配送0单，已配送1单"));
		Screens.savePng(list, new File("target/screens/vansales_deliveries_confirmed.png"));
		Screens.tap(list.titleBar.leftButton);

		server.store().save("cx_distributions", server.store().find("cx_distributions", "id", "8302").put("plan_distribute_date", today));
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		Screens.openMenu(main, "配送");
		list = JobScreens.open(CXPeiSongListActivity.class);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the list locates first
		assertTrue(footerReads(list, "待配送1单，已配送1单"));
		assertEquals(java.util.Arrays.asList("华联超市(朝阳店)", "0m"), rowOf(list, 0));
		assertEquals(java.util.Arrays.asList("好邻居便利店", "14807m"), rowOf(list, 1));
		Screens.savePng(list, new File("target/screens/vansales_deliveries.png"));
	}

	/**
	 * Delivery search (menu 配送, its search bar): 华联 lists today's XSD20240501001; the box
	 * cleared, a word no delivery matches then empties the list.
	 */
	@Test
	public void deliverySearchMatchingNothingEmptiesTheList() throws Exception {
		server.store().save("cx_distributions", server.store().find("cx_distributions", "id", "8301")
				.put("plan_distribute_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		Screens.openMenu(main, "配送");
		CXPeiSongListActivity list = JobScreens.open(CXPeiSongListActivity.class);
		assertTrue(footerReads(list, "待配送1单，已配送0单"));
		Screens.tap(list.findViewById(R.id.rlSearch));
		CXPeiSongSearchActivity search = JobScreens.open(CXPeiSongSearchActivity.class);
		Screens.type(search.findViewById(R.id.searchview), "华联");
		assertTrue(JobScreens.shows(search.listView, "XSD20240501001"));
		Screens.type(search.findViewById(R.id.searchview), "");
		Screens.type(search.findViewById(R.id.searchview), "无此单");
		assertEquals(0, search.listView.getCount());
		Screens.savePng(search, new File("target/screens/vansales_delivery_search_none.png"));
	}

	/**
	 * Loading photos (menu 装车拍照): the van's form takes a picture with the camera screen and a
	 * remark; it is stored for 京A12345 under the van's upload folder, listed among the records
	 * and opened.
	 */
	@Test
	@Config(shadows = DailyLogin.PhoneCamera.class)
	public void loadingPhotoIsTakenStoredListedAndOpened() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DailyLogin.phoneCameras();
		try {
			Screens.openMenu(main, "装车拍照");
			final ZhuangChePaiZhaoActivity form = JobScreens.open(ZhuangChePaiZhaoActivity.class);
			assertTrue(JobScreens.shows(form, "京A12345"));
			GridView cells = (GridView) form.findViewById(R.id.czpaa_ip).findViewById(R.id.gridView1);
			// no album for loading photos: the add cell opens the camera
			Screens.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv));
			DailyLogin.shootAndUse();
			assertTrue(Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((ImagePreview_Vertical) form.findViewById(R.id.czpaa_ip)).getPhotoCount() == 1;
				}
			}));
			Screens.type(JobScreens.field(form.findViewById(R.id.czpaa_mtv_remark)), "整车已装满");
			Screens.savePng(form, new File("target/screens/vansales_loading_photo.png"));
			Screens.tap(form.findViewById(R.id.czpaa_tv_submit));
			assertTrue(stored("cx_plates", null, null, 1));
			JSONObject plate = server.store().list("cx_plates").get(0);
			assertEquals("京A12345", plate.getString("car_no"));
			assertTrue(plate.getString("pictures"), plate.getString("pictures").matches("carsale/[^,/]+\\.jpg"));
			assertEquals("整车已装满", plate.getString("remark"));

			ZhuangChePaiZhaoListActy list = JobScreens.open(ZhuangChePaiZhaoListActy.class);
			assertTrue(JobScreens.shows(list.listView, "京A12345"));
			Screens.savePng(list, new File("target/screens/vansales_loading_photos.png"));
			Screens.tapRow(list.listView, list.listView.getHeaderViewsCount());
			ZhuangChePaiZhaoDetailActy detail = JobScreens.open(ZhuangChePaiZhaoDetailActy.class);
			assertTrue(JobScreens.shows(detail, "京A12345"));
			assertTrue(JobScreens.shows(detail, "整车已装满"));
			assertTrue(JobScreens.shows(detail, "张伟"));
			// the picture taken, its thumbnail on the server
			assertEquals(1, ((GridView) detail.findViewById(R.id.cspd_ip_photo).findViewById(R.id.gridView1)).getCount());
			Screens.savePng(detail, new File("target/screens/vansales_loading_photo_detail.png"));
		} finally {
			ShadowCamera.clearCameraInfo();
		}
	}

	/** Waits until the 配送 list's footer reads this. */
	private static boolean footerReads(final CXPeiSongListActivity list, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) list.findViewById(R.id.tvTip)).getText().toString());
			}
		});
	}

	/** The customer and the distance a row of the 配送 list shows. */
	private static List<String> rowOf(CXPeiSongListActivity list, int index) throws Exception {
		View row = JobScreens.row(list.listView, index);
		return java.util.Arrays.asList(((TextView) row.findViewById(R.id.tvCmName)).getText().toString(),
				((TextView) row.findViewById(R.id.tvDistance)).getText().toString());
	}

	/** A view of the delivery's footer, its list scrolled down to it as a user scrolls. */
	private static View footer(CXPeiSongDetailActivity delivery, int id) throws Exception {
		ListView lines = (ListView) delivery.findViewById(R.id.order_detail_product_lv);
		lines.setSelection(lines.getCount() - 1);
		Screens.settle();
		return delivery.findViewById(id);
	}

	/** The delivery XSD20240501001's row of the 配送 list, opened. */
	private static CXPeiSongDetailActivity openDelivery(final CXPeiSongListActivity list) throws Exception {
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.peisongList != null && Screens.texts(list.listView).toString().contains("XSD20240501001");
			}
		}));
		// the row's customer, away from its call button
		Screens.tap(JobScreens.text(list.listView, "华联超市(朝阳店)"));
		CXPeiSongDetailActivity delivery = JobScreens.open(CXPeiSongDetailActivity.class);
		assertTrue(JobScreens.shows(delivery, "XSD20240501001"));
		return delivery;
	}

	/** Waits until the stand-in holds this many records of the kind (with this value, if given). */
	private boolean stored(final String kind, final String key, final String value, final int count) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<JSONObject> found = key == null ? server.store().list(kind) : server.store().findAll(kind, key, value);
				return found.size() == count;
			}
		});
	}
}
