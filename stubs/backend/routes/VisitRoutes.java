/*
 * Stand-in for the app's own server, which can't be had: the customer-visit paths (visit plans,
 * visit routes and their approval, the visit flow with check-in and check-out, custom forms,
 * visit records, memos, sale promotions, asset inspection and terminal checks), served by the
 * local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers from the store. Seeded: "visit_flows" (the visit flow and its steps), "visit_forms"
 * (custom form definitions by function id), "visits" (plans and visit records; a visit_date of
 * "today" is the day of the request), "visit_lines", "visit_missed_reasons", "visit_memos",
 * "promotions", "std_assets", "terminal_templates", "visit_cycle_plans" (a visitor's customers to visit
 * within a time span; "month_start" / "month_end" are the first / last day of the asked month). Filled as the app saves: "visits",
 * "visit_form_data", "visit_lines", "visit_line_applies", "visit_memos".
 */
public class VisitRoutes implements Routes {

	static final String V1 = "/app/customer_visit/client/v1/";
	static final String V2 = "/app/visit/gaea/client/v2/";
	static final String FORM = "/app/user_defined/client/v1/";
	static final String MEMO = "/sysapp/memo/main/";

	/** Function ids of the visit steps whose forms are listed per customer. */
	static final String PROMOTION = "8442483074422272451";
	static final String ASSET = "7475357552256424114";
	static final String TERMINAL = "6005039010798388218";

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();

		// ---- a visit: today's plans, the flow, check-in and check-out, remarks, missed visits
		server.on(V1 + "getSelfPlans.action", r -> selfPlans(r));
		server.on(V1 + "getFlows.action", r -> flows(r));
		server.on(V1 + "saveVisit.action", r -> saveVisit(r));
		server.on(V1 + "updateArriveInfo.action", r -> remarks(r, "arrive_remarks", "visitData.arriveRemarks"));
		server.on(V1 + "updateLeaveInfo.action", r -> remarks(r, "leave_remarks", "visitData.leaveRemarks"));
		server.on(V1 + "getMissedReasons.action", r -> BackendServer.ok(Store.array(store.list("visit_missed_reasons"))));
		server.on(V1 + "recordMenuLog.action", r -> BackendServer.ok(null));

		// ---- visit records
		server.on(V1 + "getVisits.action", r -> visits(r));
		server.on(V1 + "getVisitDetail.action", r -> visitDetail(r));

		// ---- plans (plan manager, new plan, plan approval)
		server.on(V1 + "getPlans.action", r -> plans(r));
		server.on(V1 + "savePlan.action", r -> savePlan(r));
		server.on(V1 + "delPlan.action", r -> deletePlans(r.param("condition.visitId", r.param("planIds"))));
		server.on(V1 + "modifyPlanSequ.action", r -> sequence(r));
		server.on(V1 + "getExistsPlayCustId.action", r -> existingPlanCustomers(r));
		server.on(V1 + "approvalPlan.action", r -> approvePlans(r));
		server.on("/app/customer_visit/cyclePlan/getCyclePlan.do", r -> cyclePlans(r));
		server.on("/app/customer_visit/cyclePlan/getCyclePlanCustomer.do", r -> cyclePlanCustomers(r));

		// ---- visit routes (lines) and their approval
		server.on(V1 + "getLines.action", r -> lines(r));
		server.on(V1 + "saveLine.action", r -> saveLine(r));
		server.on(V1 + "delLine.action", r -> {
			store.remove("visit_lines", "id", r.param("lineData.id", r.param("condition.id")));
			return BackendServer.reply("1", "删除成功", null);
		});
		server.on(V1 + "line_getLineCustomers.action", r -> lineCustomers(r));
		server.on(V1 + "getLineConfig.action", r -> lineConfig());
		server.on(V1 + "getToArrpoveList.action", r -> applies(r));
		server.on(V1 + "getApplyDetail.action", r -> applyDetail(r, false));
		server.on(V1 + "approveDetail.action", r -> applyDetail(r, true));
		server.on(V1 + "approve.action", r -> approve(r));
		server.on(V1 + "saveArrange.action", r -> saveArrange(r));
		server.on(V1 + "cusForArrange.action", r -> arrangeStatus(r));

		// ---- the older plan screens
		server.on(V2 + "getUserVisitPlanInfos.action", r -> dayPlans(r));
		server.on(V2 + "managerPlan.action", r -> managePlans(r));
		server.on(V2 + "editVisitPlan.action", r -> editPlan(r));
		server.on(V2 + "getUserPlanCusInfos.action", r -> planCustomers(r));
		server.on(V2 + "getUserVisitRecods.action", r -> userRecords(r));
		server.on(V2 + "visitSave.action", r -> temporaryVisit(r));

		// ---- custom forms
		server.on(FORM + "getFormConfig.action", r -> formConfig(r));
		server.on(FORM + "getFormsConfig.action", r -> formsConfig(r));
		server.on(FORM + "saveData.action", r -> saveFormData(r));
		server.on(FORM + "getFormData.action", r -> formData(r));
		server.on(FORM + "getOtherFormData.action", r -> otherFormData(r));

		// ---- memos
		server.on(MEMO + "saveMemoData.action", r -> saveMemo(r));
		server.on(MEMO + "delMemoData.action", r -> {
			store.remove("visit_memos", "id", r.param("query.id", ""));
			return BackendServer.reply("1", "删除成功", null);
		});
		server.on(MEMO + "getMemoData.action", r -> memos(r));
		server.on(MEMO + "readMemo.action", r -> memoLabels(r));

		// ---- asset inspection and terminal checks
		server.on("/app/std_asset_client/client/v1/getStdAssetListWithCustomer.action", r -> assets(r));
		server.on("/app/terminal_inspection/clientReport/reportCusList.do", r -> terminalRecords(r));
		server.on("/app/ter_ins/clientSetting/getSetting.do", r -> terminalTemplates(r));
	}

	// =============================================================================== helpers

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	static String now() {
		return BackendServer.formatTime(System.currentTimeMillis());
	}

	/** The visit's date: a seeded "today" is the day of the request. */
	static String dateOf(JSONObject visit) {
		String d = visit.optString("visit_date");
		return "today".equals(d) || d.length() == 0 ? today() : d;
	}

	/** A copy of the visit as the lists send it (its date resolved). */
	static JSONObject row(JSONObject visit) throws JSONException {
		JSONObject out = new JSONObject(visit.toString());
		out.put("visit_date", dateOf(visit));
		out.remove("functions_done");
		out.remove("user_id");
		return out;
	}

	private String userId(Request r) {
		return server.user(r).optString("id");
	}

	private JSONObject customer(String id) {
		JSONObject c = store.find("customers", "id", id);
		return c == null ? new JSONObject() : c;
	}

	/** The visits of the user (as visitor), newest date first. */
	private List<JSONObject> myVisits(String userId) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject v : store.list("visits")) {
			if (userId.equals(v.optString("visitor"))) {
				mine.add(v);
			}
		}
		return mine;
	}

	/** A new visit (plan when type "1", temporary visit when "2") at a customer. */
	private JSONObject newVisit(String userId, String customerId, String type, String date) throws JSONException {
		JSONObject emp = store.find("employees", "id", userId);
		JSONObject c = customer(customerId);
		JSONObject v = new JSONObject();
		v.put("visitor", userId);
		v.put("visitor_name", emp == null ? "" : emp.optString("name"));
		v.put("creator_name", emp == null ? "" : emp.optString("name"));
		v.put("create_time", now());
		v.put("customer", customerId);
		v.put("customer_name", c.optString("name"));
		v.put("customer_lla", c.optString("address"));
		JSONObject profile = store.find("cm_profiles", "id", customerId);
		v.put("customer_llc", profile == null ? "" : profile.optString("location"));
		v.put("trade_type", "1");
		v.put("visit_type", type);
		v.put("visit_status", "0");
		v.put("is_finished", "0");
		v.put("visit_date", date);
		v.put("flow_set_id", store.list("visit_flows").isEmpty() ? "" : store.list("visit_flows").get(0).optString("id"));
		v.put("functions_done", new JSONObject());
		return v;
	}

	/** fc_data: function id to the id of its form, for the steps that are custom forms. */
	private JSONObject formIndex() throws JSONException {
		JSONObject index = new JSONObject();
		for (JSONObject form : store.list("visit_forms")) {
			index.put(form.optString("func_id"), form.optString("id"));
		}
		return index;
	}

	private static JSONObject reply(String code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	// ============================================================================ a visit

	private String selfPlans(Request r) throws JSONException {
		String me = userId(r);
		JSONArray data = new JSONArray();
		for (JSONObject v : myVisits(me)) {
			if (today().equals(dateOf(v))) {
				data.put(row(v));
			}
		}
		JSONObject out = reply("1", "");
		out.put("data", data);
		out.put("fc_data", formIndex());
		out.put("cycle_plan", cycleRows(me, today()));
		return out.toString();
	}

	/** The visit flow, with the visit's check-in and check-out and which steps it has done. */
	private String flows(Request r) throws JSONException {
		String visitId = r.param("visitData.id", r.param("condition.visitId", ""));
		JSONObject visit = visitId.length() == 0 ? null : store.find("visits", "id", visitId);
		JSONArray data = new JSONArray();
		for (JSONObject flow : store.list("visit_flows")) {
			JSONObject f = new JSONObject(flow.toString());
			f.put("visitId", visit == null ? "" : visitId);
			JSONObject done = visit == null ? new JSONObject() : visit.optJSONObject("functions_done");
			JSONArray functions = f.optJSONArray("functions");
			for (int i = 0; functions != null && i < functions.length(); i++) {
				JSONObject fn = functions.getJSONObject(i);
				fn.put("executed", done != null && done.has(fn.optString("functionId")) ? "1" : "0");
			}
			JSONObject times = new JSONObject();
			if (visit != null) {
				for (String key : new String[] {"arrive_time", "arrive_llc", "arrive_lla", "arrive_pos_offset",
						"arrive_remarks", "arrive_picture_path", "leave_time", "leave_llc", "leave_lla",
						"leave_pos_offset", "leave_remarks", "leave_picture_path"}) {
					times.put(key, visit.optString(key));
				}
				f.put("summary", visit.optString("summary"));
				f.put("summaryImgs", visit.optString("summary_pictures"));
			}
			f.put("data", times);
			data.put(f);
		}
		JSONObject out = reply("1", "");
		out.put("visitId", visit == null ? "" : visitId);
		out.put("fc_data", formIndex());
		out.put("data", data);
		return out.toString();
	}

	/**
	 * Check-in, check-out, a missed visit or the summary: a visit without an id is started at the
	 * customer (a temporary visit), then the submitted fields are stored on it.
	 */
	private String saveVisit(Request r) throws JSONException {
		String id = r.param("visitData.id", "");
		JSONObject visit = id.length() == 0 ? null : store.find("visits", "id", id);
		if (visit == null) {
			String customerId = r.param("visitData.customer", "");
			if (customerId.length() == 0) {
				return BackendServer.fail("请选择拜访客户");
			}
			String visitor = r.param("visitData.visitor", "");
			visit = newVisit(visitor.length() > 0 ? visitor : userId(r), customerId, "2", today());
		}
		String latlon = r.param("visitData.li.latlon", "");
		String addr = r.param("visitData.li.addr", "");
		String saveTime = now();
		// how far the phone was from the customer's place, in metres (none without both places)
		double offset = CustomerRoutes.distance(visit.optString("customer_llc"), latlon);
		if (r.param("visitData.arriveTime") != null) {
			visit.put("arrive_time", timeOn(r.param("visitData.arriveTime")));
			visit.put("arrive_llc", latlon);
			visit.put("arrive_lla", addr);
			visit.put("arrive_pos_offset", offset < 0 ? "" : String.valueOf((int) offset));
			visit.put("visit_status", "1");
			saveTime = visit.getString("arrive_time");
		}
		if (r.param("visitData.leaveTime") != null) {
			visit.put("leave_time", timeOn(r.param("visitData.leaveTime")));
			visit.put("leave_llc", latlon);
			visit.put("leave_lla", addr);
			visit.put("leave_pos_offset", offset < 0 ? "" : String.valueOf((int) offset));
			saveTime = visit.getString("leave_time");
		}
		copy(r, visit, "visitData.visitStatus", "visit_status");
		copy(r, visit, "visitData.isFinished", "is_finished");
		copy(r, visit, "visitData.flowSetId", "flow_set_id");
		copy(r, visit, "visitData.routeId", "route_id");
		copy(r, visit, "visitData.summary", "summary");
		copy(r, visit, "visitData.summaryPictures", "summary_pictures");
		// a missed visit: the reason's id (missed_type) and the remark typed (missed_remarks); the
		// lists read the reason's name as missed_reason
		copy(r, visit, "visitData.missedType", "missed_type");
		copy(r, visit, "visitData.missedReason", "missed_remarks");
		JSONObject reason = store.find("visit_missed_reasons", "id", visit.optString("missed_type"));
		if (reason != null) {
			visit.put("missed_reason", reason.optString("reason"));
		}
		if (r.param("visitData.missedReason") != null) {
			visit.put("visit_status", "2");
			visit.put("missed_regtime", now());
		}
		if (r.param("visitData.summary") != null) {
			visit.put("summary_time", now());
		}
		store.save("visits", visit);
		JSONObject out = reply("1", "保存成功");
		out.put("visitId", visit.getString("id"));
		out.put("saveTime", saveTime);
		out.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		return out.toString();
	}

	/** A check-in or check-out time: the app sends the day, the server adds the time it was saved. */
	static String timeOn(String sent) {
		return sent.length() <= 10 ? sent + now().substring(10) : sent;
	}

	private static void copy(Request r, JSONObject to, String param, String key) throws JSONException {
		String value = r.param(param);
		if (value != null) {
			to.put(key, value);
		}
	}

	private String remarks(Request r, String key, String param) throws JSONException {
		JSONObject visit = store.find("visits", "id", r.param("visitData.id", ""));
		if (visit == null) {
			return BackendServer.fail("拜访不存在");
		}
		visit.put(key, r.param(param, ""));
		store.save("visits", visit);
		return BackendServer.reply("1", "保存成功", null);
	}

	// ===================================================================== visit records

	/** The visits that were started (one visit by id, or the user's records, newest first). */
	private String visits(Request r) throws JSONException {
		String visitId = r.param("condition.visitId", r.param("condition.id", ""));
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (visitId.length() > 0) {
			JSONObject v = store.find("visits", "id", visitId);
			if (v != null) {
				found.add(v);
			}
		} else {
			// newest first by visit time; pull-up (actionType 1) gives the ones before currTime,
			// pull-down the ones after it
			String visitor = r.param("condition.visitor", "");
			String current = r.param("condition.currTime", "");
			boolean older = "1".equals(r.param("condition.actionType"));
			for (JSONObject v : store.list("visits")) {
				boolean mine = visitor.length() > 0 ? visitor.contains(v.optString("visitor"))
						: userId(r).equals(v.optString("visitor"));
				String time = timeOf(v);
				boolean inPage = current.length() == 0 || (older ? time.compareTo(current) < 0 : time.compareTo(current) > 0);
				if (mine && !"0".equals(v.optString("visit_status")) && inPage) {
					found.add(v);
				}
			}
			java.util.Collections.sort(found, new java.util.Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return timeOf(b).compareTo(timeOf(a));
				}
			});
			found = Store.search(found, new String[] {"customer_name"}, r.param("condition.keyword", ""));
			found = Store.page(found, 1, 20);
		}
		JSONArray data = new JSONArray();
		for (JSONObject v : found) {
			data.put(row(v));
		}
		JSONObject out = reply("1", "");
		out.put("limit", 20);
		out.put("data", data);
		return out.toString();
	}

	/** A visit's time in the record list: check-in, else when it was made. */
	static String timeOf(JSONObject visit) {
		String arrive = visit.optString("arrive_time");
		return arrive.length() > 0 ? arrive : visit.optString("create_time");
	}

	/** The steps done in a visit: the forms submitted for it. */
	private String visitDetail(Request r) throws JSONException {
		String visitId = r.param("condition.visitId", "");
		JSONArray functions = new JSONArray();
		for (JSONObject d : store.findAll("visit_form_data", "visit_id", visitId)) {
			JSONObject fn = new JSONObject();
			fn.put("id", d.optString("id"));
			fn.put("function_id", d.optString("func_id"));
			fn.put("function_name", d.optString("func_name"));
			fn.put("form_url", "");
			fn.put("content", d.optString("content"));
			fn.put("type", "1");
			fn.put("submit_time", d.optString("create_time"));
			functions.put(fn);
		}
		return BackendServer.ok(new JSONObject().put("functions", functions));
	}

	// ============================================================================== plans

	/** The plans of a day, by visitor (the user and the employees of the user's department). */
	private String plans(Request r) throws JSONException {
		String date = r.param("condition.planDate", r.param("condition.date", today()));
		String only = r.param("condition.visitor", r.param("condition.userId", ""));
		JSONArray data = new JSONArray();
		for (JSONObject emp : store.list("employees")) {
			if (only.length() > 0 && !only.equals(emp.optString("id"))) {
				continue;
			}
			JSONArray plans = new JSONArray();
			for (JSONObject v : myVisits(emp.optString("id"))) {
				if ("1".equals(v.optString("visit_type")) && date.equals(dateOf(v))) {
					JSONObject p = new JSONObject();
					p.put("id", v.optString("id"));
					p.put("customer", v.optString("customer"));
					p.put("approvalStatus", v.optString("approval_status", "1"));
					p.put("customerName", v.optString("customer_name"));
					p.put("visitDate", dateOf(v));
					p.put("visitStatus", v.optString("visit_status"));
					p.put("visitType", v.optString("visit_type"));
					p.put("planContent", v.optString("plan_content"));
					p.put("active", "1");
					p.put("isFinished", v.optString("is_finished"));
					p.put("locationC", v.optString("customer_llc"));
					p.put("locationA", v.optString("customer_lla"));
					p.put("remindTime", v.optString("remind_time"));
					plans.put(p);
				}
			}
			if (plans.length() > 0 || emp.optString("id").equals(userId(r))) {
				JSONObject u = new JSONObject();
				u.put("userId", emp.optString("id"));
				u.put("userName", emp.optString("name"));
				u.put("cycle_num", String.valueOf(cycleRows(emp.optString("id"), date).length()));
				u.put("canApproval", "1".equals(server.user(r).optString("is_admin")) ? "1" : "0");
				u.put("plans", plans);
				data.put(u);
			}
		}
		JSONObject out = reply("1", "");
		out.put("limit", 20);
		out.put("data", data);
		return out.toString();
	}

	/** A new plan for each chosen customer, or the change of one plan. */
	private String savePlan(Request r) throws JSONException {
		String id = r.param("visitData.id", "");
		String customers = r.param("visitData.customers", "");
		String date = r.param("visitData.visitDate", today());
		String visitor = r.param("visitData.visitor", userId(r));
		if (id.length() > 0) {
			JSONObject v = store.find("visits", "id", id);
			if (v == null) {
				return BackendServer.fail("计划不存在");
			}
			v.put("plan_content", r.param("visitData.planContent", ""));
			v.put("remind_time", r.param("visitData.remindTime", ""));
			v.put("visit_date", date);
			store.save("visits", v);
			return BackendServer.reply("1", "保存成功", null);
		}
		if (customers.length() == 0) {
			return BackendServer.fail("请选择拜访客户");
		}
		for (String customerId : customers.split(",")) {
			if (customerId.length() == 0) {
				continue;
			}
			JSONObject v = newVisit(visitor, customerId, "1", date);
			v.put("plan_content", r.param("visitData.planContent", ""));
			v.put("remind_time", r.param("visitData.remindTime", ""));
			v.put("approval_status", "1");
			store.save("visits", v);
		}
		return BackendServer.reply("1", "保存成功", null);
	}

	private String deletePlans(String ids) {
		int removed = 0;
		for (String id : (ids == null ? "" : ids).split(",")) {
			if (id.length() > 0) {
				removed += store.remove("visits", "id", id);
			}
		}
		return removed > 0 ? BackendServer.reply("1", "删除成功", null) : BackendServer.fail("计划不存在");
	}

	/** The plans in a new order (planIds, comma separated). */
	private String sequence(Request r) throws JSONException {
		String[] ids = r.param("planIds", "").split(",");
		for (int i = 0; i < ids.length; i++) {
			JSONObject v = store.find("visits", "id", ids[i]);
			if (v != null) {
				v.put("sequ", String.valueOf(i + 1));
				store.save("visits", v);
			}
		}
		return BackendServer.reply("1", "", null);
	}

	private String existingPlanCustomers(Request r) throws JSONException {
		String visitor = r.param("condition.visitor", userId(r));
		String date = r.param("condition.planDate", today());
		JSONArray ids = new JSONArray();
		for (JSONObject v : myVisits(visitor)) {
			if ("1".equals(v.optString("visit_type")) && date.equals(dateOf(v))) {
				ids.put(v.optString("customer"));
			}
		}
		return BackendServer.ok(ids);
	}

	private String approvePlans(Request r) throws JSONException {
		String status = r.param("data.status", r.param("status", "1"));
		for (String id : r.param("data.ids", r.param("ids", "")).split(",")) {
			JSONObject v = store.find("visits", "id", id);
			if (v != null) {
				v.put("approval_status", status);
				store.save("visits", v);
			}
		}
		return BackendServer.reply("1", "审批成功", null);
	}

	// ======================================================================== cycle plans

	/** A cycle plan's day: "month_start" / "month_end" are the first / last day of that month. */
	static String cycleDay(String value, String date) {
		if (!"month_start".equals(value) && !"month_end".equals(value)) {
			return value;
		}
		java.util.Calendar c = java.util.Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (java.text.ParseException e) {
			c.setTime(new Date());
		}
		c.set(java.util.Calendar.DAY_OF_MONTH, "month_start".equals(value) ? 1 : c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** The visitor's visit at the customer within the days, the latest one (null if none). */
	private JSONObject visitWithin(String visitor, String customerId, String start, String end) {
		JSONObject found = null;
		for (JSONObject v : myVisits(visitor)) {
			String day = dateOf(v);
			if (customerId.equals(v.optString("customer")) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0
					&& (found == null || day.compareTo(dateOf(found)) >= 0)) {
				found = v;
			}
		}
		return found;
	}

	/** The visitor's cycle plans that run on the date, with how many of their customers were visited. */
	private JSONArray cycleRows(String visitor, String date) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject c : store.findAll("visit_cycle_plans", "visitor", visitor)) {
			String start = cycleDay(c.optString("start_date"), date);
			String end = cycleDay(c.optString("end_date"), date);
			if (date.compareTo(start) < 0 || date.compareTo(end) > 0) {
				continue;
			}
			String[] customers = c.optString("customers").split(",");
			int visited = 0;
			for (String cm : customers) {
				JSONObject v = visitWithin(visitor, cm, start, end);
				visited += v != null && !"0".equals(v.optString("visit_status")) ? 1 : 0;
			}
			long days = 0;
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				days = (f.parse(end).getTime() - f.parse(date).getTime()) / (24 * 3600 * 1000L);
			} catch (java.text.ParseException e) {
				days = 0;
			}
			rows.put(new JSONObject().put("id", c.optString("id")).put("cycle_name", c.optString("cycle_name"))
					.put("start_date", start).put("end_date", end).put("cus_num", customers.length)
					.put("visit_cus_num", visited).put("days_remaining", days)
					.put("frequency", c.optString("frequency")).put("cycle_unit", c.optString("cycle_unit")));
		}
		return rows;
	}

	private String cyclePlans(Request r) throws JSONException {
		String visitor = r.param("visitor", userId(r));
		JSONObject out = reply("1", "");
		out.put("data", cycleRows(visitor.length() > 0 ? visitor : userId(r), r.param("plan_date", today())));
		return out.toString();
	}

	/** A cycle plan's customers, each with its visit in the plan's days (or on plan_date when asked). */
	private String cyclePlanCustomers(Request r) throws JSONException {
		JSONObject c = store.find("visit_cycle_plans", "id", r.param("id", ""));
		if (c == null) {
			return BackendServer.fail("周期计划不存在");
		}
		String date = r.param("plan_date", today());
		String start = r.param("plan_date") != null ? date : cycleDay(c.optString("start_date"), date);
		String end = r.param("plan_date") != null ? date : cycleDay(c.optString("end_date"), date);
		JSONArray data = new JSONArray();
		int sequ = 0;
		for (String cmId : c.optString("customers").split(",")) {
			JSONObject cm = customer(cmId);
			JSONObject v = visitWithin(c.optString("visitor"), cmId, start, end);
			data.put(new JSONObject().put("customer", cmId).put("cus_name", cm.optString("name"))
					.put("cus_code", cm.optString("code")).put("location_a", cm.optString("address"))
					.put("location_c", cm.optString("location")).put("trade_type", "1").put("sequ", String.valueOf(++sequ))
					.put("visit_id", v == null ? "" : v.optString("id")).put("visit_date", v == null ? "" : dateOf(v))
					.put("visit_status", v == null ? "0" : v.optString("visit_status"))
					.put("visit_type", v == null ? "1" : v.optString("visit_type"))
					.put("is_finished", v == null ? "0" : v.optString("is_finished"))
					.put("is_today", v != null && today().equals(dateOf(v)) ? "1" : "0"));
		}
		JSONObject out = reply("1", "");
		out.put("data", data);
		return out.toString();
	}

	// ============================================================================= routes

	/** A route's customers are stored as the app sends them: "id" or "id_frequency", comma-separated. */
	private JSONObject lineJson(JSONObject line) throws JSONException {
		JSONObject l = new JSONObject();
		l.put("id", line.optString("id"));
		l.put("applyId", line.optString("apply_id"));
		l.put("name", line.optString("name"));
		l.put("remarks", line.optString("remarks"));
		l.put("canEdit", "1");
		l.put("canArrange", "1");
		l.put("needApprove", line.optString("need_approve", "0"));
		JSONArray cms = new JSONArray();
		for (String id : line.optString("customers").split(",|_[^,]*")) {
			JSONObject c = store.find("customers", "id", id);
			if (c != null) {
				cms.put(new JSONObject().put("id", id).put("code", c.optString("code")).put("name", c.optString("name"))
						.put("latlon", c.optString("location")).put("addr", c.optString("address"))
						.put("freqname", "").put("freqvalue", ""));
			}
		}
		l.put("customers", cms);
		return l;
	}

	/** The routes, by visitor. */
	private String lines(Request r) throws JSONException {
		String only = r.param("condition.visitor", "");
		JSONArray data = new JSONArray();
		for (JSONObject emp : store.list("employees")) {
			if (only.length() > 0 && !only.contains(emp.optString("id"))) {
				continue;
			}
			JSONArray lines = new JSONArray();
			for (JSONObject line : store.findAll("visit_lines", "visitor", emp.optString("id"))) {
				lines.put(lineJson(line));
			}
			if (lines.length() > 0) {
				data.put(new JSONObject().put("visitor", emp.optString("id")).put("visitorName", emp.optString("name"))
						.put("lines", lines));
			}
		}
		JSONObject out = reply("1", "");
		out.put("limit", 20);
		out.put("page", r.intParam("condition.page", 1));
		out.put("freWeek", "1");
		out.put("needApproveNum", store.findAll("visit_line_applies", "status", "0").size());
		out.put("cycleTime", cycleTimes());
		out.put("data", data);
		return out.toString();
	}

	private static JSONArray cycleTimes() throws JSONException {
		JSONArray times = new JSONArray();
		times.put(new JSONObject().put("name", "每周").put("value", "1").put("default", "1"));
		times.put(new JSONObject().put("name", "每两周").put("value", "2").put("default", "0"));
		times.put(new JSONObject().put("name", "每月").put("value", "4").put("default", "0"));
		return times;
	}

	private String lineConfig() throws JSONException {
		JSONObject out = reply("1", "");
		out.put("freWeek", "1");
		out.put("cycleTime", cycleTimes());
		return out.toString();
	}

	/** Saves a route (a new one when lineData.id is empty). */
	private String saveLine(Request r) throws JSONException {
		String name = r.param("lineData.name", "").trim();
		if (name.length() == 0) {
			return BackendServer.fail("请输入路线名称");
		}
		String id = r.param("lineData.id", "");
		JSONObject line = id.length() == 0 ? new JSONObject() : store.find("visit_lines", "id", id);
		if (line == null) {
			return BackendServer.fail("路线不存在");
		}
		if ("1".equals(line.optString("need_approve"))) {
			return saveArrange(r); // a route that needs approval: its customers wait for it
		}
		line.put("name", name);
		line.put("remarks", r.param("lineData.remarks", ""));
		line.put("visitor", r.param("lineData.visitor", userId(r)));
		line.put("customers", r.param("lineData.customers", line.optString("customers")));
		store.save("visit_lines", line);
		JSONObject detail = new JSONObject();
		detail.put("id", line.getString("id"));
		detail.put("name", name);
		detail.put("remarks", line.optString("remarks"));
		detail.put("visitor", line.optString("visitor"));
		detail.put("customers", line.optString("customers"));
		return BackendServer.ok(detail);
	}

	/** A route's customers as visits of today: each with its visit when there is one. */
	private String lineCustomers(Request r) throws JSONException {
		String me = userId(r);
		List<JSONObject> mine = store.findAll("visit_lines", "visitor", me);
		String lineId = r.param("condition.id", "");
		JSONObject line = lineId.length() > 0 ? store.find("visit_lines", "id", lineId) : (mine.isEmpty() ? null : mine.get(0));
		JSONArray lines = new JSONArray();
		for (JSONObject l : mine) {
			lines.put(new JSONObject().put("id", l.optString("id")).put("name", l.optString("name")));
		}
		JSONArray customers = new JSONArray();
		if (line != null) {
			for (String cmId : line.optString("customers").split(",|_[^,]*")) {
				if (cmId.length() == 0) {
					continue;
				}
				JSONObject visit = null;
				for (JSONObject v : myVisits(me)) {
					if (cmId.equals(v.optString("customer")) && today().equals(dateOf(v))) {
						visit = v;
					}
				}
				JSONObject c = visit != null ? row(visit) : row(newVisit(me, cmId, "3", today()));
				c.put("route_id", line.optString("id"));
				c.put("sequ", String.valueOf(customers.length() + 1));
				customers.put(c);
			}
		}
		JSONObject data = new JSONObject();
		data.put("lines", lines);
		data.put("customers", customers);
		JSONObject out = reply("1", "");
		out.put("limit", 50);
		out.put("data", data);
		return out.toString();
	}

	/** The route changes waiting for the user's approval. */
	private String applies(Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject a : store.findAll("visit_line_applies", "status", "0")) {
			data.put(new JSONObject().put("apply_id", a.optString("id")).put("emp_name", a.optString("emp_name"))
					.put("line_name", a.optString("line_name")));
		}
		JSONObject out = reply("1", "");
		out.put("page", r.intParam("condition.page", 1));
		out.put("limit", 20);
		out.put("freWeek", "1");
		out.put("data", data);
		return out.toString();
	}

	private JSONArray cusList(String ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : (ids == null ? "" : ids).split(",|_[^,]*")) {
			JSONObject c = store.find("customers", "id", id);
			if (c != null) {
				list.put(new JSONObject().put("customer", id).put("customer_code", c.optString("code"))
						.put("customer_name", c.optString("name")).put("location_c", c.optString("location"))
						.put("location_a", c.optString("address")).put("freqname", "每周").put("freqvalue", "1")
						.put("offset", 0));
			}
		}
		return list;
	}

	private String applyDetail(Request r, boolean withApproval) throws JSONException {
		JSONObject a = store.find("visit_line_applies", "id", r.param("applyId", r.param("approveId", "")));
		if (a == null) {
			return BackendServer.fail("申请不存在");
		}
		JSONObject out = reply("1", "");
		out.put("line_id", a.optString("line_id"));
		out.put("line_name", a.optString("line_name"));
		out.put("emp_name", a.optString("emp_name"));
		out.put("apply_reason", a.optString("apply_reason"));
		out.put("cusList", cusList(a.optString("customers")));
		if (withApproval) {
			out.put("rearrange", "0");
			out.put("approve_type", a.optString("status"));
			out.put("opinion", a.optString("opinion"));
			out.put("needApprove", "1");
		}
		return out.toString();
	}

	/** Approves or refuses a route change; an approved change becomes the route's customers. */
	private String approve(Request r) throws JSONException {
		JSONObject a = store.find("visit_line_applies", "id", r.param("approve.applyId", ""));
		if (a == null) {
			return BackendServer.fail("申请不存在");
		}
		if (!"0".equals(a.optString("status"))) {
			return BackendServer.fail("该申请已审批");
		}
		String status = r.param("approve.approveType", "1");
		a.put("status", status);
		a.put("opinion", r.param("approve.opinion", ""));
		store.save("visit_line_applies", a);
		if ("1".equals(status)) {
			JSONObject line = store.find("visit_lines", "id", a.optString("line_id"));
			if (line != null) {
				line.put("customers", a.optString("customers"));
				store.save("visit_lines", line);
			}
		}
		return BackendServer.reply("1", "审批成功", null);
	}

	/** A changed customer order of a route: applied at once, or put up for approval. */
	private String saveArrange(Request r) throws JSONException {
		String lineId = r.param("lineData.id", "");
		JSONObject line = store.find("visit_lines", "id", lineId);
		if (line == null) {
			return BackendServer.fail("路线不存在");
		}
		String customers = r.param("lineData.customers", "");
		if ("1".equals(line.optString("need_approve"))) {
			JSONObject emp = server.user(r);
			JSONObject a = new JSONObject();
			a.put("line_id", lineId);
			a.put("line_name", line.optString("name"));
			a.put("emp_name", emp.optString("name"));
			a.put("apply_reason", r.param("lineData.remarks", ""));
			a.put("customers", customers);
			a.put("status", "0");
			store.save("visit_line_applies", a);
			return BackendServer.reply("1", "已提交审批", null);
		}
		line.put("customers", customers);
		store.save("visit_lines", line);
		return BackendServer.reply("1", "保存成功", null);
	}

	private String arrangeStatus(Request r) throws JSONException {
		String lineId = r.param("condition.lineId", "");
		JSONObject pending = null;
		for (JSONObject a : store.findAll("visit_line_applies", "line_id", lineId)) {
			if ("0".equals(a.optString("status"))) {
				pending = a;
			}
		}
		JSONObject out = reply("1", "");
		out.put("hasApply", pending == null ? "0" : "1");
		if (pending != null) {
			out.put("data", new JSONObject().put("apply_reason", pending.optString("apply_reason"))
					.put("cusList", cusList(pending.optString("customers"))));
		}
		return out.toString();
	}

	// ======================================================================= older plans

	private static JSONObject oldVisit(JSONObject v, JSONObject c) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", v.optString("id"));
		o.put("create_date", v.optString("create_time"));
		o.put("visit_date", dateOf(v));
		o.put("visit_time_str", v.optString("visit_time"));
		o.put("visit_datetime", v.optString("arrive_time"));
		o.put("content", v.optString("plan_content"));
		o.put("plan_status", v.optString("visit_status"));
		o.put("customer", v.optString("customer"));
		o.put("customer_name", v.optString("customer_name"));
		o.put("cus_location", v.optString("customer_llc"));
		o.put("cus_location_a", v.optString("customer_lla"));
		o.put("visit_cus_location", v.optString("arrive_llc"));
		o.put("visit_cus_location_a", v.optString("arrive_lla"));
		o.put("visitor", v.optString("visitor"));
		o.put("visitor_name", v.optString("visitor_name"));
		o.put("visit_llc", v.optString("arrive_llc"));
		o.put("visit_lla", v.optString("arrive_lla"));
		o.put("visit_position_offset", v.optString("arrive_pos_offset"));
		o.put("visit_pics_small", v.optString("summary_pictures"));
		o.put("visit_pics_big", v.optString("summary_pictures"));
		o.put("visit_log", v.optString("summary"));
		o.put("planner", v.optString("visitor"));
		o.put("planner_name", v.optString("creator_name"));
		o.put("visit_type", v.optString("visit_type"));
		o.put("op_codes", "");
		o.put("customerInfo", new JSONObject().put("id", c.optString("id")).put("code", c.optString("code"))
				.put("name", c.optString("name")).put("addr", c.optString("address"))
				.put("location", c.optString("location")).put("trade_type", "1"));
		return o;
	}

	/** One day's plans of the user (the visit plan screen). */
	private String dayPlans(Request r) throws JSONException {
		String date = r.param("conditions.date", r.param("condition.date", today()));
		String user = r.param("conditions.userId", userId(r));
		JSONArray infos = new JSONArray();
		for (JSONObject v : myVisits(user)) {
			if (date.equals(dateOf(v)) && !"2".equals(v.optString("visit_type"))) {
				infos.put(oldVisit(v, customer(v.optString("customer"))));
			}
		}
		JSONObject out = reply("1", "");
		out.put("date", date);
		out.put("visitCount", String.valueOf(infos.length()));
		out.put("isCanViewAll", "1".equals(server.user(r).optString("is_admin")) ? "1" : "0");
		out.put("visitInfos", infos);
		return out.toString();
	}

	/** The plan manager: the subordinates' plan counts (for a manager), else the user's plans. */
	private String managePlans(Request r) throws JSONException {
		String date = r.param("conditions.date", today());
		JSONObject me = server.user(r);
		String user = r.param("conditions.userId", "");
		boolean manager = user.length() == 0 && "1".equals(me.optString("is_admin"));
		JSONArray planData = new JSONArray();
		JSONArray planInfos = new JSONArray();
		if (manager) {
			for (JSONObject emp : store.list("employees")) {
				int count = 0;
				for (JSONObject v : myVisits(emp.optString("id"))) {
					if (date.equals(dateOf(v)) && "1".equals(v.optString("visit_type"))) {
						count++;
					}
				}
				planData.put(new JSONObject().put("user_id", emp.optString("id")).put("user_name", emp.optString("name"))
						.put("plan_count", String.valueOf(count)));
			}
		} else {
			for (JSONObject v : myVisits(user.length() > 0 ? user : me.optString("id"))) {
				if (date.equals(dateOf(v)) && "1".equals(v.optString("visit_type"))) {
					planInfos.put(oldVisit(v, customer(v.optString("customer"))));
				}
			}
		}
		JSONObject out = reply("1", "");
		out.put("date", date);
		out.put("isHasLevel", manager ? "1" : "0");
		out.put("currentPage", "1");
		out.put("totalPage", "1");
		out.put("planData", planData);
		out.put("planInfos", planInfos);
		return out.toString();
	}

	/** Adds (edit_type 1), changes (2) or deletes (3) a plan of the older plan screens. */
	private String editPlan(Request r) throws JSONException {
		String type = r.param("data.edit_type", "1");
		String id = r.param("data.id", "");
		if ("3".equals(type)) {
			return deletePlans(id);
		}
		String customerId = r.param("data.customer", "");
		if (customerId.length() == 0) {
			return BackendServer.fail("请选择拜访客户");
		}
		JSONObject v = "2".equals(type) ? store.find("visits", "id", id) : null;
		if (v == null) {
			if ("2".equals(type)) {
				return BackendServer.fail("计划不存在");
			}
			v = newVisit(r.param("data.visitor", userId(r)), customerId, "1", r.param("data.visit_date", today()));
		} else {
			JSONObject c = customer(customerId);
			v.put("customer", customerId);
			v.put("customer_name", c.optString("name"));
			v.put("visit_date", r.param("data.visit_date", dateOf(v)));
		}
		v.put("plan_content", r.param("data.content", ""));
		store.save("visits", v);
		return BackendServer.reply("1", "保存成功", null);
	}

	private String planCustomers(Request r) throws JSONException {
		String date = r.param("conditions.date", today());
		JSONArray infos = new JSONArray();
		for (JSONObject v : myVisits(r.param("conditions.userId", userId(r)))) {
			if (date.equals(dateOf(v))) {
				infos.put(new JSONObject().put("cus_id", v.optString("customer")));
			}
		}
		return reply("1", "").put("cus_infos", infos).toString();
	}

	/** The older visit record list. */
	private String userRecords(Request r) throws JSONException {
		JSONArray visits = new JSONArray();
		for (JSONObject v : myVisits(r.param("conditions.userId", userId(r)))) {
			if (!"0".equals(v.optString("visit_status"))) {
				visits.put(oldVisit(v, customer(v.optString("customer"))));
			}
		}
		JSONObject out = reply("1", "");
		out.put("recPerPage", 20);
		out.put("count", visits.length());
		out.put("visitInfos", visits);
		return out.toString();
	}

	/** A visit of the older screens (temporary visit or a planned one): stored as visited. */
	private String temporaryVisit(Request r) throws JSONException {
		String customerId = r.param("data.customer", "");
		if (customerId.length() == 0) {
			return BackendServer.fail("请选择拜访客户");
		}
		String planId = r.param("data.id", "");
		JSONObject v = planId.length() > 0 ? store.find("visits", "id", planId) : null;
		if (v == null) {
			v = newVisit(r.param("data.visitor", userId(r)), customerId, "2", today());
		}
		v.put("visit_status", "1");
		v.put("is_finished", "1");
		v.put("arrive_time", now());
		v.put("arrive_llc", r.param("data.llc", ""));
		v.put("arrive_lla", r.param("data.lla", ""));
		v.put("arrive_pos_offset", r.param("data.positionOffset", ""));
		v.put("summary", r.param("data.visit_log", ""));
		v.put("summary_pictures", r.param("data.pics", ""));
		store.save("visits", v);
		JSONObject out = reply("1", "保存成功");
		out.put("url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		out.put("tenantId", server.user(r).optString("tenant_id"));
		out.put("uploadHandler", "");
		out.put("uploadDir", "visit/" + v.getString("id"));
		return out.toString();
	}

	// ========================================================================== custom forms

	/** The definition of a form: its groups and fields (see VisitUtils.parseFormDefines). */
	private JSONObject formDefinition(JSONObject form) throws JSONException {
		JSONObject out = reply("1", "");
		out.put("editable", "1");
		out.put("releaseTime", form.optString("func_id") + form.optString("id"));
		out.put("data", new JSONArray(form.optJSONArray("groups").toString()));
		return out;
	}

	private String formConfig(Request r) throws JSONException {
		String funcId = r.param("condition.funcId", "");
		String funcType = r.param("condition.funcType", "");
		String customerId = r.param("condition.customer", "");
		String visitId = r.param("condition.visitId", "");
		// a step's own function id asks for its list; a form id asks for that form's definition
		if ("cuxiao".equals(funcType) && PROMOTION.equals(funcId)) {
			return stepList(PROMOTION, "cuxiao", customerId, visitId, promotionItems(customerId, visitId)).toString();
		}
		if ("assetinspect".equals(funcType) && ASSET.equals(funcId)) {
			return stepList(ASSET, "assetinspect", customerId, visitId, assetItems(customerId, visitId)).toString();
		}
		if ("terminal".equals(funcType) && TERMINAL.equals(funcId)) {
			return stepList(TERMINAL, "terminal", customerId, visitId, terminalItems(visitId)).toString();
		}
		JSONObject form = store.find("visit_forms", "func_id", funcId);
		if (form == null) {
			form = store.find("visit_forms", "id", funcId);
		}
		if (form == null) {
			return BackendServer.fail("表单不存在");
		}
		JSONObject out = formDefinition(form);
		String recordId = r.param("condition.id", "");
		if (recordId.length() > 0) {
			// an existing record: its values fill the fields and it is not editable
			JSONObject record = store.find("visit_form_data", "id", recordId);
			if (record != null) {
				fill(out.getJSONArray("data"), record.optJSONObject("values"));
				out.put("editable", "0");
			}
		}
		return out.toString();
	}

	private static void fill(JSONArray groups, JSONObject values) throws JSONException {
		if (values == null) {
			return;
		}
		for (int i = 0; i < groups.length(); i++) {
			JSONArray sections = groups.getJSONObject(i).optJSONArray("fields");
			for (int j = 0; sections != null && j < sections.length(); j++) {
				JSONArray fields = sections.getJSONArray(j);
				for (int k = 0; k < fields.length(); k++) {
					JSONObject f = fields.getJSONObject(k);
					String key = "fd.master." + f.optString("code");
					if (values.has(key)) {
						f.put("value", values.getString(key));
					}
				}
			}
		}
	}

	/** A step's list (promotions, assets or terminal templates) and the forms its items use. */
	private JSONObject stepList(String funcId, String type, String customerId, String visitId, JSONArray items)
			throws JSONException {
		String key = "terminal".equals(type) ? "terminal_data" : type + "_data";
		String fcKey = "terminal".equals(type) ? "terminal_fc_data" : type + "_fc_data";
		JSONObject out = reply("1", "");
		String shop = visitId.length() > 0 ? visitId : customerId;
		out.put("releaseTime", ("terminal".equals(type) ? "terminal" : type) + "_" + shop + "_" + System.currentTimeMillis());
		out.put(key, items);
		JSONObject fc = new JSONObject();
		for (JSONObject form : store.list("visit_forms")) {
			fc.put(form.optString("func_id"), form.optString("id"));
		}
		out.put(fcKey, fc);
		return out;
	}

	private boolean submitted(String visitId, String field, String value) {
		for (JSONObject d : store.findAll("visit_form_data", "visit_id", visitId)) {
			JSONObject values = d.optJSONObject("values");
			if (values != null && value.equals(values.optString(field))) {
				return true;
			}
		}
		return false;
	}

	private JSONArray promotionItems(String customerId, String visitId) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject p : store.list("promotions")) {
			JSONObject o = new JSONObject(p.toString());
			int count = 0;
			for (JSONObject d : store.list("visit_form_data")) {
				JSONObject values = d.optJSONObject("values");
				if (values != null && p.optString("activity_id").equals(values.optString("fd.master.activity_id"))
						&& customerId.equals(values.optString("fd.master.cm_id"))) {
					count++;
				}
			}
			o.put("record_num", String.valueOf(count));
			o.put("is_excuted", submitted(visitId, "fd.master.activity_id", p.optString("activity_id")) ? "1" : "0");
			items.put(o);
		}
		return items;
	}

	private JSONArray assetItems(String customerId, String visitId) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject a : store.findAll("std_assets", "cus_id", customerId)) {
			JSONArray forms = new JSONArray();
			for (JSONObject form : store.findAll("visit_forms", "kind", "assetinspect")) {
				forms.put(new JSONObject().put("form_id", form.optString("func_id")).put("form_name", form.optString("name"))
						.put("is_excuted", submitted(visitId, "fd.master.asset_id", a.optString("asset_id")) ? "1" : "0"));
			}
			items.put(new JSONObject().put("type_name", a.optString("asset_type")).put("asset_code", a.optString("asset_code"))
					.put("asset_id", a.optString("asset_id")).put("formlist", forms));
		}
		return items;
	}

	private JSONArray terminalItems(String visitId) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject t : store.list("terminal_templates")) {
			items.put(new JSONObject().put("template_id", t.optString("template_id"))
					.put("template_name", t.optString("template_name")).put("form_id", t.optString("form_id"))
					.put("is_excuted", submitted(visitId, "fd.master.template_id", t.optString("template_id")) ? "1" : "0"));
		}
		return items;
	}

	/** The definitions of the steps a visit needs (getFormsConfig: the ids that are missing). */
	private String formsConfig(Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (String funcId : r.param("condition.funcIds", "").split(",")) {
			JSONObject form = store.find("visit_forms", "func_id", funcId);
			if (form != null) {
				JSONObject def = formDefinition(form);
				data.put(def);
			}
		}
		JSONObject out = reply("1", "");
		out.put("data", data);
		String customerId = r.param("condition.customer", "");
		String visitId = r.param("condition.visitId", "");
		if (r.param("condition.dynamic.cuxiaoFunIds") != null) {
			out.put("cuxiao_data", stepList(PROMOTION, "cuxiao", customerId, visitId, promotionItems(customerId, visitId)));
		}
		if (r.param("condition.dynamic.assetinspectFunIds") != null) {
			out.put("assetinspect_data", stepList(ASSET, "assetinspect", customerId, visitId, assetItems(customerId, visitId)));
		}
		if (r.param("condition.dynamic.terminalFunIds") != null) {
			out.put("terminal_data", stepList(TERMINAL, "terminal", customerId, visitId, terminalItems(visitId)));
		}
		return out.toString();
	}

	/**
	 * A submitted form: every required field (from its definition) must have a value, else it is
	 * refused; the values are stored with the visit, which records the step as done.
	 */
	private String saveFormData(Request r) throws JSONException {
		String funcId = r.param("fd.funcId", "");
		JSONObject form = store.find("visit_forms", "func_id", funcId);
		if (form == null) {
			return BackendServer.fail("表单不存在");
		}
		JSONArray groups = form.optJSONArray("groups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (!"1".equals(g.optString("type"))) {
				continue;
			}
			JSONArray sections = g.optJSONArray("fields");
			for (int j = 0; sections != null && j < sections.length(); j++) {
				JSONArray fields = sections.getJSONArray(j);
				for (int k = 0; k < fields.length(); k++) {
					JSONObject f = fields.getJSONObject(k);
					if ("1".equals(f.optString("required"))
							&& r.param("fd.master." + f.optString("code"), "").trim().length() == 0) {
						return BackendServer.fail(f.optString("label") + "不能为空");
					}
				}
			}
		}
		String token = r.param("fd.token", "");
		if (token.length() > 0 && store.find("visit_form_data", "token", token) != null) {
			return BackendServer.reply("1", "已保存", null);
		}
		JSONObject values = new JSONObject();
		StringBuilder content = new StringBuilder();
		for (String key : r.form.keySet()) {
			values.put(key, r.form.get(key));
			if (key.startsWith("fd.master.") && !key.equals("fd.master.visit_implement_id") && !key.endsWith("_name")
					&& r.form.get(key).length() > 0 && content.length() < 60) {
				content.append(content.length() > 0 ? "；" : "").append(r.form.get(key));
			}
		}
		String visitId = r.param("fd.master.visit_implement_id", "");
		JSONObject data = new JSONObject();
		data.put("func_id", funcId);
		data.put("func_name", form.optString("name"));
		data.put("visit_id", visitId);
		data.put("user_id", userId(r));
		data.put("token", token);
		data.put("content", content.toString());
		data.put("create_time", now());
		data.put("values", values);
		store.save("visit_form_data", data);
		JSONObject visit = visitId.length() == 0 ? null : store.find("visits", "id", visitId);
		if (visit != null) {
			JSONObject done = visit.optJSONObject("functions_done");
			if (done == null) {
				done = new JSONObject();
			}
			String step = "cuxiao".equals(r.param("fd.funcType")) ? PROMOTION
					: "assetinspect".equals(r.param("fd.funcType")) ? ASSET
					: "terminal".equals(r.param("fd.funcType")) ? TERMINAL : funcId;
			done.put(step, data.getString("id"));
			visit.put("functions_done", done);
			store.save("visits", visit);
		}
		JSONObject out = reply("1", "保存成功");
		out.put("uploadDir", "customform/" + data.getString("id"));
		out.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		return out.toString();
	}

	/** The last record of a form (to copy from): its values as the flat submit map. */
	private String formData(Request r) throws JSONException {
		String funcId = r.param("condition.funcId", "");
		JSONObject last = null;
		for (JSONObject d : store.findAll("visit_form_data", "func_id", funcId)) {
			if (userId(r).equals(d.optString("user_id"))) {
				last = d;
			}
		}
		if (last == null) {
			return BackendServer.fail("没有可复制的记录");
		}
		return BackendServer.ok(last.optJSONObject("values").toString());
	}

	/** The options a field takes from another form: its records (id and values), searched and paged. */
	private String otherFormData(Request r) throws JSONException {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject d : store.findAll("visit_form_data", "func_id", r.param("condition.funcId", ""))) {
			records.add(new JSONObject().put("id", d.optString("id")).put("name", d.optString("content")));
		}
		records = Store.search(records, new String[] {"name"}, r.param("condition.dynamic.query", ""));
		records = Store.page(records, r.intParam("condition.page", 1), r.intParam("condition.rows", 20));
		return BackendServer.ok(Store.array(records));
	}

	// ================================================================================= memos

	private String saveMemo(Request r) throws JSONException {
		String remarks = r.param("data.remarks", "").trim();
		if (remarks.length() == 0) {
			return BackendServer.fail("请输入备忘内容");
		}
		JSONObject m = new JSONObject();
		String id = r.param("data.id", "");
		if (id.length() > 0 && store.find("visit_memos", "id", id) != null) {
			m = store.find("visit_memos", "id", id);
		}
		m.put("user_id", userId(r));
		m.put("customer", r.param("data.customer", ""));
		m.put("cm_name", customer(m.optString("customer")).optString("name"));
		m.put("remarks", remarks);
		m.put("remind_time", r.param("data.remind_time", ""));
		m.put("create_time", now());
		store.save("visit_memos", m);
		return BackendServer.reply("1", "保存成功", null);
	}

	private String memos(Request r) throws JSONException {
		JSONArray list = new JSONArray();
		String customerId = r.param("query.customer", "");
		for (JSONObject m : store.findAll("visit_memos", "user_id", userId(r))) {
			if (customerId.length() == 0 || customerId.equals(m.optString("customer"))) {
				list.put(new JSONObject().put("id", m.optString("id")).put("remarks", m.optString("remarks"))
						.put("remind_time", m.optString("remind_time")).put("create_time", m.optString("create_time")));
			}
		}
		JSONObject out = reply("1", "");
		out.put("addition", "");
		out.put("next_date", "");
		out.put("list", list);
		return out.toString();
	}

	/**
	 * The memos to be reminded of at a time, by customer: "memos": {"customer": [{cm_name,
	 * location_a, memos: [remarks]}]}, and the customers as "labels" {code, name}.
	 */
	private String memoLabels(Request r) throws JSONException {
		String time = r.param("query.remind_time", "");
		JSONArray labels = new JSONArray();
		Map<String, JSONObject> byCustomer = new LinkedHashMap<String, JSONObject>();
		for (JSONObject m : store.findAll("visit_memos", "user_id", userId(r))) {
			if (time.length() > 0 && !m.optString("remind_time").startsWith(time)) {
				continue;
			}
			JSONObject entry = byCustomer.get(m.optString("customer"));
			if (entry == null) {
				JSONObject c = customer(m.optString("customer"));
				entry = new JSONObject().put("cm_name", m.optString("cm_name"))
						.put("location_a", c.optString("address")).put("memos", new JSONArray());
				byCustomer.put(m.optString("customer"), entry);
				labels.put(new JSONObject().put("code", c.optString("code")).put("name", m.optString("cm_name")));
			}
			entry.getJSONArray("memos").put(m.optString("remarks"));
		}
		JSONObject memos = new JSONObject().put("customer", new JSONArray(byCustomer.values()));
		return reply("1", "").put("labels", labels).put("memos", memos).toString();
	}

	// ================================================================ assets, terminal checks

	private String assets(Request r) throws JSONException {
		String customerId = r.param("condition.cusId", r.param("condition.customer", ""));
		List<JSONObject> found = customerId.length() > 0 ? store.findAll("std_assets", "cus_id", customerId)
				: store.list("std_assets");
		found = Store.search(found, new String[] {"asset_code", "asset_type", "cus_name"}, r.param("condition.keyword", ""));
		return BackendServer.ok(Store.array(found));
	}

	/** The terminal check records (submitted check forms), newest first. */
	private String terminalRecords(Request r) throws JSONException {
		String start = r.param("start_date", "");
		String end = r.param("end_date", "");
		String customers = r.param("cm_ids", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> all = store.list("visit_form_data");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject d = all.get(i);
			JSONObject values = d.optJSONObject("values");
			if (values == null || !"terminal".equals(values.optString("fd.funcType"))) {
				continue;
			}
			String day = d.optString("create_time");
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if ((start.length() > 0 && day.compareTo(start) < 0) || (end.length() > 0 && day.compareTo(end) > 0)) {
				continue;
			}
			if (customers.length() > 0 && !("," + customers + ",").contains("," + values.optString("fd.master.cm_id") + ",")) {
				continue;
			}
			JSONObject c = customer(values.optString("fd.master.cm_id"));
			JSONObject t = store.find("terminal_templates", "template_id", values.optString("fd.master.template_id"));
			JSONObject emp = store.find("employees", "id", d.optString("user_id"));
			rows.add(new JSONObject().put("id", d.optString("id")).put("cm_id", c.optString("id"))
					.put("cm_code", c.optString("code")).put("cm_name", c.optString("name"))
					.put("template_name", t == null ? "" : t.optString("template_name"))
					.put("form_id", d.optString("func_id")).put("emp_name", emp == null ? "" : emp.optString("name"))
					.put("create_time", d.optString("create_time")));
		}
		return BackendServer.ok(Store.array(Store.page(rows, r.intParam("page", 1), 20)));
	}

	private String terminalTemplates(Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject t : store.list("terminal_templates")) {
			data.put(new JSONObject().put("template_id", t.optString("template_id"))
					.put("template_name", t.optString("template_name")).put("form_id", t.optString("form_id"))
					.put("is_excuted", "0"));
		}
		JSONObject out = reply("1", "");
		out.put("data", data);
		JSONObject fc = new JSONObject();
		for (JSONObject form : store.findAll("visit_forms", "kind", "terminal")) {
			fc.put(form.optString("func_id"), form.optString("id"));
		}
		out.put("terminal_fc_data", fc);
		return out.toString();
	}
}
