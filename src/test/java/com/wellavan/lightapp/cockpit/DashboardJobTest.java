package com.wellavan.lightapp.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * The dashboard: its menu 业绩驾驶舱 (the menu function startMyData) opens the dashboard's web screen
 * on the app's server with the session's token, a page link with a title opens a further
 * dashboard screen, and its full-screen button opens the full-screen detail of the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

	private BackendServer server;
	private Application app;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "lina");
		app = RuntimeEnvironment.getApplication();
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup().get();
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dashboardOpensFromTheMenuAndServesItsWebScreens() throws Exception {
		Screens.openMenu(main, "业绩驾驶舱");
		// as Screens.open, keeping the controller to close the screen at the end
		Intent open = Screens.parcelled(Screens.waitForStartOf(CockpitMainActivity.class));
		assertEquals(CockpitMainActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<CockpitMainActivity> screen = Robolectric.buildActivity(CockpitMainActivity.class, open).setup();
		Screens.settle();
		CockpitMainActivity dashboard = screen.get();
		Screens.savePng(dashboard, new File("target/screens/dashboard-main.png"));
		assertEquals("业绩驾驶舱", ((TextView) dashboard.findViewById(R.id.cockpit_topbar_tv_center)).getText().toString());
		ShadowWebView web = shadowOf(dashboard.webView);
		String token = LoginConfig.getInstance().getToken(app);
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(server.baseUrl() + "/sysapp/achievement/h5/v3/index.html?"));
		assertEquals(token, web.getLastAdditionalHttpHeaders().get("auth-code"));
		String cookie = CookieManager.getInstance().getCookie(web.getLastLoadedUrl());
		assertTrue(cookie, cookie.contains("x-token=" + LoginConfig.getInstance().getZkToken(app)));
		// the share/full-screen button shows only on screens opened from a page link
		assertEquals(View.GONE, dashboard.findViewById(R.id.cockpit_topbar_img_right).getVisibility());

		// a link of the page that carries a title opens a further dashboard screen
		shadowOf(app).clearNextStartedActivities();
		web.getWebViewClient().shouldOverrideUrlLoading(dashboard.webView,
				server.baseUrl() + "/sysapp/achievement/h5/v3/detail.html?dept=2001&title=%E9%94%80%E5%94%AE%E6%98%8E%E7%BB%86");
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(CockpitMainActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("销售明细", link.getStringExtra("title"));
		CockpitMainActivity detail = Robolectric.buildActivity(CockpitMainActivity.class, Screens.parcelled(link)).setup().get();
		Screens.settle();
		Screens.savePng(detail, new File("target/screens/dashboard-link.png"));
		View full = detail.findViewById(R.id.cockpit_topbar_img_right);
		assertEquals(View.VISIBLE, full.getVisibility());

		// the full-screen button shows the same page without the title bar
		Screens.tap(full);
		Intent fullIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(CockpitFullDetailActivity.class.getName(), fullIntent.getComponent().getClassName());
		assertTrue(fullIntent.getStringExtra("openurl").contains("fullscreen=true"));
		CockpitFullDetailActivity fullScreen = Robolectric.buildActivity(CockpitFullDetailActivity.class, Screens.parcelled(fullIntent)).setup().get();
		Screens.settle();
		Screens.savePng(fullScreen, new File("target/screens/dashboard-full.png"));
		assertEquals(View.GONE, fullScreen.findViewById(R.id.cockpit_id_main_topbar).getVisibility());
		ShadowWebView fullWeb = shadowOf((WebView) fullScreen.findViewById(R.id.cockpit_main_id_webview));
		assertTrue(fullWeb.getLastLoadedUrl(), fullWeb.getLastLoadedUrl().startsWith(server.baseUrl() + "/sysapp/achievement/h5/v3/detail.html?dept=2001"));
		assertNotNull(fullWeb.getJavascriptInterface("cockpit"));
		screen.pause().stop().destroy();
	}

	/**
	 * The page's own links: "ask a question" opens its own dashboard screen under its title, any
	 * other link loads in place.
	 */
	@Test
	public void pageLinksOpenTheAskScreenOrLoadInPlace() throws Exception {
		Screens.openMenu(main, "业绩驾驶舱");
		CockpitMainActivity dashboard = Screens.open(CockpitMainActivity.class);
		ShadowWebView web = shadowOf(dashboard.webView);

		web.getWebViewClient().shouldOverrideUrlLoading(dashboard.webView, server.baseUrl() + "/sysapp/achievement/h5/v3/question.html");
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(CockpitMainActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(app.getString(R.string.cockpit_title_2), ask.getStringExtra("title"));

		String month = server.baseUrl() + "/sysapp/achievement/h5/v3/month.html";
		web.getWebViewClient().shouldOverrideUrlLoading(dashboard.webView, month);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(month, web.getLastLoadedUrl());
	}

	/** The full-screen button tapped twice opens the same page twice, with one fullscreen parameter. */
	@Test
	public void fullScreenButtonTappedTwiceOpensTheSamePage() throws Exception {
		Screens.openMenu(main, "业绩驾驶舱");
		CockpitMainActivity dashboard = Screens.open(CockpitMainActivity.class);
		shadowOf(dashboard.webView).getWebViewClient().shouldOverrideUrlLoading(dashboard.webView,
				server.baseUrl() + "/sysapp/achievement/h5/v3/detail.html?dept=2001&title=%E9%94%80%E5%94%AE%E6%98%8E%E7%BB%86");
		CockpitMainActivity detail = Screens.open(CockpitMainActivity.class);
		View full = detail.findViewById(R.id.cockpit_topbar_img_right);
		Screens.tap(full);
		String first = shadowOf(app).getNextStartedActivity().getStringExtra("openurl");
		Screens.tap(full);
		assertEquals(first, shadowOf(app).getNextStartedActivity().getStringExtra("openurl"));
	}

	/** A page link whose title ends in a percent sign still opens its dashboard screen. */
	@Test
	public void linkWithAPercentSignInItsTitleOpensItsScreen() throws Exception {
		Screens.openMenu(main, "业绩驾驶舱");
		CockpitMainActivity dashboard = Screens.open(CockpitMainActivity.class);
		shadowOf(dashboard.webView).getWebViewClient().shouldOverrideUrlLoading(dashboard.webView,
				server.baseUrl() + "/sysapp/achievement/h5/v3/detail.html?dept=2001&title=100%");
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(CockpitMainActivity.class.getName(), link.getComponent().getClassName());
	}
}
