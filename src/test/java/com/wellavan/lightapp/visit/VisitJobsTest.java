package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.terminalcheck.list.CheckItem;
import com.wellavan.lightapp.visit.api.ApproveVisitRequest;
import com.wellavan.lightapp.visit.api.ArrangeResultResponse;
import com.wellavan.lightapp.visit.api.FormConfigRequest;
import com.wellavan.lightapp.visit.api.FunctionListResponse;
import com.wellavan.lightapp.visit.api.GetLinesRequest;
import com.wellavan.lightapp.visit.api.GetPlansRequest;
import com.wellavan.lightapp.visit.api.GetSelfPlansRequest;
import com.wellavan.lightapp.visit.api.GetVisitDetailRequest;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.FlowsRequest;
import com.wellavan.lightapp.visit.api.ResultResponse;
import com.wellavan.lightapp.visit.api.SaveLineRequest;
import com.wellavan.lightapp.visit.api.SavePlanRequest;
import com.wellavan.lightapp.visit.api.SaveUserDefinedDataRequest;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;
import com.wellavan.lightapp.visit.api.UploadConfigResponse;
import com.wellavan.lightapp.visit.api.VisitDetailResponse;
import com.wellavan.lightapp.visit.api.VisitDetailResponse2;
import com.wellavan.lightapp.visit.api.VisitListResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;
import com.wellavan.lightapp.visit.api.VisitPlanListResponse2;
import com.wellavan.lightapp.visit.api.VisitPlanListResponse3;
import com.wellavan.lightapp.visit.api.VisitPlanResponse;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;
import com.wellavan.lightapp.visit.model.FormField;
import com.wellavan.lightapp.visit.model.PlanItem;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.model.VisitDetailInfo;
import com.wellavan.lightapp.visit.model.VisitDetailInfo2;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequest;
import com.wellavan.lightapp.visit.net.VisitRequests;
import com.wellavan.lightapp.visit.net.VisitResponse;

import android.app.Application;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The visit jobs of issue 12 through the visit module's own requests and reply parsers, against
 * the backend stand-in, behind the login of the seeded sales rep "lina" (plan 7201 for today at
 * 华联超市, a finished visit 7202, route 7301 with a change waiting for approval 7401, the visit
 * flow 7101 whose first step is the custom form 6101 with the required field 货架状态).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

	private BackendServer server;
	private String token;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "lina");
		token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	private static VisitResponse send(VisitRequest request) {
		VisitResponse response = VisitRequests.sendRequest(request, false);
		assertTrue("reply parsed: " + request.getLabel(), response.isEnabled());
		return response;
	}

	private static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Job 1: a plan made for two customers is listed under the rep on the plan manager's day. */
	@Test
	public void planIsMadeAndListedForTheDay() throws Exception {
		ResultResponse saved = (ResultResponse) send(new SavePlanRequest(token, map(
				"visitData.customers", "4002,4003", "visitData.visitDate", "2026-05-04",
				"visitData.planContent", "新品铺货", "visitData.visitor", "3002")));
		assertEquals("1", saved.code);

		VisitPlanResponse plans = (VisitPlanResponse) send(new GetPlansRequest(token, map(
				"condition.planDate", "2026-05-04", "condition.visitor", "3002")));
		assertEquals(1, plans.planUsers.size());
		VisitDetailInfo lina = plans.planUsers.get(0);
		assertEquals("3002", lina.remark);
		assertEquals(2, lina.entries.size());
		PlanItem first = lina.entries.get(0);
		assertEquals("4002", first.customerId);
		assertEquals("新品铺货", first.planContent);
		assertEquals("2026-05-04", first.visitTime);
	}

	/** Job 2: a new route is saved and listed; the waiting route change is approved, once. */
	@Test
	public void routeIsSavedListedAndItsChangeApproved() throws Exception {
		VisitDetailResponse2 saved = (VisitDetailResponse2) send(new SaveLineRequest(token, map(
				"lineData.name", "海淀线", "lineData.visitor", "3002", "lineData.customers", "4002",
				"lineData.remarks", "")));
		assertEquals("海淀线", saved.detail.name);

		VisitPlanListResponse2 lines = (VisitPlanListResponse2) send(new GetLinesRequest(token, map()));
		boolean listed = false;
		for (RouteItem route : lines.visitors) {
			listed |= "海淀线".equals(route.name) && route.customers.size() == 1;
		}
		assertTrue(listed);

		HashMap<String, String> approve = map("approve.applyId", "7401", "approve.approveType", "1",
				"approve.lineId", "7301", "approve.opinion", "同意");
		assertEquals("1", ((ArrangeResultResponse) send(new ApproveVisitRequest(token, approve))).code);
		assertEquals("4002,4001", server.store().find("visit_lines", "id", "7301").getString("customers"));
		ArrangeResultResponse again = (ArrangeResultResponse) send(new ApproveVisitRequest(token, approve));
		assertEquals("0", again.code);
		assertEquals("该申请已审批", again.message);
	}

	/** Job 3: today's plan, its flow and steps, check-in and check-out at the customer. */
	@Test
	public void todaysPlanIsCheckedInAndOut() throws Exception {
		VisitListResponse today = (VisitListResponse) send(new GetSelfPlansRequest(token, "1"));
		assertEquals(1, today.visitRecords.size());
		VisitPlan plan = today.visitRecords.get(0);
		assertEquals("4001", plan.customerId);
		assertEquals("华联超市(朝阳店)", plan.customerName);

		HashMap<String, String> visit = map("visitData.id", plan.id, "visitData.customer", plan.customerId,
				"visitData.flowSetId", plan.flowSetId);
		VisitDetailResponse flow = (VisitDetailResponse) send(new FlowsRequest(token, visit));
		TextItem.VisitFunction form = flow.getVisits().get(0).functions.get(0);
		assertEquals("门店检查", form.funcName);
		assertEquals("1", form.type);
		assertEquals("6101", form.funcId);

		HashMap<String, String> arrive = new HashMap<String, String>(visit);
		arrive.put("visitData.arriveTime", "2026-05-04 09:30:00");
		arrive.put("visitData.li.addr", "建国路88号");
		VisitPicConfigResponse in = (VisitPicConfigResponse) send(new SaveVisitRequest(token, arrive));
		assertEquals("1", in.resultCode);
		assertEquals(plan.id, in.visitId);
		HashMap<String, String> leave = new HashMap<String, String>(visit);
		leave.put("visitData.leaveTime", "2026-05-04 10:10:00");
		leave.put("visitData.isFinished", "1");
		send(new SaveVisitRequest(token, leave));

		TextItem.VisitArriveLeaveInfo times = ((VisitDetailResponse) send(new FlowsRequest(token, visit)))
				.getVisits().get(0).arriveLeaveInfo;
		assertEquals("2026-05-04 09:30:00", times.arriveTime);
		assertEquals("建国路88号", times.arriveLla);
		assertEquals("2026-05-04 10:10:00", times.leaveTime);
	}

	/** Job 4: the form's fields and formula come from its definition; an empty required field is refused. */
	@Test
	public void customFormRefusesAnEmptyRequiredFieldAndSavesAFilledOne() throws Exception {
		VisitSyncResponse def = (VisitSyncResponse) send(new FormConfigRequest(token, map(
				"condition.funcId", "6101", "condition.customer", "4001")));
		VisitDetailInfo2 group = def.visits.get(0);
		assertEquals("1", group.date);
		FormField shelf = group.sections.get(0).items.get(0);
		assertEquals("货架状态", shelf.label);
		assertEquals("1", shelf.mustInput);
		FormField amount = group.sections.get(0).items.get(3);
		assertEquals("facing*price", amount.equationFx);
		assertEquals("2", amount.pointLength);

		UploadConfigResponse refused = (UploadConfigResponse) send(new SaveUserDefinedDataRequest(token,
				map("fd.funcId", "6101", "fd.master.facing", "3", "fd.master.visit_implement_id", "7201")));
		assertEquals("0", refused.code);
		assertEquals("货架状态不能为空", refused.message);

		UploadConfigResponse ok = (UploadConfigResponse) send(new SaveUserDefinedDataRequest(token,
				map("fd.funcId", "6101", "fd.master.shelf_state", "整齐", "fd.master.facing", "3",
						"fd.master.visit_implement_id", "7201", "fd.token", "t1")));
		assertEquals("1", ok.code);
		TextItem.VisitFunction step = ((VisitDetailResponse) send(new FlowsRequest(token,
				map("visitData.id", "7201")))).getVisits().get(0).functions.get(0);
		assertEquals("1", step.executed);
	}

	/** Job 5: the visit records list the finished visit; its detail lists the forms done in it. */
	@Test
	public void recordsListVisitsAndTheirSubmittedForms() throws Exception {
		send(new SaveUserDefinedDataRequest(token, map("fd.funcId", "6101", "fd.master.shelf_state", "缺货",
				"fd.master.visit_implement_id", "7202")));

		VisitPlanListResponse3 records = (VisitPlanListResponse3) send(new GetVisitsRequest(token, map()));
		VisitPlan done = records.records.get(0);
		assertEquals("7202", done.visitId);
		assertEquals("好邻居便利店", done.customerName);
		assertEquals("4002", done.customerId);
		assertEquals("35分钟", done.consume);
		assertEquals("中关村大街1号", done.arriveAddress);

		FunctionListResponse detail = (FunctionListResponse) send(new GetVisitDetailRequest(token, "7202", "7101"));
		assertEquals(1, detail.functions.size());
		assertEquals("门店检查", detail.functions.get(0).funcName);
		assertEquals("1", detail.functions.get(0).formFlag);
		assertEquals("缺货", detail.functions.get(0).content);
	}

	/** Job 6: a visit's promotions, assets and terminal check templates, each with its form. */
	@Test
	public void promotionsAssetsAndTerminalTemplatesOfACustomer() throws Exception {
		VisitSyncResponse promotions = (VisitSyncResponse) send(new FormConfigRequest(token, map(
				"condition.funcId", "8442483074422272451", "condition.funcType", "cuxiao",
				"condition.customer", "4001", "condition.visitId", "7201", "condition.id", "")));
		PromotionItem promotion = promotions.promotions.get(0);
		assertEquals("春季薯片买二送一", promotion.activityName);
		assertEquals("6102", promotion.formDefineId);
		assertEquals("1", promotion.visitExecuteFlag);

		VisitSyncResponse assets = (VisitSyncResponse) send(new FormConfigRequest(token, map(
				"condition.funcId", "7475357552256424114", "condition.funcType", "assetinspect",
				"condition.customer", "4001", "condition.visitId", "7201")));
		AssetInspectInfo asset = assets.assetInspects.get(0);
		assertEquals("冰柜", asset.inspectName);
		assertEquals("7801", asset.inspectType);
		assertEquals("6103", asset.attachments.get(0).key);

		VisitSyncResponse terminal = (VisitSyncResponse) send(new FormConfigRequest(token, map(
				"condition.funcId", "6005039010798388218", "condition.funcType", "terminal",
				"condition.customer", "4001", "condition.visitId", "7201")));
		CheckItem template = terminal.terminalChecks.get(0);
		assertEquals("门头形象", template.templateName);
		assertEquals("6104", template.formId);
		assertFalse("1".equals(template.executed));
	}

	/** Job 5: a form the form screen left in the submit queue is posted by the background service. */
	@Test
	public void queuedFormIsSubmittedByTheBackgroundService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File data = new File(app.getFilesDir(), "queued-form");
		JSONObject values = new JSONObject().put("fd.funcId", "6101").put("fd.master.shelf_state", "整齐")
				.put("fd.master.visit_implement_id", "7201");
		FileUtil.writeText(data.getPath(), values.toString());
		SVSubmitInfo queued = new SVSubmitInfo("6101_1");
		queued.setUserId(LoginConfig.getInstance().getPersonUserId(app));
		queued.setDataPath(data.getPath());
		queued.setRemark("1");
		queued.setFlag(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
		SubmitDbManager.getInstance(app).saveInfo(queued);

		// On the phone the app's files lie under /data/, which the app's file reader takes as a
		// full path; here they lie under a temp folder, which stands in as the external storage
		// (the reader's other full-path root).
		// The server setting the session stored, where the service reads it (the app's paths are
		// kept from the first test of the run, the service takes this test's files folder).
		File stored = new File(GlobalSettings.getInstance().getFilesDir2(), "data/sys/setting.xml");
		File read = new File(app.getFilesDir(), AppConfig.projectName + "/data/sys/setting.xml");
		if (!stored.getCanonicalPath().equals(read.getCanonicalPath())) {
			read.getParentFile().mkdirs();
			FileUtil.copyFile(stored.getPath(), read.getPath());
		}
		Field external = GlobalSettings.class.getDeclaredField("externalDir");
		external.setAccessible(true);
		Object phoneExternal = external.get(GlobalSettings.getInstance());
		external.set(GlobalSettings.getInstance(), app.getFilesDir().getParent());
		try {
			Robolectric.buildService(SeniorVisitFormBgSubmitService.class).create();
			assertTrue(Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return SubmitDbManager.getInstance(RuntimeEnvironment.getApplication()).queryFirstInfo() == null;
				}
			}));
		} finally {
			external.set(GlobalSettings.getInstance(), phoneExternal);
		}
		JSONObject saved = server.store().find("visit_form_data", "visit_id", "7201");
		assertEquals("整齐", saved.getJSONObject("values").getString("fd.master.shelf_state"));
		assertFalse(data.exists());
	}

	/** Each request code gets the reply type its screen's handler reads. */
	@Test
	public void replyTypesMatchWhatTheHandlersRead() {
		assertTrue(VisitRequests.createCommand(new SaveVisitRequest("", map())) instanceof VisitPicConfigResponse);
		assertTrue(VisitRequests.createCommand(new FlowsRequest("", map())) instanceof VisitDetailResponse);
		assertTrue(VisitRequests.createCommand(new GetVisitsRequest("", map())) instanceof VisitPlanListResponse3);
		assertTrue(VisitRequests.createCommand(new GetVisitDetailRequest("", "", "")) instanceof FunctionListResponse);
		assertTrue(VisitRequests.createCommand(new SavePlanRequest("", map())) instanceof ResultResponse);
		assertTrue(VisitRequests.createCommand(
				new SaveUserDefinedDataRequest("", map())) instanceof UploadConfigResponse);
	}
}
