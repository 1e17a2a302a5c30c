package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.core.path.AppPaths;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.assetinspect.AssetInspectActivity;
import com.wellavan.lightapp.assetinspect.InspectProcessActivity;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.kehu.CMCustomerForVisistMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.promotion.SalePromotionActivity;
import com.wellavan.lightapp.terminalcheck.CheckProcessActivity;
import com.wellavan.lightapp.terminalcheck.TerminalCheckActivity;
import com.wellavan.lightapp.terminalcheck.list.CheckListItem;
import com.wellavan.lightapp.view.ItemTextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The visits of the seeded sales rep "lina" from the main screen's menu
 * 拜访执行 (her plan for today at 华联超市(朝阳店), visit 7201, with the flow 门店检查 (required),
 * 促销执行, 资产巡检, 终端核查 and the other steps the visit knows; her cycle plan 7601
 * over 华联超市 and 好邻居便利店), the phone placed at 华联超市 by the location stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		// the visit drafts and form files an earlier test's visits left on this phone
		delete(new File(AppPaths.customFormDir));
		server = TestSession.start();
		TestSession.login("demo", "lina");
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "北京市朝阳区建国路88号");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		TestSession.stop();
	}

	/** Job: a plan is made on the plan manager for 好邻居便利店, then its content is changed. */
	@Test
	public void planIsMadeAndChanged() throws Exception {
		SeniorVisitManagerActivity day = openDay();
		Screens.tap(day.findViewById(R.id.btnPlan));
		SeniorVisitPlanManagerActivity plans = Screens.open(SeniorVisitPlanManagerActivity.class);
		final ListView planList = (ListView) plans.findViewById(R.id.listview);
		waitForRows(planList, 1);
		Screens.savePng(plans, new File("target/screens/visit_plan_manager.png"));
		// the month's days fill the calendar, with no band left empty below the title
		View month = plans.findViewById(R.id.month_calendar);
		assertTrue(month.isShown() && month.getHeight() > 0 && month.getTop() == 0);

		// a new plan: the customer picked on the picker, a content typed
		Screens.tap(plans.findViewById(R.id.visit_topbar_tv_right));
		SeniorVisitNewPlanActivity newPlan = Screens.open(SeniorVisitNewPlanActivity.class);
		Screens.tap(newPlan.customerMultiView.findViewById(R.id.customerRl));
		CMCustomerForVisistMultiModeActivity picker = Screens.open(CMCustomerForVisistMultiModeActivity.class);
		ListView customers = (ListView) picker.findViewById(R.id.clcfvi_clv);
		Screens.tapRow(customers, rowOf(customers, "4002"));
		Screens.savePng(picker, new File("target/screens/visit_plan_customers.png"));
		Screens.tap(picker.findViewById(R.id.clcfy_ll_select_ok));
		assertTrue(picker.isFinishing());
		Screens.type(newPlan.findViewById(R.id.content), "新品铺货");
		Screens.savePng(newPlan, new File("target/screens/visit_plan_new.png"));
		Screens.tap(newPlan.findViewById(R.id.visit_topbar_tv_right));
		Screens.giveBack(newPlan, plans);

		JSONObject made = plan("4002");
		assertNotNull(made);
		assertEquals(today(), made.getString("visit_date"));
		assertEquals("新品铺货", made.getString("plan_content"));
		waitForRows(planList, 2);
		String shown = Screens.texts(planList).toString();
		assertTrue(shown, shown.contains("好邻居便利店") && shown.contains("计划内容：新品铺货"));

		// the plan of 华联超市, tapped, opens on its change screen
		Screens.tap(planList.getChildAt(planList.getHeaderViewsCount()).findViewById(R.id.visit_senior_plan_rel_item));
		SeniorVisitNewPlanActivity change = Screens.open(SeniorVisitNewPlanActivity.class);
		String fields = Screens.texts(change.getWindow().getDecorView()).toString();
		assertTrue(fields, fields.contains("修改计划") && fields.contains("华联超市(朝阳店)") && fields.contains("李娜"));
		Screens.type(change.findViewById(R.id.content), "下午检查堆头");
		Screens.tap(change.findViewById(R.id.visit_topbar_tv_right));
		Screens.giveBack(change, plans);

		JSONObject changed = server.store().find("visits", "id", "7201");
		assertEquals("下午检查堆头", changed.getString("plan_content"));
		assertEquals(today(), changed.getString("visit_date"));
		shown = Screens.texts(planList).toString();
		assertTrue(shown, shown.contains("计划内容：下午检查堆头"));
	}

	/**
	 * Job: today's visit at 华联超市, the phone 3 km off the store: the check-in shows the place
	 * and how far it is beyond the 2 km the company allows, and is submitted from there; the
	 * required 门店检查 filled in on its form, checked out; the day's list, the visit screen and
	 * the form show what they hold.
	 */
	@Test
	public void visitIsCheckedInItsFormFilledAndCheckedOut() throws Exception {
		LocationClient.setMockLocation(39.9360, 116.4597, 30f, "北京市朝阳区工人体育场北路");
		SeniorVisitManagerActivity day = openDay();
		ListView rows = (ListView) day.findViewById(R.id.visit_visitmanager_listView);
		String listed = Screens.texts(rows).toString();
		assertTrue(listed, listed.contains("华联超市(朝阳店)") && listed.contains("计划内容：检查新品陈列"));
		Screens.savePng(day, new File("target/screens/visit_day.png"));

		final SeniorVisitProcessSelectActivity visit = startVisit(day);
		String shown = Screens.texts(visit.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("华联超市(朝阳店)") && shown.contains("北京市朝阳区建国路88号"));
		assertFalse(shown, shown.contains("暂无地址") || shown.contains("提示内容") || shown.contains("离开标签")
				|| shown.contains("头部名称"));
		// this screen names its customer in the head its code fills; the mission-name row the
		// van-store visit fills stays hidden
		assertTrue(visit.findViewById(R.id.senior_visit_head_name).isShown());
		assertFalse(visit.findViewById(R.id.visit_mission_name).isShown());
		// check-out waits for the required step
		assertFalse(visit.findViewById(R.id.visit_mission_leave).isEnabled());

		Screens.tap(visit.findViewById(R.id.visit_mission_arrive));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visit.findViewById(R.id.visit_senior_flay_pop).getVisibility() == View.VISIBLE;
			}
		}));
		Screens.savePng(visit, new File("target/screens/visit_check_in_place.png"));
		String place = Screens.texts(visit.findViewById(R.id.visit_senior_flay_pop)).toString();
		assertTrue(place, place.contains("北京市朝阳区工人体育场北路") && place.contains("超出允许范围2公里"));
		assertFalse(server.store().find("visits", "id", "7201").has("arrive_time"));
		Screens.tap(visit.findViewById(R.id.id_newkaoqin_daka_submit));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visit.findViewById(R.id.visit_mission_arrived).getVisibility() == View.VISIBLE;
			}
		}));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Screens.savePng(visit, new File("target/screens/visit_checked_in_away.png"));
		JSONObject stored = server.store().find("visits", "id", "7201");
		String arrived = stored.getString("arrive_time");
		assertTrue(arrived, arrived.matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("39.936,116.4597", stored.getString("arrive_llc"));
		assertEquals("北京市朝阳区工人体育场北路", stored.getString("arrive_lla"));
		// 3 km from the store's place in the customer book, flagged on the screen
		int offset = Integer.parseInt(stored.getString("arrive_pos_offset"));
		assertTrue(String.valueOf(offset), offset > 2900 && offset < 3200);
		assertTrue(visit.findViewById(R.id.visit_mission_arrivedexplain).isShown());
		assertEquals(arrived.substring(11), ((TextView) visit.findViewById(R.id.visit_mission_arrive_time)).getText().toString());

		Screens.tap(step(visit, "门店检查"));
		CustomFormActivity form = openForm();
		List<CMCustomView> inputs = fields(form);
		assertEquals(4, inputs.size());
		assertEquals("[货架状态, 陈列面数, 单价, 陈列金额]", labels(inputs).toString());
		Screens.type(field(form, "货架状态"), "整齐");
		Screens.type(field(form, "陈列面数"), "3");
		Screens.type(field(form, "单价"), "12.5");
		Screens.savePng(form, new File("target/screens/visit_form.png"));
		Screens.tap(form.findViewById(R.id.visit_id_customform_submit));
		Screens.giveBack(form, visit);

		JSONObject values = server.store().find("visit_form_data", "visit_id", "7201").getJSONObject("values");
		assertEquals("整齐", values.getString("fd.master.shelf_state"));
		assertEquals("3", values.getString("fd.master.facing"));
		assertEquals("12.5", values.getString("fd.master.price"));
		assertTrue(Screens.texts(step(visit, "门店检查")).contains("已执行"));

		Screens.tap(visit.findViewById(R.id.visit_mission_leave));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("确定签退吗？"));
		tapDialogButton("确定");
		// still off the store: the place shows again, the check-out is submitted from there
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visit.findViewById(R.id.visit_senior_flay_pop).getVisibility() == View.VISIBLE;
			}
		}));
		Screens.tap(visit.findViewById(R.id.id_newkaoqin_daka_submit));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("visits", "id", "7201").has("leave_time");
			}
		}));
		stored = server.store().find("visits", "id", "7201");
		assertTrue(stored.getString("leave_time"), stored.getString("leave_time").matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("1", stored.getString("is_finished"));

		// the visit is among the records of 拜访记录, with its arrival and leave
		Screens.openMenu(main, "拜访记录");
		SeniorVisitRecordActivity records = Screens.open(SeniorVisitRecordActivity.class);
		final ListView recordRows = (ListView) records.findViewById(R.id.customListview1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(recordRows).toString().contains("华联超市(朝阳店)");
			}
		}));
		Screens.settle();
		String record = Screens.texts(recordRows).toString();
		assertTrue(record, record.contains(arrived.substring(11) + "到达 " + stored.getString("leave_time").substring(11) + "离开"));
		Screens.savePng(records, new File("target/screens/visit_records.png"));
		Screens.tapRow(recordRows, recordRows.getHeaderViewsCount());
		SeniorVisitRecordDetailActivity recordDetail = Screens.open(SeniorVisitRecordDetailActivity.class);
		assertTrue(JobScreens.shows(recordDetail, "华联超市(朝阳店)"));
		Screens.savePng(recordDetail, new File("target/screens/visit_record_detail.png"));
	}

	/**
	 * A required field left empty is refused on the form with its label, and nothing is sent; the
	 * form stays open.
	 */
	@Test
	public void formWithTheRequiredFieldEmptyIsRefused() throws Exception {
		SeniorVisitProcessSelectActivity visit = startVisit(openDay());
		checkIn(visit);
		Screens.tap(step(visit, "门店检查"));
		CustomFormActivity form = openForm();
		Screens.type(field(form, "陈列面数"), "3");
		Screens.tap(form.findViewById(R.id.visit_id_customform_submit));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().toString().contains("货架状态"));
		assertFalse(form.isFinishing());
		assertTrue(server.store().findAll("visit_form_data", "visit_id", "7201").isEmpty());
	}

	/**
	 * Jobs: the visit's promotion, asset inspection and terminal check, each run on the form
	 * screen to its stored record; the terminal check menu then lists the check.
	 */
	@Test
	public void promotionAssetInspectionAndTerminalCheckAreStored() throws Exception {
		SeniorVisitProcessSelectActivity visit = startVisit(openDay());
		checkIn(visit);

		Screens.tap(step(visit, "促销执行"));
		SalePromotionActivity promotions = Screens.open(SalePromotionActivity.class);
		ListView promotionRows = (ListView) promotions.findViewById(R.id.promotion_id_listView);
		waitForRows(promotionRows, 1);
		String shown = Screens.texts(promotionRows).toString();
		assertTrue(shown, shown.contains("春季薯片买二送一") && shown.contains("负责人：张伟") && !shown.contains("正在加载"));
		Screens.savePng(promotions, new File("target/screens/visit_promotions.png"));
		Screens.tap(promotionRows.getChildAt(promotionRows.getHeaderViewsCount()).findViewById(R.id.optImageView));
		CustomFormActivity form = openForm();
		shown = Screens.texts(form.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("春季薯片买二送一") && shown.contains("华联超市(朝阳店)"));
		Screens.type(field(form, "堆头数量"), "2");
		Screens.savePng(form, new File("target/screens/visit_promotion_form.png"));
		Screens.tap(form.findViewById(R.id.visit_id_customform_submit));
		Screens.giveBack(form, promotions);
		JSONObject promotion = stored("fd.master.activity_id", "7701");
		assertEquals("2", promotion.getString("fd.master.display"));
		assertEquals("4001", promotion.getString("fd.master.cm_id"));

		Screens.tap(step(visit, "资产巡检"));
		AssetInspectActivity assets = Screens.open(AssetInspectActivity.class);
		ListView assetRows = (ListView) assets.findViewById(R.id.promotion_id_listView);
		waitForRows(assetRows, 1);
		shown = Screens.texts(assetRows).toString();
		assertTrue(shown, shown.contains("冰柜") && shown.contains("BG-0001"));
		Screens.savePng(assets, new File("target/screens/visit_assets.png"));
		Screens.tapRow(assetRows, assetRows.getHeaderViewsCount());
		InspectProcessActivity inspections = Screens.open(InspectProcessActivity.class);
		ListView inspectionRows = (ListView) inspections.findViewById(R.id.promotion_id_listView);
		waitForRows(inspectionRows, 1);
		Screens.savePng(inspections, new File("target/screens/visit_asset_forms.png"));
		Screens.tapRow(inspectionRows, inspectionRows.getHeaderViewsCount());
		form = openForm();
		Screens.type(field(form, "设备状态"), "制冷正常");
		Screens.tap(form.findViewById(R.id.visit_id_customform_submit));
		Screens.giveBack(form, inspections);
		assertEquals("制冷正常", stored("fd.master.asset_id", "7801").getString("fd.master.asset_state"));

		// the one check template opens its form at once
		Screens.tap(step(visit, "终端核查"));
		CheckProcessActivity checks = Screens.open(CheckProcessActivity.class);
		form = openForm();
		Screens.type(field(form, "门头状态"), "完好");
		Screens.tap(form.findViewById(R.id.visit_id_customform_submit));
		Screens.giveBack(form, checks);
		JSONObject check = stored("fd.master.template_id", "7901");
		assertEquals("完好", check.getString("fd.master.sign_state"));
		assertEquals("4001", check.getString("fd.master.cm_id"));

		Screens.openMenu(main, "终端核查");
		TerminalCheckActivity records = Screens.open(TerminalCheckActivity.class);
		ListView recordRows = (ListView) records.findViewById(R.id.customListview1);
		waitForRows(recordRows, 1);
		shown = Screens.texts(recordRows).toString();
		assertTrue(shown, shown.contains("华联超市(朝阳店)") && shown.contains("门头形象"));
		Screens.savePng(records, new File("target/screens/terminal_check_records.png"));
	}

	/** Fifty terminal checks of 华联超市 (three pages of 20), stored so the list shows check 1 first. */
	private void storeChecks() throws Exception {
		for (int i = 50; i >= 1; i--) {
			server.store().save("visit_form_data", new JSONObject().put("user_id", "3002")
					.put("create_time", String.format("2026-11-01 10:%02d:00", i)).put("values", new JSONObject()
							.put("fd.funcType", "terminal").put("fd.master.cm_id", "4001").put("fd.master.template_id", "7901")));
		}
	}

	/** The check records the terminal check list holds, in order. */
	private static List<CheckListItem> checks(ListView list) {
		List<CheckListItem> out = new ArrayList<CheckListItem>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof CheckListItem) {
				out.add((CheckListItem) list.getItemAtPosition(i));
			}
		}
		return out;
	}

	/** Taps the list's footer (its last row) and waits until the list holds this many checks. */
	private static void loadMore(final ListView list, final int rows) throws Exception {
		Screens.tap(DmsSession.row(list, list.getCount() - 1));
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return checks(list).size() == rows;
			}
		});
		assertEquals(rows, checks(list).size());
	}

	/**
	 * The terminal check menu pages through the checks: each tap on the list's footer adds the
	 * next page, and one that fails (the server out of reach) is asked for again by the next tap,
	 * so all three pages show.
	 */
	@Test
	public void terminalChecksLoadPageByPage() throws Exception {
		storeChecks();
		Screens.openMenu(main, "终端核查");
		TerminalCheckActivity records = Screens.open(TerminalCheckActivity.class);
		ListView recordRows = (ListView) records.findViewById(R.id.customListview1);
		waitForRows(recordRows, 20);
		loadMore(recordRows, 40);
		int port = server.port();
		server.stop();
		loadMore(recordRows, 40);
		assertNotNull("the failed load-more is told", Screens.waitForToast());
		// the stand-in starts again from its seed, so the checks are stored again
		server.start(port);
		storeChecks();
		loadMore(recordRows, 50);
		for (int i = 1; i <= 50; i++) {
			assertEquals(String.format("2026-11-01 10:%02d:00", i), checks(recordRows).get(i - 1).createTime);
		}
		String shown = Screens.texts(DmsSession.row(recordRows, recordRows.getHeaderViewsCount() + 49)).toString();
		assertTrue(shown, shown.contains("2026-11-01 10:50:00"));
	}

	/**
	 * Job: the cycle plan comes from the stand-in's store: the day's list and the plan manager
	 * show it with how many of its customers were visited, its screen lists them.
	 */
	@Test
	public void cyclePlanIsAnsweredFromTheStore() throws Exception {
		// 好邻居便利店 was visited this month
		JSONObject visited = server.store().find("visits", "id", "7202");
		visited.put("visit_date", today());
		server.store().save("visits", visited);

		SeniorVisitManagerActivity day = openDay();
		ListView rows = (ListView) day.findViewById(R.id.visit_visitmanager_listView);
		String shown = Screens.texts(rows).toString();
		assertTrue(shown, shown.contains("月度重点客户巡访") && shown.contains("已完成1/2"));

		Screens.tap(day.findViewById(R.id.btnPlan));
		SeniorVisitPlanManagerActivity plans = Screens.open(SeniorVisitPlanManagerActivity.class);
		final ListView planList = (ListView) plans.findViewById(R.id.listview);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(planList).toString().contains("月度重点客户巡访");
			}
		}));
		shown = Screens.texts(planList).toString();
		assertTrue(shown, shown.contains("已完成1/2") && shown.contains("每月拜访1次"));
		Screens.savePng(plans, new File("target/screens/visit_plan_manager_cycle.png"));
		plans.finish();

		int at = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof com.wellavan.lightapp.visit.model.VisitPlan
					&& ((com.wellavan.lightapp.visit.model.VisitPlan) rows.getItemAtPosition(i)).cycleRecord != null) {
				at = i;
			}
		}
		rows.setSelection(at);
		Screens.settle();
		Screens.tap(rows.getChildAt(at - rows.getFirstVisiblePosition()).findViewById(R.id.cycleitem_rlay_plan));
		CyclePlanActivity cycle = Screens.open(CyclePlanActivity.class);
		final ListView customers = (ListView) cycle.findViewById(R.id.customListview1);
		waitForRows(customers, 2);
		shown = Screens.texts(cycle.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("月度重点客户巡访") && shown.contains("华联超市(朝阳店)") && shown.contains("好邻居便利店"));
		Screens.savePng(cycle, new File("target/screens/visit_cycle_plan.png"));
		assertTrue(Screens.texts(customers.getChildAt(customers.getHeaderViewsCount() + 1)).toString().contains("已拜访"));
		assertTrue(Screens.texts(customers.getChildAt(customers.getHeaderViewsCount())).toString().contains("未拜访"));
	}

	/**
	 * Today's plan at 华联超市 reported missed (漏访) for 负责人不在 with a remark:
	 * the visit is stored missed with the reason's id and the remark, and 拜访执行 opened again
	 * shows the reason.
	 */
	@Test
	public void missedVisitKeepsItsReason() throws Exception {
		SeniorVisitProcessSelectActivity visit = startVisit(openDay());
		Screens.tap(visit.findViewById(R.id.visit_topbar_tv_right));
		final SeniorVisitMissedActivity missed = Screens.open(SeniorVisitMissedActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return missed.reasonList != null;
			}
		}));
		View field = missed.reasonSelect.findViewById(R.id.custview_id_singletv_filed);
		View clear = missed.reasonSelect.findViewById(R.id.ivClear);
		// one row: label, then value; the must mark shows (required), the clear icon waits for a value
		assertEquals("[漏访原因, [请选择]]", Screens.texts(field).toString());
		assertEquals(View.VISIBLE, missed.reasonSelect.findViewById(R.id.ivMust).getVisibility());
		assertEquals(View.GONE, clear.getVisibility());
		Screens.tap(field);
		com.wellavan.lightapp.kehu.view.SelectActivity reasons = Screens.open(com.wellavan.lightapp.kehu.view.SelectActivity.class);
		android.widget.AbsListView options = (android.widget.AbsListView) reasons.findViewById(R.id.listView1);
		int row = 0;
		while (!Screens.texts(options.getAdapter().getView(row, null, options)).contains("负责人不在")) {
			row++;
		}
		Screens.tapRow(options, row);
		assertEquals("[漏访原因, 负责人不在]", Screens.texts(field).toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		Screens.type(missed.findViewById(R.id.visit_senior_missed_reason_content), "下午再来");
		Screens.savePng(missed, new File("target/screens/visit_missed.png"));
		Screens.tap(missed.findViewById(R.id.visit_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(server.store().find("visits", "id", "7201").optString("visit_status"));
			}
		}));
		JSONObject stored = server.store().find("visits", "id", "7201");
		assertEquals("7502", stored.getString("missed_type"));
		assertEquals("下午再来", stored.getString("missed_remarks"));

		SeniorVisitManagerActivity day = openDay();
		Screens.savePng(day, new File("target/screens/visit_day_missed.png"));
		String shown = Screens.texts(day.findViewById(R.id.visit_visitmanager_listView)).toString();
		assertTrue(shown, shown.contains("漏访原因：负责人不在。下午再来"));
	}

	/** A missed visit whose missed time holds only its date is listed on 拜访记录 as missed. */
	@Test
	public void missedVisitWithItsDateOnlyIsListed() throws Exception {
		server.store().save("visits", server.store().find("visits", "id", "7201").put("visit_status", "2").put("missed_regtime", today()));
		Screens.openMenu(main, "拜访记录");
		SeniorVisitRecordActivity records = Screens.open(SeniorVisitRecordActivity.class);
		final ListView recordRows = (ListView) records.findViewById(R.id.customListview1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(recordRows).toString().contains("华联超市(朝阳店)");
			}
		}));
		Screens.settle();
		String record = Screens.texts(recordRows).toString();
		assertTrue(record, record.contains("漏访") && record.contains("提交"));
	}

	/**
	 * The search for a record of another form (门店检查): a search with nothing typed sends
	 * nothing, and the word searched after it lists the record that holds it.
	 */
	@Test
	public void formRecordSearchAfterAnEmptyOneListsTheRecord() throws Exception {
		server.store().save("visit_form_data", new JSONObject().put("id", "9101").put("func_id", "6101").put("content", "货架整齐"));
		main.startActivity(new android.content.Intent(main, ChildFormSearchActivity.class).putExtra("refFunction", "6101"));
		ChildFormSearchActivity search = Screens.open(ChildFormSearchActivity.class);
		com.wellavan.lightapp.view.SearchView box = (com.wellavan.lightapp.view.SearchView) search.findViewById(R.id.searchView);
		box.searchInput.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
				.performEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
		Screens.type(box, "货架");
		box.searchInput.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
				.performEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		final ListView found = (ListView) search.findViewById(R.id.visit_id_childform_listview);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(found).toString().contains("货架整齐");
			}
		}));
	}

	/**
	 * 线路拜访 from its menu lists the customers of lina's route 朝阳-海淀线, and its
	 * map shows them on their pages.
	 */
	@Test
	public void routeVisitListsTheRouteAndItsMap() throws Exception {
		Screens.openMenu(main, "线路拜访");
		RouteVisitManagerActivity route = Screens.open(RouteVisitManagerActivity.class);
		ListView rows = (ListView) route.findViewById(R.id.visit_visitmanager_listView);
		waitForRows(rows, 2);
		Screens.savePng(route, new File("target/screens/visit_route.png"));
		String shown = Screens.texts(route.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("线路拜访") && shown.contains("朝阳-海淀线")
				&& shown.contains("华联超市(朝阳店)") && shown.contains("好邻居便利店"));
		assertEquals(route.findViewById(R.id.btnPlan).getTop(), route.findViewById(R.id.btn_visit_record).getTop()); // 地图, 拜访记录 beside the route
		// the unvisited row, tapped, opens its menu: 详情 and 拜访 side by side under name and status
		View row = rows.getChildAt(rowOfPlan(rows, "4002") - rows.getFirstVisiblePosition());
		Screens.tapRow(rows, rowOfPlan(rows, "4002"));
		Screens.settle();
		Screens.savePng(route, new File("target/screens/visit_route_menu.png"));
		View detail = row.findViewById(R.id.btnCusDetail), visit = row.findViewById(R.id.btnVisit);
		assertTrue(detail.isShown() && visit.isShown() && detail.getTop() == visit.getTop() && detail.getRight() <= visit.getLeft());

		Screens.tap(route.findViewById(R.id.btnMap));
		RouteVisiMapActivity map = Screens.open(RouteVisiMapActivity.class);
		Screens.settle();
		Screens.savePng(map, new File("target/screens/visit_route_map.png"));
		assertEquals(2, map.routeItems.size());
		shown = Screens.texts(map.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("朝阳-海淀线") && shown.contains("华联超市(朝阳店)"));
		// the card's 拜访 and 导航 side by side under its name
		assertTrue(shown, shown.contains("导航"));
		assertEquals(map.viewPager.findViewById(R.id.visit_senior_planmap_relay_visit).getTop(),
				map.viewPager.findViewById(R.id.visit_senior_planmap_relay_navi).getTop());
	}

	/**
	 * 线路设置 on the plan manager opens lina's route 朝阳-海淀线, whose detail offers 客户排序
	 * (the line's canArrange); the pending order shown there, submitted, waits for approval on the stand-in.
	 */
	@Test
	public void routeCustomerOrderIsSubmittedForApproval() throws Exception {
		SeniorVisitManagerActivity day = openDay();
		Screens.tap(day.findViewById(R.id.btnPlan));
		SeniorVisitPlanManagerActivity plans = Screens.open(SeniorVisitPlanManagerActivity.class);
		Screens.tap(plans.findViewById(R.id.senior_plan_route_setting));
		SeniorVisitRouteSettingActivity routes = Screens.open(SeniorVisitRouteSettingActivity.class);
		waitForRows(routes.listView, 1);
		Screens.tapRow(routes.listView, routes.listView.getHeaderViewsCount());
		SeniorVisitAddRouteActivity detail = Screens.open(SeniorVisitAddRouteActivity.class);
		Screens.settle();
		Screens.savePng(detail, new File("target/screens/visit_route_detail.png"));
		assertTrue(detail.findViewById(R.id.visit_route_sort).isShown());

		Screens.tap(detail.findViewById(R.id.visit_route_sort));
		SeniorVisitRouteCmSortActy order = Screens.open(SeniorVisitRouteCmSortActy.class);
		waitForRows(order.listView, 2);
		Screens.savePng(order, new File("target/screens/visit_route_sort.png"));
		Screens.tap(order.findViewById(R.id.visit_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("线路客户顺序已提交审批");
			}
		}));
		List<JSONObject> applies = server.store().findAll("visit_line_applies", "line_id", "7301");
		assertEquals(2, applies.size()); // the pending one's order (4002 first) is sent again
		assertEquals("4002,4001", applies.get(1).getString("customers"));
	}

	// ============================================================================== helpers

	static void delete(File file) {
		File[] inner = file.listFiles();
		for (int i = 0; inner != null && i < inner.length; i++) {
			delete(inner[i]);
		}
		file.delete();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** From the main screen's menu 拜访执行: the visits of the day, once listed. */
	private SeniorVisitManagerActivity openDay() throws Exception {
		Screens.openMenu(main, "拜访执行");
		final SeniorVisitManagerActivity day = Screens.open(SeniorVisitManagerActivity.class);
		waitForRows((ListView) day.findViewById(R.id.visit_visitmanager_listView), 1);
		return day;
	}

	/** The day's plan at 华联超市, tapped: its visit screen, once its steps show. */
	static SeniorVisitProcessSelectActivity startVisit(SeniorVisitManagerActivity day) throws Exception {
		ListView rows = (ListView) day.findViewById(R.id.visit_visitmanager_listView);
		Screens.tap(rows.getChildAt(rowOfPlan(rows, "4001") - rows.getFirstVisiblePosition())
				.findViewById(R.id.visit_senior_plan_rel_item));
		final SeniorVisitProcessSelectActivity visit = Screens.open(SeniorVisitProcessSelectActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) visit.findViewById(R.id.visit_mission_item_config)).getChildCount() == 24;
			}
		}));
		Screens.savePng(visit, new File("target/screens/visit_process.png"));
		return visit;
	}

	/** Check-in: the phone locates, the visit is saved; the steps open once the screen shows it. */
	static void checkIn(final SeniorVisitProcessSelectActivity visit) throws Exception {
		Screens.tap(visit.findViewById(R.id.visit_mission_arrive));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visit.findViewById(R.id.visit_mission_arrived).getVisibility() == View.VISIBLE;
			}
		}));
		// the steps are enabled a moment after the check-in shows
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Screens.savePng(visit, new File("target/screens/visit_checked_in.png"));
	}

	/** The visit's step of this name. */
	static ItemTextView step(Activity visit, String name) {
		ViewGroup steps = (ViewGroup) visit.findViewById(R.id.visit_mission_item_config);
		for (int i = 0; i < steps.getChildCount(); i++) {
			if (name.equals(((ItemTextView) steps.getChildAt(i)).getContent().toString())) {
				return (ItemTextView) steps.getChildAt(i);
			}
		}
		throw new AssertionError("no step " + name + " in " + Screens.texts(steps));
	}

	/** The custom form the app opened, once its fields show. */
	private static CustomFormActivity openForm() throws Exception {
		final CustomFormActivity form = Screens.open(CustomFormActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !fields(form).isEmpty();
			}
		}));
		return form;
	}

	private static List<CMCustomView> fields(Activity form) {
		List<CMCustomView> out = new ArrayList<CMCustomView>();
		collect(form.findViewById(R.id.visit_id_customform_content), out);
		return out;
	}

	private static void collect(View view, List<CMCustomView> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof CMCustomView) {
			out.add((CMCustomView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static List<String> labels(List<CMCustomView> fields) {
		List<String> out = new ArrayList<String>();
		for (CMCustomView f : fields) {
			out.add(f.getLabel().toString());
		}
		return out;
	}

	private static CMCustomView field(Activity form, String label) {
		for (CMCustomView f : fields(form)) {
			if (label.equals(f.getLabel().toString())) {
				return f;
			}
		}
		throw new AssertionError("no field " + label + " in " + labels(fields(form)));
	}

	/** The values of the form record stored with this value. */
	private JSONObject stored(String key, String value) throws Exception {
		for (JSONObject d : server.store().list("visit_form_data")) {
			if (value.equals(d.getJSONObject("values").optString(key))) {
				return d.getJSONObject("values");
			}
		}
		throw new AssertionError("no record with " + key + "=" + value + " in " + server.store().list("visit_form_data"));
	}

	private JSONObject plan(String customerId) {
		for (JSONObject v : server.store().findAll("visits", "customer", customerId)) {
			if ("0".equals(v.optString("visit_status")) && "1".equals(v.optString("visit_type"))) {
				return v;
			}
		}
		return null;
	}

	static void waitForRows(final ListView list, final int rows) throws Exception {
		assertTrue("rows of " + Screens.texts(list), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows;
			}
		}));
		Screens.settle();
	}

	private static int rowOf(final ListView rows, final String id) throws Exception {
		final int[] at = { -1 };
		assertTrue("no customer " + id, Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					Object item = rows.getAdapter().getItem(i);
					if (item instanceof CustomerInfo && id.equals(((CustomerInfo) item).id)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		}));
		return at[0];
	}

	private static int rowOfPlan(ListView rows, String customerId) {
		for (int i = 0; i < rows.getCount(); i++) {
			Object item = rows.getItemAtPosition(i);
			if (item instanceof com.wellavan.lightapp.visit.model.VisitPlan
					&& customerId.equals(((com.wellavan.lightapp.visit.model.VisitPlan) item).customerId)) {
				return i;
			}
		}
		throw new AssertionError("no plan of " + customerId + " in " + Screens.texts(rows));
	}

	/** Taps the button of this text on the dialog shown last. */
	private static void tapDialogButton(String text) throws Exception {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no " + text + " in " + Screens.dialogTexts());
		}
		Screens.tap(button);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}


	/**
	 * 朝阳-海淀线's detail offers 编辑 (the line's canEdit) and no approval bar; a customer
	 * added there and submitted waits for approval, whose screen shows 审批驳回 and 审批通过 in its bar.
	 */
	@Test
	public void routeEditAddsACustomerForApproval() throws Exception {
		SeniorVisitManagerActivity day = openDay();
		Screens.tap(day.findViewById(R.id.btnPlan));
		Screens.tap(Screens.open(SeniorVisitPlanManagerActivity.class).findViewById(R.id.senior_plan_route_setting));
		SeniorVisitRouteSettingActivity routes = Screens.open(SeniorVisitRouteSettingActivity.class);
		waitForRows(routes.listView, 1);
		Screens.tapRow(routes.listView, routes.listView.getHeaderViewsCount());
		SeniorVisitAddRouteActivity detail = Screens.open(SeniorVisitAddRouteActivity.class);
		Screens.settle();
		String shown = Screens.texts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("编辑") && shown.contains("每周一") && !shown.contains("审批驳回") && !shown.contains("审批通过"));

		Screens.tap(detail.findViewById(R.id.visit_topbar_tv_right));
		SeniorVisitAddRouteActivity edit = Screens.open(SeniorVisitAddRouteActivity.class);
		Screens.settle();
		Screens.tap(edit.findViewById(R.id.visit_route_addcm));
		CMCustomerForVisistMultiModeActivity picker = Screens.open(CMCustomerForVisistMultiModeActivity.class);
		ListView customers = (ListView) picker.findViewById(R.id.clcfvi_clv);
		Screens.tapRow(customers, rowOf(customers, "4003"));
		Screens.tap(picker.findViewById(R.id.clcfy_ll_select_ok));
		Screens.settle();
		Screens.savePng(edit, new File("target/screens/visit_route_edit.png"));
		Screens.tap(edit.findViewById(R.id.visit_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("visit_line_applies", "line_id", "7301").size() == 2;
			}
		}));
		assertEquals("4003", server.store().findAll("visit_line_applies", "line_id", "7301").get(1)
				.getString("customers").replaceAll(".*,", ""));

		Screens.tap(routes.findViewById(R.id.route_approval_ll));
		SeniorVisitRouteApprovalListActy applies = Screens.open(SeniorVisitRouteApprovalListActy.class);
		waitForRows(applies.listView, 2);
		Screens.tapRow(applies.listView, applies.listView.getHeaderViewsCount() + 1);
		final SeniorVisitRouteApprovalActy approval = Screens.open(SeniorVisitRouteApprovalActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return approval.findViewById(R.id.lay_approval_opt).isShown();
			}
		}));
		Screens.settle();
		Screens.savePng(approval, new File("target/screens/visit_route_approval.png"));
		shown = Screens.texts(approval.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("审批驳回") && shown.contains("审批通过") && shown.contains("申请人") && shown.contains("线路名称"));
		assertEquals("鑫盛批发部", approval.customers.get(2).name); // the added one, listed below the fold
	}

	/**
	 * A visit queued on the phone that the stand-in refuses (it names no customer): the background
	 * sender keeps it queued with its data file, to be sent again.
	 */
	@Test
	public void queuedVisitRefusedByTheServerStaysQueued() throws Exception {
		File data = new File(AppPaths.customFormDir + "submitdata/" + System.currentTimeMillis());
		data.getParentFile().mkdirs();
		java.nio.file.Files.write(data.toPath(), "{\"visitData.summary\":\"补交\"}".getBytes("UTF-8"));
		com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo info = new com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo("6210643643356947384_1");
		info.setUserId(com.wellavan.base.login.mainview.LoginConfig.getInstance().getPersonUserId(main));
		info.setDataPath(data.getPath());
		info.setRemark("0");
		info.setSubmitTime(today() + " 09:00:00");
		info.setFlag(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)));
		com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager queue = com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager.getInstance(main);
		queue.saveInfo(info);

		final org.robolectric.android.controller.ServiceController<SeniorVisitFormBgSubmitService> sender =
				Robolectric.buildService(SeniorVisitFormBgSubmitService.class).create();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(sender.get()).isStoppedBySelf();
			}
		}));
		sender.destroy();
		assertEquals(1, queue.queryAllInfos().size());
		assertTrue(data.exists());
	}
}
