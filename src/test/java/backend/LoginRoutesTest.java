package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.wellavan.base.login.request.PersonInfoResponse;
import com.wellavan.base.login.request.SaveShortMenuRequest;
import com.wellavan.compons.model.BaseInfo;
import com.welmerex.gaea.client.base.ExmobiApp;

import backend.routes.LoginRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The start's paths of the backend stand-in, met with the app's own requests and reply parsers
 * where they are in the build. The app's transport (HttpUtils), its server setting
 * (GlobalSettings) and its login cipher (CryptoUtil) are not in the build yet, so the requests
 * go over plain HTTP to the server's free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExmobiApp.class)
public class LoginRoutesTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void wrongLoginsAreRefusedWithTheServersMessage() throws Exception {
		JSONObject noCompany = post(login("nosuch", "admin", encrypt("123456")));
		assertEquals("0", noCompany.getString("code"));
		assertEquals("企业编码不存在", noCompany.getString("message"));

		JSONObject wrongPassword = post(login("demo", "admin", encrypt("654321")));
		assertEquals("0", wrongPassword.getString("code"));
		assertEquals("账号或密码错误", wrongPassword.getString("message"));
		assertFalse(wrongPassword.has("error_code"));
	}

	@Test
	public void aGoodLoginEndsAtTheLeaseScreen() throws Exception {
		assumeTrue("CryptoUtil is not in the build yet", cipher() != null);
		JSONObject lease = post(login("DEMO", "admin", encrypt("123456")));
		assertEquals("0", lease.getString("code"));
		assertEquals("E001", lease.getString("error_code"));
		assertEquals("1001", lease.getString("tenantId"));
		assertEquals("1", lease.getString("isAdmin"));
	}

	@Test
	public void theLeaseScreenGetsTheTenantsManager() throws Exception {
		BaseInfo manager = request(6, LoginRoutes.MANAGER);
		manager.getAttributes().put("params.tenantId", "1001");
		PersonInfoResponse contact = new PersonInfoResponse();
		assertTrue(contact.accepts(post(manager).toString()));
		assertEquals("1", contact.code);
		assertEquals("王经理", contact.name);
		assertEquals("13900000001", contact.mobile);

		manager.getAttributes().put("params.tenantId", "999");
		assertTrue(contact.accepts(post(manager).toString()));
		assertEquals("0", contact.code);
	}

	@Test
	public void aSavedShortMenuIsReadBackByTheClientCheck() throws Exception {
		String menus = "[{\"id\":\"m201\"},{\"id\":\"m303\"}]";
		JSONObject saved = post(new SaveShortMenuRequest("token-1", menus));
		assertEquals("1", saved.getString("code"));

		BaseInfo check = request(26, LoginRoutes.CLIENT_CHECK);
		check.getExtras().put("auth-code", "token-1");
		JSONObject auth = post(check).getJSONObject("data").getJSONObject("auth_data");
		assertEquals(menus, auth.getString("user_short_menu"));
	}

	private static BaseInfo login(String company, String account, String password) {
		BaseInfo request = request(1, LoginRoutes.LOGIN);
		request.getAttributes().put("params.companyCode", company);
		request.getAttributes().put("params.account", account);
		request.getAttributes().put("params.password", password);
		request.getAttributes().put("params.loginType", "1");
		return request;
	}

	/** ClientAuthRequest and the others are not written yet: a plain request on their path. */
	private static BaseInfo request(int code, String path) {
		BaseInfo request = new PathRequest(code, path);
		request.getExtras().put("Content-Type", "application/x-www-form-urlencoded");
		return request;
	}

	static class PathRequest extends BaseInfo {
		PathRequest(int code, String path) {
			super(code);
			label = path;
		}
	}

	/** The password as the login screen sends it, through the app's CryptoUtil when it is there. */
	private static String encrypt(String password) throws Exception {
		Object cipher = cipher();
		return cipher == null ? password
				: (String) cipher.getClass().getMethod("encrypt", String.class).invoke(cipher, password);
	}

	private static Object cipher() {
		try {
			return Class.forName("com.wellavan.base.login.util.CryptoUtil").getConstructor().newInstance();
		} catch (Throwable e) {
			return null;
		}
	}

	/** Posts the request as the app's executors do: base URL + label, extras as headers, form. */
	private JSONObject post(BaseInfo request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + request.getLabel()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		for (Map.Entry<String, String> h : new HashMap<String, String>(request.getExtras()).entrySet()) {
			c.setRequestProperty(h.getKey(), h.getValue());
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> p : request.getAttributes().entrySet()) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		try {
			return new JSONObject(new String(BackendServer.readAll(in), "UTF-8"));
		} finally {
			in.close();
		}
	}
}
