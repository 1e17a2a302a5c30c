package com.wellavan.h5;

import static org.robolectric.Shadows.shadowOf;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;

import backend.BackendServer;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * An H5 menu page (the notices, 通知公告) opened from its menu entry on the main screen behind the
 * login of "admin" of "demo"; its plugins are called the way the page's script calls them,
 * _cordovaNative.exec(service, action, callbackId, args), and answer with
 * cordova.callbackFromNative(callbackId, ...) evaluated in the page.
 */
public abstract class H5PluginPage {

	protected BackendServer server;
	protected LoginMainActivity main;
	protected WqCordovaActivity page;
	protected ShadowWebView web;
	private ActivityController<WqCordovaActivity> pageController;
	private int calls;

	@Before
	public void openPage() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Screens.openMenu(main, "通知公告");
		pageController = Robolectric.buildActivity(WqCordovaActivity.class,
				Screens.parcelled(Screens.waitForStartOf(WqCordovaActivity.class))).setup();
		page = pageController.get();
		web = shadowOf((android.webkit.WebView) page.findViewById(R.id.wqh5_webview));
		Screens.settle();
	}

	@After
	public void closePage() {
		try {
			// the page's plugins get onDestroy (a locator stops, observers go)
			pageController.pause().stop().destroy();
		} finally {
			TestSession.stop();
		}
	}

	/** The plugin the page's web view made for the service (made on its first call). */
	protected CordovaPlugin plugin(String service) {
		CordovaWebViewImpl view = ReflectionHelpers.getField(page, "appView");
		return view.getPlugin(service);
	}

	/** Calls the plugin as a page does; returns the callback id. */
	protected String send(String service, Object arg) {
		String id = service + (++calls);
		SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) web
				.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME);
		bridge.exec(service, "", id, new JSONArray().put(String.valueOf(arg)).toString());
		return id;
	}

	/** Waits (bounded) for the page to be answered on the callback id; the answer's JS, or null. */
	protected String answer(final String id) throws Exception {
		boolean answered = Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = web.getLastEvaluatedJavascript();
				return js != null && js.contains("(\"" + id + "\",");
			}
		});
		return answered ? web.getLastEvaluatedJavascript() : null;
	}

	/** Calls the plugin and waits for its answer. */
	protected String exec(String service, Object arg) throws Exception {
		return answer(send(service, arg));
	}
}
