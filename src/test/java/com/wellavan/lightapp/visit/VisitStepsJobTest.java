package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.CXPeiSongQueRenListActivity;
import com.wellavan.lightapp.chexiao.DuiFuFeiYongActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuDetailActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuListActivity;
import com.wellavan.lightapp.chexiao.JiangQuanDuiHuanActivity;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.chexiao.XiaoShouDanTianXieActivity;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderCartActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderInfoActivity;
import com.wellavan.lightapp.dms.chepuxiaoshou.DMSCPCartActivity;
import com.wellavan.lightapp.dms.jianyidingdan.JianYiDingDanFenXiaoActivity;
import com.wellavan.lightapp.dms.jianyidingdan.JianYiDingDanFenXiaoInitActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.dms.order.DMSOrderInfoActivity;
import com.wellavan.lightapp.dms.store.KSFStoreActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderCartActivity;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnTypeListActy;
import com.wellavan.lightapp.sales.SalesCartActivity;
import com.wellavan.lightapp.salesJP.SalesCartActivityJP;
import com.wellavan.lightapp.scan.ScanSearchActivity;
import com.wellavan.lightapp.sku.SKUCartActivity;
import com.wellavan.lightapp.store.StoreCartActivity;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.syorder.SyOrderCartActivity;
import com.welmerex.gaea.client.core.path.AppPaths;
import com.welmerex.wellavan.client.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The steps only a visit opens: "lina" checks in at 华联超市 on today's visit 7201 (menu
 * 拜访执行) and runs 铺货, 建议订单 and 采购订单 to their stored results, which keep the visit's id;
 * the step then shows 已执行.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitStepsJobTest {

	private DmsSession session;
	private SeniorVisitProcessSelectActivity visit;
	private SeniorVisitManagerActivity day;
	@Rule
	public TestName name = new TestName();

	@Before
	public void login() throws Exception {
		VisitJobsTest.delete(new File(AppPaths.customFormDir));
		session = DmsSession.start("lina");
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "北京市朝阳区建国路88号");
		// the van-sales test opens the visit by 车销拜访, the others by 拜访执行
		Screens.openMenu(session.main, name.getMethodName().startsWith("vanSales") ? "车销拜访" : "拜访执行");
		day = Screens.open(SeniorVisitManagerActivity.class);
		VisitJobsTest.waitForRows((ListView) day.findViewById(R.id.visit_visitmanager_listView), 1);
		visit = VisitJobsTest.startVisit(day);
		VisitJobsTest.checkIn(visit);
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	/**
	 * 铺货: the store stock report opens on the visit's products; 6 boxes of 矿泉水 counted (what the
	 * store holds, not checked against the van's stock) are stored with the visit and shown.
	 */
	@Test
	public void stockReportOpens() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "铺货"));
		KSFStoreActivity store = JobScreens.open(KSFStoreActivity.class);
		assertEquals("4001", store.getIntent().getStringExtra("cmId"));
		assertEquals("7201", store.getIntent().getStringExtra("seniorVisitId"));
		count(store, "6");
		assertTrue(DmsSession.shown(store), JobScreens.shows(store, "下一步(1)"));
		assertTrue(DmsSession.shown(store), JobScreens.shows(store, "矿泉水 550ml"));
		DmsSession.png(store, "visit_step_stock");
		Screens.tap(store.findViewById(R.id.addProduct));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return session.server.store().list("store_reports").size() == 1;
			}
		}));
		assertEquals(6, report().getJSONArray("products").getJSONObject(0).getDouble("qty"), 0.001);
		StoreDetailActivity detail = JobScreens.open(StoreDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		DmsSession.png(detail, "visit_step_stock_detail");
		assertDone("铺货");
	}

	/**
	 * 建议订单: with no store report yet in this visit it opens on the store count; once the
	 * visit's 库存上报 is stored (with the visit's id), it goes straight to the suggestion of what
	 * the customer lacks, whose 下一步 fills the distributor order cart; its order is placed with
	 * the customer's supplier and stored with the visit's id.
	 */
	@Test
	public void suggestedOrderFollowsTheStoreReport() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "建议订单"));
		Screens.open(JianYiDingDanFenXiaoInitActivity.class);
		JianYiDingDanFenXiaoActivity counted = JobScreens.open(JianYiDingDanFenXiaoActivity.class);
		assertTrue(DmsSession.shown(counted), JobScreens.shows(counted, "矿泉水 550ml"));
		DmsSession.png(counted, "visit_step_suggest_count");
		counted.finish();

		Screens.tap(VisitJobsTest.step(visit, "库存上报"));
		StoreCartActivity cart = JobScreens.open(StoreCartActivity.class);
		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView rows = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(rows, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(rows, 0).findViewById(R.id.llCountViewJT), "12");
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
		DmsSession.png(cart, "visit_step_store_cart");
		Screens.tap(cart.findViewById(R.id.btnSubmit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return session.server.store().list("store_reports").size() == 1;
			}
		}));
		assertEquals(12, report().getJSONArray("products").getJSONObject(0).getDouble("qty"), 0.001);
		assertDone("库存上报");

		Screens.tap(VisitJobsTest.step(visit, "建议订单"));
		Screens.open(JianYiDingDanFenXiaoInitActivity.class);
		ProductSelectSugActivity suggested = JobScreens.open(ProductSelectSugActivity.class);
		assertTrue(DmsSession.shown(suggested), JobScreens.shows(suggested.findViewById(R.id.rgropli_clv_list), "绿茶 500ml"));
		DmsSession.png(suggested, "visit_step_suggest");
		assertDone("建议订单");
		Screens.tap(suggested.findViewById(R.id.btb_btn_right));
		DMSOrderCartActivity order = JobScreens.open(DMSOrderCartActivity.class);
		assertEquals("7201", order.getIntent().getStringExtra("seniorVisitId"));
		assertTrue(DmsSession.shown(order), JobScreens.shows(order, "绿茶 500ml"));
		DmsSession.png(order, "visit_step_suggest_cart");
		Screens.tap(order.findViewById(R.id.submit));
		DMSOrderInfoActivity form = JobScreens.open(DMSOrderInfoActivity.class);
		DmsSession.png(form, "visit_step_suggest_form");
		Screens.tap(form.findViewById(R.id.order_topbar_submit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return session.server.store().list("dms_orders").size() > 0
						&& "7201".equals(last("dms_orders").optString("visit_implement_id"));
			}
		}));
		// the supplier the hidden field took: the first the stand-in offers for the customer
		JSONObject stored = last("dms_orders");
		assertEquals("4001", stored.getString("cm_id"));
		assertEquals("4002", stored.getString("supply_id"));
		assertEquals("6002", stored.getJSONArray("products").getJSONObject(1).getString("id"));
	}

	/** 采购订单: the purchase cart opens on the product picker; the order is stored with the visit. */
	@Test
	public void purchaseOrderIsStored() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "采购订单"));
		DMSCGOrderCartActivity cart = JobScreens.open(DMSCGOrderCartActivity.class);
		ProductSelectActivityDMS products = JobScreens.open(ProductSelectActivityDMS.class);
		count(products, "5");
		Screens.tap(products.findViewById(R.id.addProduct));
		JobScreens.backTo(cart);
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart, "华联超市(朝阳店)"));
		DmsSession.png(cart, "visit_step_purchase");
		Screens.tap(cart.findViewById(R.id.submit));
		DMSCGOrderInfoActivity form = JobScreens.open(DMSCGOrderInfoActivity.class);
		Screens.tap(form.findViewById(R.id.order_topbar_submit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return session.server.store().list("dms_purchases").size() > 0
						&& "7201".equals(last("dms_purchases").optString("visit_implement_id"));
			}
		}));
		JSONObject stored = last("dms_purchases");
		assertEquals("4001", stored.getString("cm_id"));
		assertEquals(5, stored.getJSONArray("products").getJSONObject(0).getDouble("order_count"), 0.001);
		assertTrue(session.server.store().find("visits", "id", "7201").getJSONObject("functions_done").has("5108228268910100499"));
		assertDone("采购订单");
	}

	/**
	 * Every other step the visit knows (but 销售单填写 and 货物对付, which open in the van-sales
	 * visit only) opens its screen on the visit's customer.
	 */
	@Test
	public void everyOtherStepOpensOnTheCustomer() throws Exception {
		Object[][] steps = {{"销售上报", SalesCartActivity.class}, {"竞品上报", SalesCartActivityJP.class},
				{"订单", OrderCartActivity.class}, {"订单审批", SyOrderCartActivity.class}, {"SKU上报", SKUCartActivity.class},
				{"客户退货", CustomerReturnTypeListActy.class}, {"配送确认", CXPeiSongQueRenListActivity.class},
				{"奖券兑换", JiangQuanDuiHuanActivity.class}, {"费用对付", DuiFuFeiYongActivity.class},
				{"扫码查询", ScanSearchActivity.class}, {"经销商订单", DMSOrderCartActivity.class},
				{"DMS库存盘点", DMSPDActivity.class}, {"车铺销售", DMSCPCartActivity.class},
				{"拜访总结", SeniorVisitSummaryActivity.class}};
		StringBuilder failed = new StringBuilder();
		for (Object[] step : steps) {
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			Screens.tap(VisitJobsTest.step(visit, (String) step[0]));
			Activity opened = JobScreens.open((Class<? extends Activity>) step[1]);
			// the screens that name no customer (the return types, the delivery slips, the summary)
			// are handed it
			if (!JobScreens.shows(opened, "华联超市(朝阳店)") && !"4001".equals(opened.getIntent().getStringExtra("cmId"))
					&& !"华联超市(朝阳店)".equals(opened.getIntent().getStringExtra("customerName"))) {
				failed.append(step[0]).append(": ").append(DmsSession.shown(opened)).append('\n');
			}
			DmsSession.png(opened, "visit_step_" + ((Class<?>) step[1]).getSimpleName());
			opened.finish();
			JobScreens.backTo(visit);
		}
		assertEquals(failed.toString(), 0, failed.length());
	}

	/**
	 * The van-sales visit (menu 车销拜访, the same visit screen with ischexiao) opens the two steps
	 * only it knows, 销售单填写 and 货物对付, on the visit's customer.
	 */
	@Test
	public void vanSalesStepsOpenOnTheCustomer() throws Exception {
		assertTrue(visit.isCancel);
		DmsSession.png(visit, "visit_step_van_sales");
		Object[][] steps = {{"销售单填写", XiaoShouDanTianXieActivity.class}, {"货物对付", DuiFuHuoWuActivity.class}};
		for (Object[] step : steps) {
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			Screens.tap(VisitJobsTest.step(visit, (String) step[0]));
			Activity opened = JobScreens.open((Class<? extends Activity>) step[1]);
			assertEquals("7201", opened.getIntent().getStringExtra("seniorVisitId"));
			// both hide their customer field in a visit: they are handed the customer
			CustomerInfo handed = (CustomerInfo) opened.getIntent().getSerializableExtra("cmInfo");
			assertTrue(step[0] + ": " + DmsSession.shown(opened), JobScreens.shows(opened, "华联超市(朝阳店)")
					|| "4001".equals(handed == null ? opened.getIntent().getStringExtra("cmId") : handed.id));
			DmsSession.png(opened, "visit_step_" + ((Class<?>) step[1]).getSimpleName());
			opened.finish();
			JobScreens.backTo(visit);
		}
	}

	/**
	 * 货物对付: the 活动 tab shows the activity, not the full form; 2 tickets of
	 * 瓶盖兑换矿泉水 are stored with the customer, the visit and the activity's line. The step is
	 * done once per opened visit: reopened, the 兑付 tab's 业务类型 offers the seeded types, and
	 * 临期兑换 with 1 箱 of 矿泉水 is stored. Menu 兑付货物 lists both.
	 */
	@Test
	public void vanSalesExchangeIsStoredAndListed() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "货物对付"));
		DuiFuHuoWuActivity form = JobScreens.open(DuiFuHuoWuActivity.class);
		assertTrue(DmsSession.shown(form), JobScreens.shows(form, "瓶盖兑换矿泉水"));
		assertFalse(form.findViewById(R.id.scrollFull).isShown());
		DmsSession.png(form, "visit_step_exchange_activity");
		Screens.type(form.findViewById(R.id.llHuoDong), "2");
		Screens.tap(form.findViewById(R.id.tvSubmit));
		Screens.open(DuiFuHuoWuListActivity.class).finish();
		JSONObject stored = last("cx_exchanges");
		assertEquals("4001", stored.getString("cm_id"));
		assertEquals("7201", stored.getString("visit_implement_id"));
		assertEquals("8601", stored.getJSONArray("products").getJSONObject(0).getString("activity_id"));
		assertEquals(2, stored.getJSONArray("products").getJSONObject(0).getDouble("ticket_num"), 0.001);

		visit.finish();
		JobScreens.backTo(day);
		visit = VisitJobsTest.startVisit(day);
		Screens.tap(VisitJobsTest.step(visit, "货物对付"));
		form = JobScreens.open(DuiFuHuoWuActivity.class);
		Screens.tap(form.findViewById(R.id.tabFull));
		assertFalse(form.findViewById(R.id.scrollHuoDong).isShown() || form.findViewById(R.id.llCountJT).isShown());
		Screens.tap(form.findViewById(R.id.ywlx));
		JobScreens.choose("临期兑换");
		Screens.tap(form.findViewById(R.id.dfsp));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		Screens.tap(JobScreens.row((ListView) picker.findViewById(R.id.clv), 0).findViewById(R.id.rlCart));
		Screens.tap(picker.findViewById(R.id.addProduct));
		JobScreens.backTo(form);
		Screens.type(((ViewGroup) form.findViewById(R.id.llCountViewJT)).getChildAt(0), "1");
		DmsSession.png(form, "visit_step_exchange_full");
		Screens.tap(form.findViewById(R.id.tvSubmit));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("兑付成功"));
		stored = last("cx_exchanges");
		assertEquals("临期兑换|6001|1.0|4001|7201", stored.getString("business_id") + "|" + stored.getString("prod_id") + "|"
				+ stored.getString("num") + "|" + stored.getString("cm_id") + "|" + stored.getString("visit_implement_id"));

		Screens.openMenu(session.main, "兑付货物");
		DuiFuHuoWuListActivity list = JobScreens.open(DuiFuHuoWuListActivity.class);
		JobScreens.row((ListView) list.findViewById(R.id.csla_lv), 1);
		String rows = Screens.texts(list.findViewById(R.id.csla_lv)).toString();
		DmsSession.png(list, "visit_step_exchange_list");
		for (String t : new String[] {"华联超市(朝阳店)", "矿泉水 550ml", "瓶盖兑换", "临期兑换"}) {
			assertTrue(t + " in " + rows, rows.contains(t));
		}
		Screens.tapRow((ListView) list.findViewById(R.id.csla_lv), 1);
		DuiFuHuoWuDetailActivity exchange = JobScreens.open(DuiFuHuoWuDetailActivity.class);
		assertTrue(JobScreens.shows(exchange, "华联超市(朝阳店)"));
		DmsSession.png(exchange, "visit_step_exchange_detail");
	}

	/** 货物对付, 兑付 tab: a unit's count keeps an ordinary quantity such as 5 as typed. */
	@Test
	public void vanSalesExchangeCountKeepsAWholeQuantity() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "货物对付"));
		DuiFuHuoWuActivity form = JobScreens.open(DuiFuHuoWuActivity.class);
		Screens.tap(form.findViewById(R.id.tabFull));
		Screens.tap(form.findViewById(R.id.dfsp));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		Screens.tap(JobScreens.row((ListView) picker.findViewById(R.id.clv), 0).findViewById(R.id.rlCart));
		Screens.tap(picker.findViewById(R.id.addProduct));
		JobScreens.backTo(form);
		View unit = ((ViewGroup) form.findViewById(R.id.llCountViewJT)).getChildAt(0);
		Screens.type(unit, "5");
		assertEquals("5", JobScreens.field(unit).getText().toString());
	}

	/**
	 * 货物对付, 兑付 tab: in the product picker the ticked 矿泉水 (10 boxes on the van) takes a
	 * count of 3 with no warning; 11 warns that it exceeds what is available.
	 */
	@Test
	public void vanSalesExchangePickerWarnsOnlyAboveTheStock() throws Exception {
		Screens.tap(VisitJobsTest.step(visit, "货物对付"));
		DuiFuHuoWuActivity form = JobScreens.open(DuiFuHuoWuActivity.class);
		Screens.tap(form.findViewById(R.id.tabFull));
		Screens.tap(form.findViewById(R.id.dfsp));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		ListView rows = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(rows, 0).findViewById(R.id.rlCart));
		ShadowToast.reset();
		Screens.type(JobScreens.row(rows, 0).findViewById(R.id.countView), "3");
		assertEquals(null, Screens.toastText());
		DmsSession.png(picker, "visit_step_exchange_picker_count");
		Screens.type(JobScreens.row(rows, 0).findViewById(R.id.countView), "11");
		assertEquals("矿泉水 550ml的数量超过可用数量", Screens.toastText());
	}

	// ============================================================================== helpers

	/** On a product screen, the first row ticked and given this count. */
	private static void count(android.app.Activity screen, String count) throws Exception {
		ListView rows = (ListView) screen.findViewById(R.id.clv);
		if (JobScreens.row(rows, 0).findViewById(R.id.rlCart) == null) {
			// the store-count rows: a count field per unit
			Screens.type(JobScreens.row(rows, 0).findViewById(R.id.llCount), count);
			return;
		}
		Screens.tap(JobScreens.row(rows, 0).findViewById(R.id.rlCart));
		Screens.type(JobScreens.row(rows, 0).findViewById(R.id.llCountViewJT), count);
	}

	/** The one store report, stored with the visit. */
	private JSONObject report() throws Exception {
		List<JSONObject> reports = session.server.store().list("store_reports");
		assertEquals(1, reports.size());
		assertEquals("7201", reports.get(0).getString("visit_implement_id"));
		return reports.get(0);
	}

	private JSONObject last(String collection) {
		List<JSONObject> all = session.server.store().list(collection);
		return all.get(all.size() - 1);
	}

	/** Back on the visit, the step shows it is done. */
	private void assertDone(String step) throws Exception {
		JobScreens.backTo(visit);
		assertTrue(Screens.texts(VisitJobsTest.step(visit, step)).toString(),
				Screens.texts(VisitJobsTest.step(visit, step)).contains("已执行"));
	}
}
