package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.h5.H5PluginPage;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The notices menu (h5:) opened from its menu entry on the main screen, and plugins called the way
 * the page calls them: _cordovaNative.exec(service, action, callbackId, args) on the page's web
 * view, the answer coming back as cordova.callbackFromNative(...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5PageTest extends H5PluginPage {

	/** The page request carries the auth-code header, the x-token cookie and the app's user agent; the server serves it. File pages get no access to other origins. */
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
		assertFalse(page.sysWebView.getSettings().getAllowUniversalAccessFromFileURLs());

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

	/** Cache: a value saved by one call is read by the next; a key never saved answers ok without data. */
	@Test
	public void cachePluginsSaveAndReadBack() throws Exception {
		assertTrue(exec("WqSaveCacheData", new JSONObject().put("key", "k1").put("data", "v1"))
				.contains(",true,1,[{\"key\":\"k1\",\"data\":\"v1\"}]"));
		assertTrue(exec("WqGetCacheData", new JSONObject().put("key", "k1")).contains(",true,1,[{\"data\":\"v1\"}]"));
		assertTrue(exec("WqGetCacheData", new JSONObject().put("key", "none")).contains(",true,1,[]"));
	}

	/** System and device: time, the session's auth code, the screen; a bad call and an unknown service answer errors. */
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

	/** Title bar: WqTitleBar sets the title and right menu through UiHandler; a click on the menu answers the page. */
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
		Screens.tap(page.rightTV);
		assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"position\":\"add\""));
	}

	/** Pickers: the employee picker lists the company's people; the one tapped is the page's answer. */
	@Test
	public void employeePickerAnswersWithTheTappedEmployee() throws Exception {
		String id = send("WqEmployeeSelect", new JSONObject().put("aclType", "1"));
		DirectorySelectSingleModeActivity picker = Screens.open(DirectorySelectSingleModeActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.directoryselectsinglemode_lv);
		boolean listed = Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("王强");
			}
		});
		Screens.savePng(picker, new File("target/screens/h5-employee-picker.png"));
		assertTrue(Screens.texts(picker.getWindow().getDecorView()).toString(), listed);
		int row = -1;
		for (int i = 0; i < list.getCount() && row < 0; i++) {
			row = Screens.texts(list.getAdapter().getView(i, null, list)).contains("王强") ? i : -1;
		}
		Screens.tapRow(list, row);
		String js = answer(id);
		assertTrue(js, js.contains("\"" + id + "\",true,1,") && js.contains("\"id\":\"3003\""));
		assertTrue(picker.isFinishing());
	}

	/** Toast: the page's message shows as a toast and the call is not answered as an invalid action. */
	@Test
	public void uiToastShowsTheMessage() throws Exception {
		ShadowToast.reset();
		String id = send("WqUI", new JSONObject().put("flag", "toast").put("message", "已保存"));
		assertEquals("已保存", Screens.waitForToast());
		String js = web.getLastEvaluatedJavascript();
		assertFalse(js, js != null && js.contains("\"" + id + "\""));
	}

	/** Photos: a photo the page no longer wants is removed from the phone. */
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
}
