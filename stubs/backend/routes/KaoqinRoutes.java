/*
 * Stand-in for the app's own server, which can't be had: the paths of attendance (lightapp/kaoqin):
 * clock-in by rule, flexible-post and scheduled clock-in, reminders, the month's schedule, and the
 * leave/out/trip/overtime applications with their approval, served by the local stand-in server
 * (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Seeded: "kq_rules" (one per tenant: first_on_time/first_off_time "HH:mm:ss", the earliest and
 * latest times, work_days "0".."6" from Sunday, frequence, isphoto, max_photo, max_width,
 * is_can_select_photo, on/off_absenteeism_offset, loc_type, upload_dir), "kq_points" (name,
 * address, location "lat,lng", deviation in metres), "kq_shifts" (the scheduled shifts: name,
 * on_time, off_time "HH:mm", on_earliest_time, off_latest_time, is_end_nextday, work_days "0".."6"
 * from Sunday, every day when absent), "kq_card_types"
 * (the flexible-post clock-in kinds: name, is_photo, sequence, validate_position), "kq_forms" (the
 * application forms by form id 1001 overtime, 1002 leave, 1003 trip, 1004 out: type "4"/"1"/"3"/
 * "2", name, cc_ids, fields[{label, code, type, required, describe}]; an application goes to the
 * applicant's manager, the first employee of the parent department, or with none to the approver
 * the applicant picks) and
 * "kq_applies" (form_id, type, user_id, form_data{start_time, end_time, reason, …}, mission_status
 * "0" waiting, "1" approved, "2" sent back; approver_id, cc_ids, create_time, logs[]).
 * Filled as the app runs: "kq_days" (a user's day under the rule: rg_id is its id, the f_/s_/t_ on
 * and off punches), "kq_shift_days" (a user's shift on a day), "kq_free_punches" (flexible-post).
 * The replies carry code/message and their data at the top level, as the kaoqin parsers read them.
 */
public class KaoqinRoutes implements Routes {

	static final String KQ = "/app/kaoqin/kehuduan/v2/";
	static final String FREE = "/app/ziyoudaka/kehuduan/v2/";
	static final String FLOW = "/app/user_defined/v2/gaea/flow/";
	/** The rule's punch slots by rg_type 1..6: first on/off, second on/off, third on/off. */
	private static final String[] SLOTS = {"f_on", "f_off", "s_on", "s_off", "t_on", "t_off"};
	private static final String[] SLOT_TIMES = {"first_on_time", "first_off_time", "second_on_time",
			"second_off_time", "third_on_time", "third_off_time"};
	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static final int PAGE = 20;
	/** A trip's stages by op_type ("4" 出发 … "7" 返回) and the travel_type each leaves it in. */
	private static final List<String> STAGE_OPS = Arrays.asList("4", "5", "6", "7");
	private static final String[] STAGE_TYPES = {"0", "2", "3", "1"};

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		// ---- clock-in by rule (NewKaoQinActy) ----
		server.on(KQ + "attHuoQuKaoQinCanShu.action", r -> {
			JSONObject user = server.user(r);
			JSONObject rule = store.find("kq_rules", "tenant_id", user.optString("tenant_id"));
			if (rule == null) {
				return BackendServer.fail("您未设置考勤规则，请联系管理员");
			}
			JSONObject parm = ruleParams(server, rule, user);
			for (String key : SLOT_TIMES) {
				parm.put(key, rule.optString(key, ""));
			}
			parm.put("first_on_earliest_time", rule.optString("first_on_earliest_time", ""));
			parm.put("first_off_latest_time", rule.optString("first_off_latest_time", ""));
			parm.put("is_work_day", isWorkDay(rule, Calendar.getInstance()) ? "1" : "0");
			JSONObject day = today(store, "kq_days", user, null);
			JSONObject info = new JSONObject().put("rg_id", day.getString("id"));
			for (String slot : SLOTS) {
				for (String field : new String[] {"rg", "addr", "status", "lc_status", "is_fill", "loc", "lc_loc", "lc_addr", "lc_deviation", "lc_offset"}) {
					info.put(slot + "_" + field, dayField(day, slot, field));
				}
			}
			return head(user, store).put("isSchedule", "0").put("locType", rule.optString("loc_type", "1"))
					.put("rg_parm", parm).put("rg_info", info).toString();
		});

		server.on(KQ + "attBaoCunDaKaXinXi.action", r -> punch(server, store, r, "kq_days", null));
		server.on("/app/attendance/client/register_save.action", r -> punch(server, store, r, "kq_days", null));

		server.on(KQ + "attBaoCunBuChongShuoMing.action", r -> note(server, store, r, "kq_days"));

		server.on("/app/attendance/client/get_service_time.action",
				r -> new JSONObject().put("code", "1").put("message", "").put("service_time", now()).toString());

		server.on(KQ + "attHuoQuKaoQinTiXingSheZhiCanShu.action", r -> {
			JSONObject user = server.user(r);
			JSONObject rule = store.find("kq_rules", "tenant_id", user.optString("tenant_id"));
			JSONArray parms = new JSONArray();
			if (rule != null) {
				for (String d : rule.optString("work_days", "").split(",")) {
					if (d.trim().length() == 0) {
						continue;
					}
					JSONObject p = new JSONObject().put("date_week", d.trim()).put("frequence", rule.optString("frequence", ""));
					for (String key : SLOT_TIMES) {
						p.put(key, rule.optString(key, ""));
					}
					parms.put(p);
				}
			}
			return new JSONObject().put("code", "1").put("message", "").put("isSchedule", "0").put("rg_parms", parms).toString();
		});

		server.on(KQ + "attHuoQuYuanGongDaKaJiLu.action", r -> {
			JSONObject user = server.user(r);
			List<JSONObject> days = new ArrayList<JSONObject>();
			for (JSONObject d : store.findAll("kq_days", "user_id", user.optString("id"))) {
				if (inRange(d.optString("date"), r.param("conditions.startDate", ""), r.param("conditions.endDate", ""))) {
					days.add(d);
				}
			}
			sortBy(days, "date");
			JSONArray rows = new JSONArray();
			for (JSONObject d : Store.page(days, 1, PAGE)) {
				JSONObject row = new JSONObject().put("id", d.getString("id")).put("userid", user.optString("id"))
						.put("user_name", user.optString("name")).put("user_face_small", "").put("isSchedule", "0")
						.put("date", d.optString("date")).put("week", week(d.optString("date"))).put("create_time_str", d.optString("date"));
				for (String slot : SLOTS) {
					row.put(slot + "_rg", dayField(d, slot, "rg")).put(slot + "_rq", d.optString(slot + "_rq", ""))
							.put(slot + "_status", d.optString(slot + "_status", "")).put(slot + "_lc_status", d.optString(slot + "_lc_status", ""))
							.put(slot + "_location_a", d.optString(slot + "_addr", "")).put(slot + "_location_c", d.optString(slot + "_loc", ""))
							.put(slot + "_remarks", d.optString(slot + "_remarks", "")).put(slot + "_pictures", "");
				}
				rows.put(row);
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("userAttInfos", rows).toString();
		});

		// ---- scheduled clock-in (NewScheduleDakaActy) ----
		server.on(KQ + "attHuoQuPaiBanCanShu.action", r -> {
			JSONObject user = server.user(r);
			JSONObject rule = store.find("kq_rules", "tenant_id", user.optString("tenant_id"));
			if (rule == null) {
				return BackendServer.fail("您未设置考勤规则，请联系管理员");
			}
			String date = date(new Date());
			JSONObject parm = ruleParams(server, rule, user).put("is_work_day", "1");
			JSONArray times = new JSONArray();
			JSONArray infos = new JSONArray();
			for (JSONObject shift : store.findAll("kq_shifts", "tenant_id", user.optString("tenant_id"))) {
				times.put(new JSONObject().put("id", shift.getString("id")).put("name", shift.optString("name"))
						.put("on_time", date + " " + shift.optString("on_time") + ":00")
						.put("off_time", date + " " + shift.optString("off_time") + ":00")
						.put("on_earliest_time", date + " " + shift.optString("on_earliest_time") + ":00")
						.put("off_latest_time", date + " " + shift.optString("off_latest_time") + ":00")
						.put("is_end_nextday", shift.optString("is_end_nextday", "0")));
				JSONObject day = today(store, "kq_shift_days", user, shift.getString("id"));
				JSONObject info = new JSONObject().put("rg_id", day.getString("id")).put("schedule_id", shift.getString("id"));
				for (String slot : new String[] {"f_on", "f_off"}) {
					for (String field : new String[] {"rg", "addr", "status", "lc_status", "is_fill", "loc", "lc_loc", "lc_addr", "lc_deviation", "lc_offset"}) {
						info.put(slot + "_" + field, dayField(day, slot, field));
					}
				}
				infos.put(info);
			}
			parm.put("time_info", times);
			return head(user, store).put("isSchedule", "1").put("locType", rule.optString("loc_type", "1"))
					.put("rg_parm", parm).put("rg_info", infos).toString();
		});

		server.on(KQ + "attBaoCunPaiBanDaKa.action", r -> {
			String shiftId = r.param("data.schedule_id", "");
			if (store.find("kq_shifts", "id", shiftId) == null) {
				return BackendServer.fail("排班不存在");
			}
			return punch(server, store, r, "kq_shift_days", shiftId);
		});

		server.on(KQ + "attBaoCunPaiBanShuoMing.action", r -> note(server, store, r, "kq_shift_days"));

		server.on(KQ + "attHuoQuPanBanTiXingCanShu.action", r -> {
			JSONObject user = server.user(r);
			String date = date(new Date());
			JSONArray parms = new JSONArray();
			for (JSONObject shift : store.findAll("kq_shifts", "tenant_id", user.optString("tenant_id"))) {
				parms.put(new JSONObject().put("schedule_id", shift.getString("id")).put("name", shift.optString("name"))
						.put("start_time", date + " " + shift.optString("on_time") + ":00")
						.put("end_time", date + " " + shift.optString("off_time") + ":00"));
			}
			return new JSONObject().put("code", "1").put("message", "").put("rg_parms", parms).toString();
		});

		// the month's schedule: every day from data.start_time to data.end_time with the shifts worked on its weekday
		server.on(KQ + "attHuoQuWoDePaiBan.action", r -> {
			JSONObject user = server.user(r);
			Date from = parse(r.param("data.start_time", ""));
			Date to = parse(r.param("data.end_time", ""));
			if (from == null || to == null || from.after(to)) {
				return BackendServer.fail("查询日期有误");
			}
			List<JSONObject> shifts = store.findAll("kq_shifts", "tenant_id", user.optString("tenant_id"));
			JSONArray days = new JSONArray();
			Calendar c = Calendar.getInstance();
			c.setTime(from);
			while (!c.getTime().after(to)) {
				String date = date(c.getTime());
				JSONArray steps = new JSONArray();
				for (JSONObject shift : shifts) {
					if (shift.has("work_days") && !isWorkDay(shift, c)) {
						continue; // a rest day of this shift
					}
					steps.put(new JSONObject().put("name", shift.optString("name"))
							.put("start_time", shift.optString("on_time")).put("end_time", shift.optString("off_time")));
				}
				days.put(new JSONObject().put("date", date).put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]).put("schedule", steps));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			return new JSONObject().put("code", "1").put("message", "").put("data", days).toString();
		});

		server.on(KQ + "attHuoQuPaiBanDaKaJiLu.action", r -> {
			JSONObject user = server.user(r);
			List<JSONObject> mine = store.findAll("kq_shift_days", "user_id", user.optString("id"));
			sortBy(mine, "date");
			JSONArray rows = new JSONArray();
			String lastDate = null;
			JSONObject row = null;
			for (JSONObject d : mine) {
				if (!inRange(d.optString("date"), r.param("conditions.startDate", ""), r.param("conditions.endDate", ""))) {
					continue;
				}
				if (!d.optString("date").equals(lastDate)) {
					lastDate = d.optString("date");
					row = new JSONObject().put("id", d.getString("id")).put("emp_id", user.optString("id")).put("isSchedule", "1")
							.put("user_name", user.optString("name")).put("user_face_small", "").put("leave_info", "")
							.put("date", lastDate).put("week", week(lastDate)).put("create_time_str", lastDate)
							.put("schedules", new JSONArray());
					rows.put(row);
				}
				JSONObject shift = store.find("kq_shifts", "id", d.optString("schedule_id"));
				JSONObject s = new JSONObject().put("id", d.getString("id")).put("schedule_id", d.optString("schedule_id"))
						.put("schedule_name", shift == null ? "" : shift.optString("name"));
				for (String slot : new String[] {"f_on", "f_off"}) {
					s.put(slot + "_rg", dayField(d, slot, "rg")).put(slot + "_rq", d.optString(slot + "_rq", ""))
							.put(slot + "_status", d.optString(slot + "_status", "")).put(slot + "_lc_status", d.optString(slot + "_lc_status", ""))
							.put(slot + "_location_a", d.optString(slot + "_addr", "")).put(slot + "_location_c", d.optString(slot + "_loc", ""))
							.put(slot + "_remarks", d.optString(slot + "_remarks", ""));
				}
				row.getJSONArray("schedules").put(s);
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("userAttInfos", rows).toString();
		});

		// ---- flexible-post clock-in (NewTGangKaoQinActivity) ----
		server.on(FREE + "attHuoQuKaoQinCanShu.action", r -> {
			JSONObject user = server.user(r);
			JSONObject rule = store.find("kq_rules", "tenant_id", user.optString("tenant_id"));
			if (rule == null) {
				return BackendServer.fail("您未设置考勤规则，请联系管理员");
			}
			JSONArray kinds = new JSONArray();
			for (JSONObject k : store.findAll("kq_card_types", "tenant_id", user.optString("tenant_id"))) {
				kinds.put(new JSONObject().put("id", k.getString("id")).put("name", k.optString("name"))
						.put("is_photo", k.optString("is_photo", "0")).put("sequence", k.optString("sequence", ""))
						.put("validate_position", k.optString("validate_position", "0")));
			}
			JSONArray points = new JSONArray();
			for (JSONObject p : store.findAll("kq_points", "tenant_id", user.optString("tenant_id"))) {
				points.put(new JSONObject().put("id", p.getString("id")).put("position", p.optString("location"))
						.put("addr", p.optString("address")).put("deviation", p.optString("deviation")));
			}
			return head(user, store).put("loc_type", rule.optString("loc_type", "1")).put("max_photo", rule.optString("max_photo", "3"))
					.put("is_can_select_photo", rule.optString("is_can_select_photo", "1")).put("max_width", rule.optString("max_width", "800"))
					.put("card_type", kinds).put("attendance_point", points).toString();
		});

		server.on(FREE + "attBaoCunDaKaInfo.action", r -> {
			JSONObject user = server.user(r);
			JSONObject kind = store.find("kq_card_types", "id", r.param("data.attendanceType", ""));
			if (kind == null) {
				return BackendServer.fail("请选择打卡类型");
			}
			String token = r.param("data.token", "");
			for (JSONObject p : store.findAll("kq_free_punches", "user_id", user.optString("id"))) {
				if (token.length() > 0 && token.equals(p.optString("token"))) {
					return uploadReply(store, user);
				}
			}
			// locationStr: "lat,lng|_1|_address|_province|_city|_district|_street|_|_cityCode|_mock|_"
			String[] loc = r.param("data.locationStr", "").split("\\|_", -1);
			JSONObject p = new JSONObject().put("user_id", user.optString("id")).put("token", token)
					.put("date", date(new Date())).put("att_type", kind.getString("id")).put("att_type_name", kind.optString("name"))
					.put("att_time", r.param("data.rgTime", "").length() > 0 ? r.param("data.rgTime") : now())
					.put("att_location", loc[0]).put("att_location_a", loc.length > 2 ? loc[2] : "")
					.put("att_remark", r.param("data.remarks", "")).put("pictures", r.param("data.photo", ""))
					.put("point_id", r.param("data.pointId", "")).put("att_status", r.param("data.attendanceStatus", "0"))
					.put("att_validate_position", kind.optString("validate_position", "0"));
			store.save("kq_free_punches", p);
			return uploadReply(store, user);
		});

		server.on(FREE + "attHuoQuYuanGongDaKaJiLu.action", r -> {
			JSONObject user = server.user(r);
			List<JSONObject> mine = store.findAll("kq_free_punches", "user_id", user.optString("id"));
			sortBy(mine, "att_time");
			JSONArray rows = new JSONArray();
			String lastDate = null;
			JSONArray atts = null;
			for (JSONObject p : mine) {
				if (!inRange(p.optString("date"), r.param("conditions.startDate", ""), r.param("conditions.endDate", ""))) {
					continue;
				}
				if (!p.optString("date").equals(lastDate)) {
					lastDate = p.optString("date");
					atts = new JSONArray();
					rows.put(new JSONObject().put("date", lastDate).put("week", week(lastDate)).put("user_name", user.optString("name"))
							.put("user_face_small", "").put("otherInfo", "").put("attInfos", atts));
				}
				atts.put(new JSONObject().put("att_id", p.getString("id")).put("att_status", p.optString("att_status"))
						.put("att_validate_position", p.optString("att_validate_position")).put("att_type", p.optString("att_type_name"))
						.put("att_time", p.optString("att_time")).put("att_location", p.optString("att_location"))
						.put("att_location_a", p.optString("att_location_a")).put("att_remark", p.optString("att_remark"))
						.put("pictures", p.optString("pictures")));
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("userAttInfos", rows).toString();
		});

		server.on(FREE + "attUpdateRemark.action", r -> {
			JSONObject user = server.user(r);
			JSONObject p = store.find("kq_free_punches", "id", r.param("data.id", r.param("data.attId", "")));
			if (p == null || !user.optString("id").equals(p.optString("user_id"))) {
				return BackendServer.fail("打卡记录不存在");
			}
			p.put("att_remark", r.param("data.remarks", r.param("data.remark", "")));
			store.save("kq_free_punches", p);
			return BackendServer.ok(null);
		});

		// ---- applications and their approval ----
		server.on(FLOW + "exe_getFlowConfig.action", r -> {
			JSONObject user = server.user(r);
			JSONObject q = new JSONObject(r.param("data", "{}"));
			String tabType = q.optString("tab_type", "1");
			JSONObject apply = q.optString("data_id").length() > 0 ? store.find("kq_applies", "id", q.optString("data_id")) : null;
			JSONObject form = store.find("kq_forms", "id", apply != null ? apply.optString("form_id") : q.optString("form_id"));
			if (form == null || (q.optString("data_id").length() > 0 && apply == null)) {
				return BackendServer.fail("单据不存在");
			}
			JSONObject values = apply == null ? new JSONObject() : apply.optJSONObject("form_data");
			JSONArray fields = new JSONArray();
			JSONArray formFields = form.optJSONArray("fields");
			for (int i = 0; formFields != null && i < formFields.length(); i++) {
				JSONObject f = new JSONObject(formFields.getJSONObject(i).toString());
				f.put("value", values == null ? "" : values.optString(f.optString("code"), ""));
				fields.put(f);
			}
			JSONObject data = new JSONObject().put("flow_id", form.getString("id")).put("form_config", fields);
			JSONArray buttons = new JSONArray();
			if (apply == null) {
				data.put("apply_head", new JSONObject());
				buttons.put(new JSONObject().put("code", "add").put("name", "提交").put("url", FLOW + "exe_submit.action"));
				// the applicant's manager approves; with none the applicant picks the approver
				JSONObject approver = managerOf(store, user);
				data.put("flow_config", new JSONArray()
						.put(new JSONObject().put("code", "approver").put("isSelect", approver == null ? "1" : "0")
								.put("value", approver == null ? "" : approver.optString("id")).put("displayValue", approver == null ? "" : approver.optString("name")))
						.put(new JSONObject().put("code", "cc").put("isSelect", "0").put("label", "抄送人").put("displayValue", names(store, form.optString("cc_ids")))));
			} else {
				JSONObject applicant = store.find("employees", "id", apply.optString("user_id"));
				JSONObject dept = applicant == null ? null : store.find("departments", "id", applicant.optString("dept_id"));
				data.put("apply_head", new JSONObject().put("proposer", dept == null ? "" : dept.optString("name"))
						.put("apply_name", applicant == null ? "" : applicant.optString("name")).put("apply_time", apply.optString("create_time"))
						.put("face", "").put("exe_status", "0".equals(apply.optString("mission_status")) ? "0" : "1"));
				if ("2".equals(tabType) && "0".equals(apply.optString("mission_status")) && user.optString("id").equals(apply.optString("approver_id"))) {
					buttons.put(new JSONObject().put("code", "approve").put("name", "同意").put("url", FLOW + "exe_batchApproval.action"));
					buttons.put(new JSONObject().put("code", "back").put("name", "驳回").put("url", FLOW + "exe_batchBack.action"));
				}
				data.put("approve_logs", apply.optJSONArray("logs") == null ? new JSONArray() : apply.getJSONArray("logs"));
			}
			data.put("btns", buttons);
			return BackendServer.ok(data);
		});

		server.on(FLOW + "exe_submit.action", r -> {
			JSONObject user = server.user(r);
			JSONObject q = new JSONObject(r.param("data", "{}"));
			JSONObject form = store.find("kq_forms", "id", q.optString("flow_id", q.optString("form_id")));
			if (form == null) {
				return BackendServer.fail("表单不存在");
			}
			JSONObject formData = q.optJSONObject("form_data") == null ? new JSONObject() : q.getJSONObject("form_data");
			if (formData.optString("reason").trim().length() == 0) {
				return BackendServer.fail("事由不能为空");
			}
			JSONObject manager = managerOf(store, user);
			String approverId = q.optString("approvers").length() > 0 ? q.optString("approvers") : manager == null ? "" : manager.optString("id");
			if (approverId.length() == 0 || approverId.equals(user.optString("id"))) {
				return BackendServer.fail("请选择审批人");
			}
			String token = q.optString("token");
			for (JSONObject a : store.findAll("kq_applies", "user_id", user.optString("id"))) {
				if (token.length() > 0 && token.equals(a.optString("token"))) {
					return uploadParams(server);
				}
			}
			JSONObject apply = new JSONObject().put("tenant_id", user.optString("tenant_id")).put("form_id", form.getString("id"))
					.put("type", form.optString("type")).put("user_id", user.optString("id")).put("form_data", formData)
					.put("mission_status", "0").put("approver_id", approverId)
					.put("cc_ids", q.optString("ccs").length() > 0 ? q.optString("ccs") : form.optString("cc_ids"))
					.put("create_time", now()).put("token", token).put("logs", new JSONArray());
			store.save("kq_applies", apply);
			return uploadParams(server);
		});

		server.on(FLOW + "exe_batchApproval.action", r -> decide(server, store, r, "1"));
		server.on(FLOW + "exe_batchBack.action", r -> decide(server, store, r, "2"));

		server.on(KQ + "attPiLiangShenPi.action", r -> {
			JSONObject user = server.user(r);
			String opcode = r.param("data.opcode", "");
			if (!"2".equals(opcode) && !"3".equals(opcode)) {
				return BackendServer.fail("操作码有误");
			}
			List<String> ids = new ArrayList<String>();
			for (String idAndType : r.param("data.idAndTypes", "").split(",")) {
				ids.add(idAndType.split("#")[0].trim());
			}
			return decideAll(store, user, ids, "2".equals(opcode) ? "1" : "2", r.param("data.remark", ""));
		});

		// a stage of the user's approved trip (op_type 4 出发, 5 到达, 6 离开, 7 返回) at the phone's
		// place, kept on the application; the list's stage button reads the trip's travel_type
		server.on(KQ + "attChuChaiDengJi.action", r -> {
			JSONObject user = server.user(r);
			JSONObject a = store.find("kq_applies", "id", r.param("data.id", ""));
			int stage = STAGE_OPS.indexOf(r.param("data.op_type", ""));
			if (a == null || !user.optString("id").equals(a.optString("user_id")) || tripStage(a).isEmpty() || stage < 0) {
				return BackendServer.fail("出差申请不存在");
			}
			JSONArray stages = a.optJSONArray("trip_stages") == null ? new JSONArray() : a.getJSONArray("trip_stages");
			boolean again = false;
			for (int i = 0; i < stages.length(); i++) {
				again |= r.param("data.token", "").equals(stages.getJSONObject(i).optString("token"));
			}
			if (!again) {
				stages.put(new JSONObject().put("op_type", r.param("data.op_type")).put("token", r.param("data.token", ""))
						.put("time", now()).put("location_c", r.param("data.location_c", "")).put("location_a", r.param("data.location_a", ""))
						.put("remark", r.param("data.remark", "")).put("pictures", r.param("data.pictures", "")));
				store.save("kq_applies", a.put("trip_stages", stages).put("travel_type", STAGE_TYPES[stage]));
			}
			return new JSONObject().put("code", "1").put("message", "").put("url", server.baseUrl() + FileRoutes.UPLOAD_PATH)
					.put("tenantId", user.optString("tenant_id")).put("uploadHandler", "").put("uploadDir", "kaoqin").toString();
		});

		server.on(KQ + "attShanChuOneShenQing.action", r -> {
			JSONObject user = server.user(r);
			JSONObject a = store.find("kq_applies", "id", r.param("data.id", ""));
			if (a == null || !user.optString("id").equals(a.optString("user_id"))) {
				return BackendServer.fail("申请不存在");
			}
			if (!"0".equals(a.optString("mission_status"))) {
				return BackendServer.fail("已审批的申请不能删除");
			}
			store.remove("kq_applies", "id", a.getString("id"));
			return BackendServer.ok(null);
		});

		server.on(KQ + "attHuoQuWoDeShenQingData.action", r -> {
			JSONObject user = server.user(r);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : store.findAll("kq_applies", "user_id", user.optString("id"))) {
				if (matches(a, r) && (r.param("conditions.missStatus", "").length() == 0
						|| r.param("conditions.missStatus").equals(a.optString("mission_status")))) {
					found.add(a);
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject a : pageOf(found, r)) {
				rows.put(row(store, a).put("is_can_del", "0".equals(a.optString("mission_status")) ? "1" : "0"));
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("myAttendanceApplyInfos", rows).toString();
		});

		server.on(KQ + "attHuoQuWoDeShenPi.action", r -> {
			JSONObject user = server.user(r);
			boolean done = "1".equals(r.param("conditions.status", "0"));
			String userIds = "," + r.param("conditions.userIds", "") + ",";
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : store.findAll("kq_applies", "approver_id", user.optString("id"))) {
				if (matches(a, r) && done != "0".equals(a.optString("mission_status"))
						&& (",,".equals(userIds) || userIds.contains("," + a.optString("user_id") + ","))) {
					found.add(a);
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject a : pageOf(found, r)) {
				rows.put(row(store, a).put("aprov_time_desc", a.optString("approve_time", "")));
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("myAttendanceApprovInfos", rows).toString();
		});

		server.on(KQ + "attCopyToMeRecords.action", r -> {
			JSONObject user = server.user(r);
			String proposers = "," + r.param("conditions.proposers", "") + ",";
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : store.findAll("kq_applies", "tenant_id", user.optString("tenant_id"))) {
				if (("," + a.optString("cc_ids") + ",").contains("," + user.optString("id") + ",") && matches(a, r)
						&& (",,".equals(proposers) || proposers.contains("," + a.optString("user_id") + ","))) {
					found.add(a);
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject a : pageOf(found, r)) {
				rows.put(row(store, a));
			}
			return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE).put("copyToRecordsInfos", rows).toString();
		});
	}

	/** code/message and the user's flags: isHasEmp (offline photo allowed), isHasApprov (approves others). */
	private static JSONObject head(JSONObject user, Store store) throws Exception {
		boolean approves = !store.findAll("kq_applies", "approver_id", user.optString("id")).isEmpty();
		for (JSONObject e : store.findAll("employees", "tenant_id", user.optString("tenant_id"))) {
			JSONObject manager = managerOf(store, e);
			approves = approves || manager != null && user.optString("id").equals(manager.optString("id"));
		}
		return new JSONObject().put("code", "1").put("message", "").put("isHasEmp", "1").put("isHasApprov", approves ? "1" : "0");
	}

	/** The employee's manager: the first employee of the parent department (none for a top department). */
	private static JSONObject managerOf(Store store, JSONObject employee) {
		JSONObject dept = store.find("departments", "id", employee.optString("dept_id"));
		String parent = dept == null ? "" : dept.optString("parent_id");
		List<JSONObject> bosses = parent.length() == 0 ? new ArrayList<JSONObject>() : store.findAll("employees", "dept_id", parent);
		return bosses.isEmpty() ? null : bosses.get(0);
	}

	/** rg_parm common to the rule and schedule modes: the points and the photo settings. */
	private static JSONObject ruleParams(BackendServer server, JSONObject rule, JSONObject user) throws Exception {
		JSONArray points = new JSONArray();
		for (JSONObject p : server.store().findAll("kq_points", "tenant_id", user.optString("tenant_id"))) {
			points.put(new JSONObject().put("lc_id", p.getString("id")).put("lc_name", p.optString("name"))
					.put("address", p.optString("address")).put("lc_type", p.optString("lc_type", "1"))
					.put("location", p.optString("location")).put("deviation", p.optString("deviation")));
		}
		return new JSONObject().put("lc_info", points)
				.put("on_absenteeism_offset", rule.optString("on_absenteeism_offset", "")).put("off_absenteeism_offset", rule.optString("off_absenteeism_offset", ""))
				.put("isphoto", rule.optString("isphoto", "0")).put("max_photo", rule.optString("max_photo", "3"))
				.put("max_width", rule.optString("max_width", "800")).put("is_can_select_photo", rule.optString("is_can_select_photo", "1"))
				.put("url", server.baseUrl() + FileRoutes.UPLOAD_PATH).put("tenantId", user.optString("tenant_id"))
				.put("uploadHandler", "").put("uploadDir", rule.optString("upload_dir", "kaoqin"));
	}

	/** The user's row of today in the collection (for a shift when shiftId is given), made when missing. */
	private static JSONObject today(Store store, String collection, JSONObject user, String shiftId) throws Exception {
		String date = date(new Date());
		for (JSONObject d : store.findAll(collection, "user_id", user.optString("id"))) {
			if (date.equals(d.optString("date")) && (shiftId == null || shiftId.equals(d.optString("schedule_id")))) {
				return d;
			}
		}
		JSONObject d = new JSONObject().put("user_id", user.optString("id")).put("date", date);
		if (shiftId != null) {
			d.put("schedule_id", shiftId);
		}
		store.save(collection, d);
		return d;
	}

	/**
	 * A punch: rg_type 1..6 (schedule: 1 on, 2 off) names the slot; the form keys come with "data."
	 * (the save requests) or without (register_save). A second punch of a slot is refused.
	 */
	private static String punch(BackendServer server, Store store, Request r, String collection, String shiftId) throws Exception {
		JSONObject user = server.user(r);
		int type = parseInt(field(r, "rg_type"));
		if (type < 1 || type > (shiftId == null ? 6 : 2)) {
			return BackendServer.fail("打卡类型有误");
		}
		String slot = SLOTS[type - 1];
		JSONObject day = today(store, collection, user, shiftId);
		if (day.optString(slot + "_rg").length() > 0) {
			return BackendServer.reply("2", "您已打过卡，无需重复打卡", null);
		}
		String rgTime = field(r, "rg_time").length() > 0 ? field(r, "rg_time") : now();
		JSONObject point = store.find("kq_points", "id", field(r, "lc_id"));
		day.put(slot + "_rg", rgTime).put(slot + "_rq", field(r, "rq_time")).put(slot + "_addr", field(r, "location_a"))
				.put(slot + "_loc", field(r, "location_c")).put(slot + "_status", field(r, "time_status").length() > 0 ? field(r, "time_status") : "0")
				.put(slot + "_lc_status", field(r, "lc_status").length() > 0 ? field(r, "lc_status") : "0")
				.put(slot + "_is_fill", "0").put(slot + "_lc_offset", field(r, "lc_offset"))
				.put(slot + "_lc_loc", point == null ? "" : point.optString("location"))
				.put(slot + "_lc_addr", point == null ? "" : point.optString("address"))
				.put(slot + "_lc_deviation", point == null ? "" : point.optString("deviation"))
				.put(slot + "_remarks", field(r, "remarks"));
		store.save(collection, day);
		return new JSONObject().put("code", "1").put("message", "").put("rg_id", day.getString("id"))
				.put("time_status", day.optString(slot + "_status")).put("lc_status", day.optString(slot + "_lc_status"))
				.put("is_fill", "0").put("rg_time", dayField(day, slot, "rg")).put("addr", day.optString(slot + "_addr"))
				.put("loc", day.optString(slot + "_loc")).put("lc_loc", day.optString(slot + "_lc_loc"))
				.put("lc_addr", day.optString(slot + "_lc_addr")).put("lc_deviation", day.optString(slot + "_lc_deviation")).toString();
	}

	/** A punch field of the day as the punch screens read it: the time of a punch ("rg") as HH:mm:ss. */
	private static String dayField(JSONObject day, String slot, String field) {
		String v = day.optString(slot + "_" + field, "");
		return "rg".equals(field) && v.length() > 8 ? v.substring(v.length() - 8) : v;
	}

	/** The note of a punch (data.id the day's rg_id, data.rg_type the slot, data.remark the text). */
	private static String note(BackendServer server, Store store, Request r, String collection) throws Exception {
		JSONObject user = server.user(r);
		JSONObject day = store.find(collection, "id", r.param("data.id", ""));
		int type = parseInt(r.param("data.rg_type", ""));
		if (day == null || !user.optString("id").equals(day.optString("user_id")) || type < 1 || type > 6) {
			return BackendServer.fail("打卡记录不存在");
		}
		String text = r.param("data.remark", "");
		if (text.trim().length() == 0) {
			return BackendServer.fail("补充说明不能为空");
		}
		day.put(SLOTS[type - 1] + "_remarks", text).put(SLOTS[type - 1] + "_is_fill", "1");
		store.save(collection, day);
		return BackendServer.ok(null);
	}

	private static String field(Request r, String name) {
		return r.param("data." + name, r.param(name, ""));
	}

	/** The approval or send-back of data.data_id (one id or several, comma-joined). */
	private static String decide(BackendServer server, Store store, Request r, String status) throws Exception {
		JSONObject q = new JSONObject(r.param("data", "{}"));
		List<String> ids = new ArrayList<String>();
		for (String id : q.optString("data_id").split(",")) {
			if (id.trim().length() > 0) {
				ids.add(id.trim());
			}
		}
		return decideAll(store, server.user(r), ids, status, q.optString("opinion"));
	}

	private static String decideAll(Store store, JSONObject user, List<String> ids, String status, String opinion) throws Exception {
		if (ids.isEmpty()) {
			return BackendServer.fail("请选择要审批的申请");
		}
		List<JSONObject> applies = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject a = store.find("kq_applies", "id", id);
			if (a == null || !user.optString("id").equals(a.optString("approver_id"))) {
				return BackendServer.fail("您不是该申请的审批人");
			}
			if (!"0".equals(a.optString("mission_status"))) {
				return BackendServer.fail("该申请已审批，不能重复审批");
			}
			applies.add(a);
		}
		String time = now();
		for (JSONObject a : applies) {
			a.put("mission_status", status).put("approve_time", time);
			JSONArray logs = a.optJSONArray("logs") == null ? new JSONArray() : a.getJSONArray("logs");
			logs.put(new JSONObject().put("approver", user.optString("name")).put("approve_time", time)
					.put("exe_type", status).put("face", "").put("comment", opinion));
			a.put("logs", logs);
			store.save("kq_applies", a);
		}
		return BackendServer.ok(null);
	}

	/** conditions.type ("" all), conditions.reason (contained) and the date range on the start. */
	private static boolean matches(JSONObject a, Request r) {
		String type = r.param("conditions.type", "");
		JSONObject data = a.optJSONObject("form_data") == null ? new JSONObject() : a.optJSONObject("form_data");
		String start = data.optString("start_time");
		return (type.length() == 0 || type.equals(a.optString("type")))
				&& data.optString("reason").contains(r.param("conditions.reason", ""))
				&& inRange(start.length() >= 10 ? start.substring(0, 10) : a.optString("create_time").substring(0, 10),
						r.param("conditions.startDate", ""), r.param("conditions.endDate", ""));
	}

	/** Newest first; dataType "before" with createTime gives the ones older than it, else the newest. */
	private static List<JSONObject> pageOf(List<JSONObject> found, Request r) {
		sortBy(found, "create_time");
		Collections.reverse(found);
		String cursor = r.param("conditions.createTime", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : found) {
			if ("before".equals(r.param("conditions.dataType", "")) && cursor.length() > 0
					&& a.optString("create_time").compareTo(cursor) >= 0) {
				continue;
			}
			out.add(a);
		}
		return Store.page(out, 1, PAGE);
	}

	/** One list row, in the keys the three list parsers share. */
	private static JSONObject row(Store store, JSONObject a) throws Exception {
		JSONObject data = a.optJSONObject("form_data") == null ? new JSONObject() : a.optJSONObject("form_data");
		JSONObject applicant = store.find("employees", "id", a.optString("user_id"));
		String range = data.optString("start_time");
		if (data.optString("end_time").length() > 0) {
			range = range + " 至 " + data.optString("end_time");
		}
		return new JSONObject().put("id", a.getString("id")).put("type", a.optString("type"))
				.put("user_id", a.optString("user_id")).put("user_name", applicant == null ? "" : applicant.optString("name"))
				.put("user_face_small", "").put("date_time_desc", range).put("count_time_desc", data.optString("duration"))
				.put("reason", data.optString("reason")).put("tr_addr", data.optString("tr_addr"))
				.put("mission_status", a.optString("mission_status")).put("create_time_desc", a.optString("create_time"))
				.put("create_time_str", a.optString("create_time")).put("travel_type", tripStage(a));
	}

	/**
	 * The stage of an approved trip: "99" not set off yet, then "0" set off, "2" arrived, "3" left,
	 * "1" back; "" for any other application.
	 */
	private static String tripStage(JSONObject a) {
		return "3".equals(a.optString("type")) && "1".equals(a.optString("mission_status")) ? a.optString("travel_type", "99") : "";
	}

	private static String names(Store store, String ids) {
		StringBuilder out = new StringBuilder();
		for (String id : ids.split(",")) {
			JSONObject e = store.find("employees", "id", id.trim());
			if (e != null) {
				out.append(out.length() > 0 ? "，" : "").append(e.optString("name"));
			}
		}
		return out.toString();
	}

	private static String uploadReply(Store store, JSONObject user) throws Exception {
		JSONObject rule = store.find("kq_rules", "tenant_id", user.optString("tenant_id"));
		return new JSONObject().put("code", "1").put("message", "").put("uploadDir", rule == null ? "kaoqin" : rule.optString("upload_dir", "kaoqin")).toString();
	}

	private static String uploadParams(BackendServer server) throws Exception {
		return new JSONObject().put("code", "1").put("message", "")
				.put("params", new JSONObject().put("uploadDir", "kaoqin").put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH)).toString();
	}

	private static boolean isWorkDay(JSONObject rule, Calendar day) {
		return ("," + rule.optString("work_days").replace(" ", "") + ",").contains("," + (day.get(Calendar.DAY_OF_WEEK) - 1) + ",");
	}

	private static boolean inRange(String date, String from, String to) {
		return (from.length() == 0 || date.compareTo(from) >= 0) && (to.length() == 0 || date.compareTo(to.length() > 10 ? to.substring(0, 10) : to) <= 0);
	}

	private static void sortBy(List<JSONObject> list, final String key) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString(key).compareTo(b.optString(key));
			}
		});
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String date(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
	}

	private static Date parse(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s.length() > 10 ? s.substring(0, 10) : s);
		} catch (Exception e) {
			return null;
		}
	}

	private static String week(String date) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static String now() {
		return BackendServer.formatTime(System.currentTimeMillis());
	}
}
