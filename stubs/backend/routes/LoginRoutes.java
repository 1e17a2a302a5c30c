/*
 * Stand-in for the app's own server, which can't be had: the paths of the start (login, the lease
 * screen, register, verify codes, passwords) and of the main screen's background requests, served
 * by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Login checks company, account and password against the store's companies and employees. The
 * tenant's lease is a purchase check that stays in force: a good login is always answered as a
 * lapsed lease (code "0", error_code "E001", tenantId, isAdmin), so the app opens its lease
 * screen; no login gives out a session.
 */
public class LoginRoutes implements Routes {

	/** ClientAuthRequest; form params.companyCode, params.account, params.password, params.loginType. */
	public static final String LOGIN = "/client/client_auth.action";
	/** CustomManagerRequest; form params.tenantId. */
	public static final String MANAGER = "/client/v1/getCustomManager.action";
	/** ClientCheckRequest. */
	public static final String CLIENT_CHECK = "/client/client_check.action";
	/** ClientExtParamRequest. */
	public static final String EXT_PARAM = "/client/v1/getClientExtParam.action";
	/** SystemTimeRequest. */
	public static final String SERVER_TIME = "/client/v1/getServerTime.action";
	public static final String MESSAGE_COUNT = "/client/v1/messageCount.action";
	public static final String SAVE_SHORT_MENU = "/client/v1/saveShortMenu.action";
	public static final String MENU_LOG = "/client/saveMenuLog.action";
	public static final String LOCATION_STATUS = "/app/location/client/v569/locationstatus.action";
	/** ReportsRequest; the whole form is kept. */
	public static final String REPORTS = "/client/v1/saveReports.action";
	/** ReportSoftwareRequest; form params.software. */
	public static final String REPORT_SOFTWARE = "/client/v1/reportSoftware.action";
	/** RetokenRequest; form params.retoken. */
	public static final String RETOKEN = "/client/v1/retoken.action";
	/** RegeditSendValidCodeRequest; form params.mobile, params.areaCode. */
	public static final String REGISTER_CODE = "/client/v1/regeditSendValidCode.action";
	/** RegeditCheckValidCodeRequest; form params.keyid, params.validCode. */
	public static final String REGISTER_CHECK = "/client/v1/regeditCheckValidCode.action";
	/** RegeditSaveTenantRequest; form params.keyid, validCode, name, code, mobile, password. */
	public static final String REGISTER_SAVE = "/client/v1/regeditSaveTenant.action";
	/** ForgotPasswordCodeRequest; form params.mobile. */
	public static final String FORGOT_CODE = "/client/v1/forgotPasswordSendCode.action";
	public static final String FORGOT_SAVE = "/client/v1/forgotPasswordSavePassword.action";
	/** SavePasswordRequest and ChangePasswordRequest; form newpwd. */
	public static final String SAVE_PASSWORD = "/platform/gaea/person/savePersonalPassword.action";
	public static final String BIND_CODE = "/platform/gaea/person/mobileBindingSendVerfiyCode.action";
	/** AuthQrCodeRequest (the PC login confirmed on the phone); form params.qrCode. */
	public static final String AUTH_QR = "/client/v1/authQrCode.action";

	static final String LEASE_CODE = "E001";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(LOGIN, r -> {
			String type = r.param("params.loginType", "1");
			String account = r.param("params.account", "").trim();
			JSONObject company = null;
			JSONObject employee;
			if ("2".equals(type)) {
				employee = store.find("employees", "mobile", account.replace(" ", ""));
			} else if ("3".equals(type)) {
				employee = store.find("employees", "email", account);
			} else {
				company = companyByCode(store, r.param("params.companyCode", "").trim());
				if (company == null) {
					return BackendServer.fail("企业编码不存在");
				}
				employee = null;
				for (JSONObject e : store.findAll("employees", "tenant_id", company.optString("id"))) {
					if (e.optString("account").equalsIgnoreCase(account)) {
						employee = e;
					}
				}
			}
			if (employee == null || !passwordMatches(r.param("params.password", ""), employee.optString("password"))) {
				return BackendServer.fail("账号或密码错误");
			}
			if (company == null) {
				company = store.find("companies", "id", employee.optString("tenant_id"));
			}
			// The lease stays in force: never a session, always the lapsed-lease answer.
			JSONObject out = new JSONObject();
			out.put("code", "0");
			out.put("message", "企业服务已到期");
			out.put("error_code", LEASE_CODE);
			out.put("tenantId", company == null ? "" : company.optString("id"));
			out.put("isAdmin", "1".equals(employee.optString("is_admin")) ? "1" : "0");
			return out.toString();
		});

		server.on(MANAGER, r -> {
			JSONObject company = store.find("companies", "id", r.param("params.tenantId", ""));
			JSONObject manager = company == null ? null : company.optJSONObject("manager");
			return manager == null ? BackendServer.fail("未找到客户经理") : BackendServer.ok(manager);
		});

		server.on(CLIENT_CHECK, r -> {
			JSONObject user = server.user(r);
			String menus = Store.array(store.list("menus")).toString();
			JSONObject auth = new JSONObject();
			auth.put("images_url", server.baseUrl() + FileRoutes.IMAGES_PATH);
			auth.put("upload_url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
			auth.put("baseinfo", baseInfo(store, user));
			auth.put("menus", menus);
			auth.put("md5", md5(menus));
			auth.put("user_short_menu", user.optString("user_short_menu", ""));
			auth.put("app_param", appParam(store).toString());
			auth.put("datetime", String.valueOf(System.currentTimeMillis()));
			// the push server (PushRoutes) is this server
			auth.put("new_pnsurl", server.baseUrl());
			JSONObject data = new JSONObject();
			data.put("auth_data", auth);
			data.put("ext_data", new JSONObject().putOpt("xloc_task", xlocTask(store, user)));
			// "2": menus and short menus included.
			return BackendServer.reply("2", "", data);
		});

		server.on(EXT_PARAM, r -> {
			JSONObject company = companyOf(store, server.user(r));
			JSONObject data = new JSONObject();
			data.put("bgimage", company == null ? "" : company.optString("bgimage", ""));
			data.putOpt("xloc_task", xlocTask(store, server.user(r)));
			return BackendServer.ok(data);
		});

		server.on(SERVER_TIME, r -> BackendServer.ok(
				new JSONObject().put("s", BackendServer.formatTime(System.currentTimeMillis()))));

		server.on(MESSAGE_COUNT, r -> BackendServer.ok(messageCounts(store, server.user(r))));

		server.on(SAVE_SHORT_MENU, r -> {
			JSONObject user = server.user(r);
			if (!user.has("id")) {
				return BackendServer.fail("无此用户");
			}
			user.put("user_short_menu", r.param("shortMenuJsonStr", ""));
			store.save("employees", user);
			return BackendServer.reply("1", "保存成功", null);
		});

		server.on(MENU_LOG, r -> keep(store, "menu_logs", server.user(r), r));
		server.on(REPORTS, r -> keep(store, "reports", server.user(r), r));
		server.on(REPORT_SOFTWARE, r -> keep(store, "software_reports", server.user(r), r));

		server.on(LOCATION_STATUS, r -> {
			JSONObject user = server.user(r);
			JSONArray data = new JSONArray();
			for (JSONObject e : store.findAll("employees", "tenant_id", user.optString("tenant_id"))) {
				JSONObject dept = store.find("departments", "id", e.optString("dept_id"));
				JSONObject item = new JSONObject();
				item.put("id", e.optString("id"));
				item.put("name", e.optString("name"));
				item.put("name_spell", e.optString("name_spell", e.optString("name")));
				item.put("mobile", e.optString("mobile"));
				item.put("dept_id", e.optString("dept_id"));
				item.put("deptname", dept == null ? "" : dept.optString("name"));
				item.put("status", e.optString("loc_status", "1"));
				item.put("statusname", e.optString("loc_status_name", ""));
				item.put("location_time", e.optString("location_time", ""));
				item.put("address", e.optString("address", ""));
				data.put(item);
			}
			return BackendServer.ok(data);
		});

		server.on(RETOKEN, r -> {
			if (r.param("params.retoken", "").length() == 0) {
				return BackendServer.fail("刷新令牌无效");
			}
			long now = System.currentTimeMillis();
			JSONObject data = new JSONObject();
			data.put("zk_token", server.newSession(server.user(r)));
			data.put("zk_retoken", "r" + store.newId());
			data.put("zk_expiretime", String.valueOf(now + 2 * 3600 * 1000L));
			data.put("datetime", String.valueOf(now));
			return BackendServer.ok(data);
		});

		server.on(REGISTER_CODE, r -> {
			String mobile = r.param("params.mobile", "").replace(" ", "");
			if (mobile.length() == 0) {
				return BackendServer.fail("请输入手机号");
			}
			if (store.find("employees", "mobile", mobile) != null) {
				return BackendServer.reply("2", "该手机号已注册，请直接登录", null);
			}
			return BackendServer.ok(new JSONObject().put("keyid", sendCode(store, mobile, "register")));
		});

		server.on(REGISTER_CHECK, r -> checkCode(store, r.param("params.keyid", ""), r.param("params.validCode", ""))
				? BackendServer.ok(null) : BackendServer.fail("验证码错误或已过期"));

		server.on(REGISTER_SAVE, r -> {
			String keyId = r.param("params.keyid", "");
			if (!checkCode(store, keyId, r.param("params.validCode", ""))) {
				return BackendServer.fail("验证码错误或已过期");
			}
			String code = r.param("params.code", "").trim();
			String mobile = r.param("params.mobile", "").replace(" ", "");
			if (code.length() == 0 || r.param("params.name", "").trim().length() == 0) {
				return BackendServer.fail("请填写企业名称和企业编码");
			}
			if (companyByCode(store, code) != null) {
				return BackendServer.reply("2", "企业编码已存在", null);
			}
			if (store.find("employees", "mobile", mobile) != null) {
				return BackendServer.reply("2", "该手机号已注册，请直接登录", null);
			}
			JSONObject company = new JSONObject();
			company.put("code", code);
			company.put("name", r.param("params.name").trim());
			store.save("companies", company);
			JSONObject admin = new JSONObject();
			admin.put("tenant_id", company.getString("id"));
			admin.put("account", mobile);
			admin.put("mobile", mobile);
			admin.put("name", mobile);
			admin.put("password", r.param("params.password", ""));
			admin.put("status", "1");
			admin.put("is_admin", "1");
			store.save("employees", admin);
			store.remove("verify_codes", "id", keyId);
			return BackendServer.reply("1", "注册成功", null);
		});

		server.on(FORGOT_CODE, r -> {
			String mobile = r.param("params.mobile", "").replace(" ", "");
			JSONObject employee = store.find("employees", "mobile", mobile);
			if (employee == null) {
				return BackendServer.fail("该手机号未绑定账号");
			}
			JSONObject data = new JSONObject();
			data.put("tenantId", employee.optString("tenant_id"));
			data.put("userCode", employee.optString("account"));
			data.put("keyid", sendCode(store, mobile, "password"));
			return BackendServer.ok(data);
		});

		server.on(FORGOT_SAVE, r -> {
			String keyId = r.param("params.keyid", "");
			if (!checkCode(store, keyId, r.param("params.validateCode", ""))) {
				return BackendServer.fail("验证码错误或已过期");
			}
			JSONObject employee = null;
			for (JSONObject e : store.findAll("employees", "tenant_id", r.param("params.tenantId", ""))) {
				if (e.optString("account").equals(r.param("params.userCode", ""))) {
					employee = e;
				}
			}
			String password = r.param("params.newpwd", "");
			if (employee == null || password.length() == 0) {
				return BackendServer.fail("账号不存在");
			}
			employee.put("password", password);
			store.save("employees", employee);
			store.remove("verify_codes", "id", keyId);
			return BackendServer.reply("1", "密码修改成功", null);
		});

		server.on(SAVE_PASSWORD, r -> {
			JSONObject user = server.user(r);
			String password = r.param("newpwd", "");
			if (!user.has("id") || password.length() == 0) {
				return BackendServer.fail("请输入新密码");
			}
			user.put("password", password);
			store.save("employees", user);
			// The session goes on under a new auth code (SavePasswordResponse reads data.auth-code).
			return BackendServer.reply("1", "密码修改成功", new JSONObject().put("auth-code", server.newSession(user)));
		});

		server.on(AUTH_QR, r -> {
			String qrCode = r.param("params.qrCode", "").trim();
			if (qrCode.length() == 0) {
				return BackendServer.fail("二维码无效，请重新扫描");
			}
			JSONObject user = server.user(r);
			JSONObject login = new JSONObject();
			login.put("qr_code", qrCode);
			login.put("user_id", user.optString("id"));
			login.put("time", BackendServer.formatTime(System.currentTimeMillis()));
			store.save("qr_logins", login);
			return BackendServer.reply("1", "登录成功", null);
		});

		server.on(BIND_CODE, r -> {
			String mobile = r.param("personVo.mobile", "").replace(" ", "");
			if (mobile.length() == 0) {
				return BackendServer.fail("请输入手机号");
			}
			return BackendServer.ok(new JSONObject().put("keyid", sendCode(store, mobile, "bind")));
		});
	}

	public static JSONObject companyByCode(Store store, String code) {
		for (JSONObject c : store.list("companies")) {
			if (c.optString("code").equalsIgnoreCase(code)) {
				return c;
			}
		}
		return null;
	}

	static JSONObject companyOf(Store store, JSONObject employee) {
		return store.find("companies", "id", employee.optString("tenant_id"));
	}

	/** The baseinfo object of the login and client-check replies. */
	public static JSONObject baseInfo(Store store, JSONObject user) throws JSONException {
		JSONObject company = companyOf(store, user);
		JSONObject dept = store.find("departments", "id", user.optString("dept_id"));
		JSONObject info = new JSONObject();
		info.put("sex", user.optString("sex"));
		info.put("email", user.optString("email"));
		info.put("name", user.optString("name"));
		info.put("deptName", dept == null ? "" : dept.optString("name"));
		info.put("mobileBind", user.optString("mobile").length() > 0);
		info.put("pic", user.optString("pic"));
		info.put("code", user.optString("account"));
		info.put("mobile", user.optString("mobile"));
		info.put("tenantName", company == null ? "" : company.optString("name"));
		info.put("tenantCode", company == null ? "" : company.optString("code"));
		info.put("is_vip", "0");
		info.put("has_child", dept != null && store.find("departments", "parent_id", dept.optString("id")) != null ? "1" : "0");
		info.put("status", user.optString("status", "1"));
		info.put("is_admin", user.optString("is_admin", "0"));
		info.put("allow_emp_manage", user.optString("is_admin", "0"));
		for (JSONObject e : store.findAll("employees", "tenant_id", user.optString("tenant_id"))) {
			if ("1".equals(e.optString("is_admin"))) {
				info.put("admin_id", e.optString("id"));
				break;
			}
		}
		return info;
	}

	/**
	 * The user's location task from xloc_tasks (null when he has none), under the keys the client
	 * check's ext_data and HomeDataResponse read: status is the task type (0 locating forbidden,
	 * 1 and 2 reporting), weekid the work days from Monday.
	 */
	static JSONObject xlocTask(Store store, JSONObject user) throws JSONException {
		JSONObject task = store.find("xloc_tasks", "user_id", user.optString("id"));
		if (task == null) {
			return null;
		}
		String[][] keys = {{"taskid", "id"}, {"userid", "user_id"}, {"tenantid", "tenant_id"}, {"status", "task_type"},
				{"start_date", "start_date"}, {"end_date", "end_date"}, {"start_time", "start_time"},
				{"end_time", "end_time"}, {"inteval", "interval"}, {"loctype", "loc_type"}, {"weekid", "week_id"}};
		JSONObject out = new JSONObject();
		for (String[] k : keys) {
			out.put(k[0], task.optString(k[1]));
		}
		return out;
	}

	/** app_param: the "value" of each item of the app_params collection under its "key". */
	public static JSONObject appParam(Store store) throws JSONException {
		JSONObject out = new JSONObject();
		for (JSONObject p : store.list("app_params")) {
			out.put(p.optString("key"), p.opt("value"));
		}
		return out;
	}

	/** Unread counts and the latest notices of the user, from the notices collection. */
	static JSONObject messageCounts(Store store, JSONObject user) throws JSONException {
		JSONObject data = new JSONObject();
		String[][] counted = {{"bbs", "bbs"}, {"todo", "todo"}, {"blog", "blog"}, {"comment", "comment"}};
		for (String[] c : counted) {
			int unread = 0;
			JSONObject latest = null;
			for (JSONObject n : store.findAll("notices", "type", c[0])) {
				if (FileRoutes.forUser(n, user)) {
					if (!"1".equals(n.optString("read"))) {
						unread++;
					}
					if (latest == null || n.optString("time").compareTo(latest.optString("time")) > 0) {
						latest = n;
					}
				}
			}
			data.put(c[1] + "Count", String.valueOf(unread));
			data.put(c[1] + "Message", latest == null ? "" : latest.optString("title"));
			data.put(c[1] + "Time", latest == null ? "" : latest.optString("time"));
		}
		String[][] lists = {{"admin", "adminList"}, {"team", "fw365List"}, {"xms", "xmsList"}};
		for (String[] l : lists) {
			JSONArray items = new JSONArray();
			for (JSONObject n : store.findAll("notices", "type", l[0])) {
				if (FileRoutes.forUser(n, user) && !"1".equals(n.optString("read"))) {
					items.put(n);
				}
			}
			data.put(l[1], items);
		}
		return data;
	}

	/** Keeps the posted form with who sent it and when. */
	static String keep(Store store, String collection, JSONObject user, Request r) throws JSONException {
		JSONObject item = new JSONObject(r.form);
		item.put("user_id", user.optString("id"));
		item.put("time", BackendServer.formatTime(System.currentTimeMillis()));
		store.save(collection, item);
		return BackendServer.ok(null);
	}

	/**
	 * Makes a 4-digit code for the mobile and keeps it (valid 10 minutes); the stand-in's text
	 * message is a line on the server's console. Returns its keyid.
	 */
	static String sendCode(Store store, String mobile, String purpose) throws JSONException {
		JSONObject code = new JSONObject();
		code.put("mobile", mobile);
		code.put("purpose", purpose);
		code.put("code", String.valueOf(1000 + (int) (Math.random() * 9000)));
		code.put("expires", String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L));
		store.save("verify_codes", code);
		System.out.println("[backend] verify code for " + mobile + ": " + code.getString("code"));
		return code.getString("id");
	}

	static boolean checkCode(Store store, String keyId, String value) {
		JSONObject code = store.find("verify_codes", "id", keyId);
		return code != null && code.optString("code").equals(value.trim())
				&& Long.parseLong(code.optString("expires", "0")) > System.currentTimeMillis();
	}

	/**
	 * Whether the login's password is the stored one: sent encrypted with CryptoUtil (the login
	 * screens), or encoded one way with LoginUtils.encodeValue (the other-login screen), which the
	 * server encodes the stored password with to compare.
	 */
	static boolean passwordMatches(String sent, String stored) {
		String password = decrypt(sent);
		if (password != null && password.equals(stored)) {
			return true;
		}
		try {
			Class<?> c = Class.forName("com.wellavan.base.login.util.LoginUtils");
			return stored.length() > 0 && sent.equals(c.getMethod("encodeValue", String.class).invoke(null, stored));
		} catch (Throwable e) {
			return false;
		}
	}

	/** The login password as the app's CryptoUtil decrypts it; null when it does not decrypt. */
	static String decrypt(String encrypted) {
		// Reached by reflection, so this file stays in the build while the login code is not.
		try {
			Class<?> c = Class.forName("com.wellavan.base.login.util.CryptoUtil");
			Object util = c.getConstructor().newInstance();
			return (String) c.getMethod("decrypt", String.class).invoke(util, encrypted);
		} catch (Throwable e) {
			return null;
		}
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}
