package com.wellavan.lightapp.dailyreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Job 1 of issue 17: the main screen's daily tab shows the feed from the server; a pull loads the
 * newer reports, the end of the list the older ones. The user may see reports through the hidden
 * daily menu (id 5743865903900146783, VIEW), given with the login menus.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFeedTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void openDailyTab() throws Exception {
		server = TestSession.start();
		allowDaily(server);
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		main.findViewById(R.id.cmb_rl_daily).performClick();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	/** The daily menu with VIEW, hidden from the grid (maxver below any version). */
	static void allowDaily(BackendServer server) throws Exception {
		JSONObject daily = new JSONObject().put("id", "5743865903900146783").put("name", "日报").put("url", "")
				.put("icon", "").put("ops", "VIEW").put("maxver", "0.0.1");
		JSONObject group = new JSONObject().put("id", "g9").put("name", "日报").put("icon", "")
				.put("menu", new JSONArray().put(daily));
		server.store().save("menus", group);
	}

	@Test
	public void feedShowsReportsAndRefreshesAndLoadsOlder() throws Exception {
		final DailyNewsFragment2 home = (DailyNewsFragment2) main.loginDailyLay.fragments.get(0);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.listCallback != null && home.listCallback.getCount() == 2;
			}
		}));
		// newest first
		assertEquals("王强", home.recordList.get(0).publishName);
		assertEquals("9201", home.recordList.get(1).id);

		// a report written meanwhile comes with the next pull
		JSONObject fresh = new JSONObject(server.store().find("blogs", "id", "9202").toString());
		fresh.remove("id");
		fresh.put("publish_time", "2024-05-08 08:00:00").put("content", "今天开早会");
		server.store().save("blogs", fresh);
		home.listView.startRefresh();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.recordList.size() == 3;
			}
		}));
		assertEquals("今天开早会", home.recordList.get(0).content);

		// older than the last one there is nothing: the list says so and keeps its three
		new ReportListLoadMoreListener((DailyReportHandler2) home.uiHandler).onLoadMore();
		Screens.settle();
		assertEquals(3, home.recordList.size());
		assertEquals(3, home.listCallback.getCount());
	}

	@Test
	public void feedWithoutViewRightShowsNoReports() throws Exception {
		server.store().remove("menus", "id", "g9");
		TestSession.login("demo", "admin");
		LoginMainActivity other = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		assertEquals(android.view.View.VISIBLE, other.findViewById(R.id.id_daily_tv_noauth).getVisibility());
	}
}
