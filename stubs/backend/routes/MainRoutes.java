/*
 * Stand-in for the app's own server, which can't be had: the paths of the main screen behind
 * login (home status bars, my points, light wall, head picture, phone binding, reminder
 * settings), served by the local stand-in server (see stubs/backend/README.md). The main
 * screen's background paths (client check, short menus, message counts …) are in LoginRoutes.
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Answers from the store: the seed's "achievements", "work_hard_scores", "bonus_points" and
 * "light_walls" (each item with the "user_id" it belongs to, light walls for everyone), and the
 * settings and bindings the app saves.
 */
public class MainRoutes implements Routes {

	/** MyAchievementInfoRequest: yesterday's stars and visits and their ranking. */
	public static final String ACHIEVEMENT = "/client/v1/getMyAchievement.action";
	/** MyWorkHardScoreRequest. */
	public static final String WORK_HARD = "/client/v1/getWorkHardScore.action";
	/** MyInfoRequest: the points on the More tab. */
	public static final String MY_POINTS = "/client/v1/getMyPoints.action";
	/** LightWallInfoRequest: the running light-wall campaign. */
	public static final String LIGHT_WALL = "/client/v1/getLightWallInfo.action";
	/** UpdateFaceRequest: multipart part imgUpload. */
	public static final String UPDATE_FACE = "/platform/gaea/person/updateFace.action";
	/** MobileBindRequest and MobileRebindRequest: personVo.mobile, personVo.validateCode. */
	public static final String BIND = "/platform/gaea/person/mobileBinding.action";
	public static final String REBIND = "/platform/gaea/person/mobileRebinding.action";
	/** GetSettingRequest and SaveMemoSettingRequest (form settingStr, JSON is_open, remind_time). */
	public static final String MEMO_SETTING = "/sysapp/memo/setting/getSetting.action";
	public static final String MEMO_SETTING_SAVE = "/sysapp/memo/setting/saveSetting.action";
	/** GetMySettingsRequest and SaveVisitMessageSettingsRequest (data.isOpen, data.sendDateMode, data.sendTime). */
	public static final String VISIT_MESSAGE = "/app/customer_visit/client/visit_message/getSettings.action";
	public static final String VISIT_MESSAGE_SAVE = "/app/customer_visit/client/visit_message/saveSettings.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(ACHIEVEMENT, r -> mine(store, "achievements", server.user(r)));
		server.on(WORK_HARD, r -> mine(store, "work_hard_scores", server.user(r)));
		server.on(MY_POINTS, r -> mine(store, "bonus_points", server.user(r)));

		server.on(LIGHT_WALL, r -> {
			JSONObject latest = null;
			for (JSONObject w : store.list("light_walls")) {
				if (latest == null || w.optString("publish_time").compareTo(latest.optString("publish_time")) > 0) {
					latest = w;
				}
			}
			return BackendServer.ok(latest == null ? new JSONObject() : latest);
		});

		server.on(UPDATE_FACE, r -> {
			JSONObject user = server.user(r);
			Request.Part part = r.part("imgUpload");
			if (!user.has("id") || part == null || part.data.length == 0) {
				return BackendServer.fail("头像上传失败");
			}
			File file = new File(server.files(), "faces/" + user.getString("id") + ".jpg");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file, false);
			try {
				out.write(part.data);
			} finally {
				out.close();
			}
			user.put("pic", server.baseUrl() + FileRoutes.IMAGES_PATH + "faces/" + file.getName());
			store.save("employees", user);
			return BackendServer.reply("1", "头像修改成功", null);
		});

		server.on(BIND, r -> bind(store, server.user(r), r));
		server.on(REBIND, r -> bind(store, server.user(r), r));

		server.on(MEMO_SETTING, r -> {
			JSONObject s = store.find("memo_settings", "user_id", server.user(r).optString("id"));
			JSONObject data = new JSONObject();
			data.put("is_open", s == null ? "0" : s.optString("is_open", "0"));
			data.put("remind_time", s == null ? "" : s.optString("remind_time", ""));
			return BackendServer.ok(data);
		});

		server.on(MEMO_SETTING_SAVE, r -> {
			JSONObject user = server.user(r);
			JSONObject posted = new JSONObject(r.param("settingStr", "{}"));
			JSONObject s = setting(store, "memo_settings", user);
			s.put("is_open", posted.optString("is_open", "0"));
			s.put("remind_time", posted.optString("remind_time", s.optString("remind_time", "")));
			store.save("memo_settings", s);
			return BackendServer.reply("1", "保存成功", null);
		});

		server.on(VISIT_MESSAGE, r -> {
			JSONObject s = store.find("visit_message_settings", "user_id", server.user(r).optString("id"));
			JSONObject data = new JSONObject();
			data.put("is_open", s == null ? "0" : s.optString("is_open", "0"));
			data.put("send_date_mode", s == null ? "1" : s.optString("send_date_mode", "1"));
			data.put("send_time", s == null ? "" : s.optString("send_time", ""));
			return BackendServer.ok(data);
		});

		server.on(VISIT_MESSAGE_SAVE, r -> {
			JSONObject s = setting(store, "visit_message_settings", server.user(r));
			s.put("is_open", r.param("data.isOpen", "0"));
			s.put("send_date_mode", r.param("data.sendDateMode", "1"));
			s.put("send_time", r.param("data.sendTime", ""));
			store.save("visit_message_settings", s);
			return BackendServer.reply("1", "保存成功", null);
		});
	}

	/** The user's item of the collection as data, or a refusal when the store has none. */
	static String mine(Store store, String collection, JSONObject user) {
		JSONObject item = store.find(collection, "user_id", user.optString("id"));
		return item == null ? BackendServer.fail("暂无数据") : BackendServer.ok(item);
	}

	/** The user's saved settings of the collection, or a new item for them. */
	static JSONObject setting(Store store, String collection, JSONObject user) throws Exception {
		JSONObject s = store.find(collection, "user_id", user.optString("id"));
		if (s == null) {
			s = new JSONObject();
			s.put("user_id", user.optString("id"));
		}
		return s;
	}

	/**
	 * Binds the mobile to the user when the code is the one last sent to that mobile for binding
	 * (LoginRoutes.BIND_CODE) and no other employee has the number.
	 */
	static String bind(Store store, JSONObject user, Request r) throws Exception {
		String mobile = r.param("personVo.mobile", "").replace(" ", "");
		String code = r.param("personVo.validateCode", "").trim();
		if (!user.has("id") || mobile.length() == 0 || code.length() == 0) {
			return BackendServer.fail("请输入手机号和验证码");
		}
		JSONObject sent = null;
		for (JSONObject c : store.findAll("verify_codes", "mobile", mobile)) {
			if ("bind".equals(c.optString("purpose"))) {
				sent = c;
			}
		}
		if (sent == null || !code.equals(sent.optString("code"))
				|| Long.parseLong(sent.optString("expires", "0")) < System.currentTimeMillis()) {
			return BackendServer.fail("验证码错误或已过期");
		}
		JSONObject other = store.find("employees", "mobile", mobile);
		if (other != null && !other.optString("id").equals(user.optString("id"))) {
			return BackendServer.fail("该手机号已绑定其他账号");
		}
		user.put("mobile", mobile);
		store.save("employees", user);
		store.remove("verify_codes", "id", sent.getString("id"));
		return BackendServer.reply("1", "绑定成功", null);
	}
}
