package com.wellavan.base.login;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.request.LoginResponse;
import com.wellavan.base.login.request.UserLoginResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import backend.BackendServer;
import backend.Store;
import backend.routes.FileRoutes;
import backend.routes.LoginRoutes;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Shared fixture for tests that begin behind login (the stand-in server answers every good login
 * with the lapsed lease, so a run reaches the main screen only this way):
 * <ul>
 * <li>{@link #start()} starts the backend stand-in on a free port and points the app at it the way
 * the login screen's server panel does (GlobalSettings.getSettings(): host, port, save());</li>
 * <li>{@link #login(String, String)} stores the session for a seeded employee the way a good login
 * does: the reply body goes through UserLoginResponse (LoginConfig, token, menus and app_param
 * files), the account goes into the preferences as LoginHomeHandler saves it;</li>
 * <li>{@link #mainIntent(Context)} is the intent LoginHomeActivity.onLoginSuccess starts the main
 * screen with; {@link #stop()} ends the server (call it in @After).</li>
 * </ul>
 */
public final class TestSession {
	private static BackendServer server;
	/** The login reply as the login handler read it (base info and notice for the main screen). */
	private static UserLoginResponse session;
	private static SecurityManager previousSecurity;

	private TestSession() {
	}

	/** Starts the server on a free port and makes it the app's server; returns it. */
	public static BackendServer start() throws Exception {
		server = new BackendServer();
		int port = server.start(0);
		Context app = RuntimeEnvironment.getApplication();
		// the offline store is opened for the user of the test that opened it first
		clear(OfflineDataManager2.class, "instance", null);
		GlobalSettings.getInstance().init(app);
		SettingsFile settings = GlobalSettings.getSettings();
		settings.host = "127.0.0.1";
		settings.port = String.valueOf(port);
		settings.useHttps = false;
		settings.save();
		// the phone's own setting: mock locations off
		Settings.Secure.putString(app.getContentResolver(), "mock_location", "0");
		// the app ends its process on some paths (a screen resumed without the main screen under
		// it, a restart): in a test that is a failure of that test, not the end of the test run
		previousSecurity = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("the app asked to end the process (" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		return server;
	}

	/** Sets the field of owner (null: a static field) to null: a per-process store is opened anew. */
	public static void clear(Class<?> type, String field, Object owner) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(owner, null);
	}

	public static void stop() {
		System.setSecurityManager(previousSecurity);
		ExmobiApp.activities.clear();
		// the bus outlives the test: the screens it opened must not receive the next test's events
		EventCenter.getInstance().deleteObservers();
		session = null;
		// the app's store outlives the test: the next test's app starts with no account saved
		AppHelper.removeValues(RuntimeEnvironment.getApplication(), new ArrayList<String>(
				java.util.Arrays.asList("_loginCompany", "_loginAccount", "_loginPassword", "_loginType")));
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Stores the session of the employee with this account in the company with this code (the seed
	 * has company "demo", accounts "admin", "lina", "wangqiang", password "123456").
	 */
	public static JSONObject login(String companyCode, String account) throws Exception {
		Store store = server.store();
		JSONObject company = LoginRoutes.companyByCode(store, companyCode);
		JSONObject employee = null;
		for (JSONObject e : store.findAll("employees", "tenant_id", company.optString("id"))) {
			if (e.optString("account").equals(account)) {
				employee = e;
			}
		}
		long now = System.currentTimeMillis();
		String token = server.newSession(employee);
		String menus = Store.array(store.list("menus")).toString();
		JSONObject data = new JSONObject();
		data.put("first", "0");
		data.put("name", employee.optString("name"));
		data.put("tenantid", company.optString("id"));
		data.put("datetime", String.valueOf(now));
		data.put("baseinfo", LoginRoutes.baseInfo(store, employee));
		data.put("images_url", server.baseUrl() + FileRoutes.IMAGES_PATH);
		data.put("upload_url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		// a dealer's own user (origin type 1) carries the dealer as its origin
		data.put("sessionparm", new JSONObject().put("userid", employee.optString("id"))
				.putOpt("origintype", employee.opt("origin_type")).putOpt("originid", employee.opt("origin_id")));
		data.put("menus", menus);
		data.put("user_short_menu", employee.optString("user_short_menu", ""));
		data.put("app_param", LoginRoutes.appParam(store).toString());
		data.put("im_enable", "0");
		data.put("auth-code", token);
		data.put("zk_token", token);
		data.put("zk_retoken", "r" + token);
		data.put("zk_expiretime", String.valueOf(now + 2 * 3600 * 1000L));
		JSONObject reply = new JSONObject().put("code", "2").put("message", "").put("data", data);
		session = new UserLoginResponse();
		if (!session.accepts(reply.toString())) {
			throw new IllegalStateException("the login reply did not parse");
		}
		// the main screen's client check (LoginMessageHandler, every 12 hours) keeps the push
		// server's address: the session of a user who has run one carries it, as the stand-in
		// answers it (the check's auth_data: the login's values and new_pnsurl)
		JSONObject check = new JSONObject(data.toString()).put("new_pnsurl", server.baseUrl());
		new LoginResponse().parse(new JSONObject().put("code", "2").put("data", new JSONObject()
				.put("auth_data", check)).toString());
		ArrayList<KeyValueItem> saved = new ArrayList<KeyValueItem>();
		saved.add(new KeyValueItem("_loginCompany", companyCode));
		saved.add(new KeyValueItem("_loginAccount", account));
		saved.add(new KeyValueItem("_loginPassword", employee.optString("password")));
		saved.add(new KeyValueItem("_loginType", "1"));
		AppHelper.saveValues(RuntimeEnvironment.getApplication(), saved);
		return employee;
	}

	/** Downloads the offline data the way the app does (CustomerLoader); returns whether it loaded. */
	public static boolean downloadOfflineData() throws Exception {
		final int[] loaded = { -1 };
		CustomerLoader.load(RuntimeEnvironment.getApplication(), true, new CustomerLoader.LoadCallback() {
			@Override
			public void onLoadFinished(int result) {
				loaded[0] = result;
			}
		});
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loaded[0] == 1;
			}
		});
	}

	/**
	 * Opens the main screen the way the login screen does after a good login (the first screen of
	 * the app's stack); the screens it starts as it opens are passed over.
	 */
	public static LoginMainActivity openMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ExmobiApp.activities.clear();
		LoginMainActivity main = org.robolectric.Robolectric.buildActivity(LoginMainActivity.class, mainIntent(app))
				.setup().get();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** The intent the login screen opens the main screen with after a good login. */
	public static Intent mainIntent(Context context) {
		UserLoginResponse info = session != null ? session : new UserLoginResponse();
		Intent intent = new Intent().setClassName(context, "com.wellavan.base.login.LoginMainActivity");
		intent.putExtra("mydatainfoObj", info.baseInfo);
		intent.putExtra("isfirst", false);
		intent.putExtra("isNeedMofifyPwd", "111111".equals(AppHelper.getString2(context, "_loginPassword", "")));
		intent.putExtra("noticemsgInfo", info.noticeMsg);
		return intent;
	}
}
