package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.h5.contacts.acty.DirectorySelectMultiModeByIdsActivity;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;

import backend.BackendServer;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Issue 22: the notices menu (h5:) opened from the main screen through ScriptExecutor.startH5Page,
 * and plugins called the way a page calls them: _cordovaNative.exec(service, action, callbackId,
 * args) on the page's web view, the answer coming back as cordova.callbackFromNative(...).
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

	private BackendServer server;
	private WqCordovaActivity page;
	private ShadowWebView web;
	private int calls;

	@Before
	public void openNoticePage() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MenuItem notices = LoginConfig.getInstance().menuItemsById.get("m303");
		ScriptExecutor.executeScript(main, "script:Util.startH5Page('" + notices.url + "')", notices);
		Intent opened = Screens.waitForStart();
		page = Robolectric.buildActivity(WqCordovaActivity.class, opened).setup().get();
		web = shadowOf(page.sysWebView);
		Screens.settle();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	/** Job 1: the page request carries the auth-code header, the x-token cookie and the app's user agent; the server serves it. */
	@Test
	public void menuPageLoadsWithAuthCodeCookieAndUserAgent() throws Exception {
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/app/bbs/v2/h5/notice_list.html?t="));
		String token = LoginConfig.getInstance().getToken(page);
		Map<String, String> headers = web.getLastAdditionalHttpHeaders();
		assertEquals(token, headers.get("auth-code"));
		String cookie = CookieManager.getInstance().getCookie(url);
		assertTrue(cookie, cookie.contains("x-token=" + LoginConfig.getInstance().getZkToken(page)));
		String agent = page.sysWebView.getSettings().getUserAgentString();
		assertTrue(agent, agent.contains(" WqAc/" + token));

		// the request the web view sends with them
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("auth-code", headers.get("auth-code"));
		c.setRequestProperty("Cookie", cookie);
		c.setRequestProperty("User-Agent", agent);
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		String html = body.toString("UTF-8");
		assertTrue(html, html.contains("通知公告"));
		JSONObject seeded = server.store().findAll("notices", "type", "bbs").get(0);
		assertTrue(html, html.contains(seeded.optString("title")));
	}

	/** Job 2, cache: a value saved by one call is read by the next; a key never saved answers ok without data. */
	@Test
	public void cachePluginsSaveAndReadBack() throws Exception {
		assertTrue(exec("WqSaveCacheData", new JSONObject().put("key", "k1").put("data", "v1"))
				.contains(",true,1,[{\"key\":\"k1\",\"data\":\"v1\"}]"));
		assertTrue(exec("WqGetCacheData", new JSONObject().put("key", "k1")).contains(",true,1,[{\"data\":\"v1\"}]"));
		assertTrue(exec("WqGetCacheData", new JSONObject().put("key", "none")).contains(",true,1,[]"));
	}

	/** Job 2, system and device: time, the session's auth code, the screen; a bad call and an unknown service answer errors. */
	@Test
	public void systemAndDevicePluginsAnswer() throws Exception {
		String time = exec("WqSystem", new JSONObject().put("operation", "AllInfo"));
		assertTrue(time, time.contains(",true,1,") && time.contains("\"timestamp\"") && time.contains("\"time\""));
		String auth = exec("WqGetAuthCode", new JSONObject());
		assertTrue(auth, auth.contains("\"auth_code\":\"" + LoginConfig.getInstance().getToken(page) + "\""));
		String width = exec("WqDevice", new JSONObject().put("operation", "ScreenWidth"));
		assertTrue(width, width.contains(",true,1,[{\"ScreenWidth\":"));
		assertTrue(exec("WqDevice", "").contains(",false,"));
		assertTrue(exec("WqNoSuchPlugin", new JSONObject()).contains(",false,"));
	}

	/** Job 2, title bar: WqTitleBar sets the title and right menu through UiHandler; a click on the menu answers the page. */
	@Test
	public void titleBarShowsTitleAndMenuAndAnswersItsClick() throws Exception {
		JSONArray right = new JSONArray().put(new JSONObject().put("id", "add").put("menuName", "新增"));
		send("WqTitleBar", new JSONObject().put("title", "我的公告").put("rightMenu", right.toString()));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "我的公告".equals(page.titleView.getText().toString());
			}
		}));
		assertEquals("新增", page.rightTV.getText().toString());
		page.rightTV.performClick();
		Screens.settle();
		assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"position\":\"add\""));
	}

	/** Job 2, pickers: the employee picker opens the directory picker, its result is the page's answer; the multi picker opens with the allowed ids. */
	@Test
	public void employeePickerAnswersWithTheChosenEmployee() throws Exception {
		String id = send("WqEmployeeSelect", new JSONObject().put("aclType", "0"));
		Intent picker = Screens.waitForStart();
		assertEquals(DirectorySelectSingleModeActivity.class.getName(), picker.getComponent().getClassName());

		EmployeeInfo chosen = new EmployeeInfo();
		chosen.id = "e7";
		chosen.name = "王强";
		ResultEvent event = new ResultEvent();
		event.requestId = ((com.wellavan.h5.contacts.WqEmployeeSelect) ((CordovaWebViewImpl) page.appView)
				.getPlugin("WqEmployeeSelect")).requestId;
		event.data = chosen;
		EventCenter.getInstance().notifyObservers(event);
		Screens.settle();
		String js = web.getLastEvaluatedJavascript();
		assertTrue(js, js.contains("\"" + id + "\",true,1,") && js.contains("\"id\":\"e7\""));

		// the multi picker limited to given ids opens its own screen with them
		send("WqEmployeeSelectMore", new JSONObject().put("allCanSelectIds", "e7,e8"));
		picker = Screens.waitForStart();
		assertEquals(DirectorySelectMultiModeByIdsActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("e7,e8", picker.getStringExtra("allCanSelectIds"));
	}

	/** Job 2, photos: a photo the page no longer wants is removed from the phone. */
	@Test
	public void photoDeleteRemovesTheFile() throws Exception {
		final File photo = File.createTempFile("h5photo", ".jpg");
		send("WqPhotoDelete", new JSONObject().put("path", photo.getAbsolutePath()));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !photo.exists();
			}
		}));
	}

	/** Calls the plugin as a page does and waits for its answer (the JS the page is given). */
	private String exec(String service, Object arg) throws Exception {
		final String id = send(service, arg);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = web.getLastEvaluatedJavascript();
				return js != null && js.contains("\"" + id + "\"");
			}
		});
		return web.getLastEvaluatedJavascript();
	}

	private String send(String service, Object arg) {
		String id = service + (++calls);
		SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) web
				.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME);
		bridge.exec(service, "", id, new JSONArray().put(String.valueOf(arg)).toString());
		return id;
	}
}
