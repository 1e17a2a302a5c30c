package com.wellavan.lightapp.dailyreport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.util.SearchHistory;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily report tests' way in: "admin" of "demo" logged in (TestSession), the main screen open
 * on its daily tab, and every screen the test opens closed again afterwards, with the module's
 * per-process stores (ReportCache, SearchHistory) forgotten so no test sees another's.
 */
public final class DailyLogin {

	private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<ActivityController<? extends Activity>>();

	/** The daily menu: the tab shows reports where the login menus give it VIEW. */
	private static final String DAILY_MENU = "5743865903900146783";

	private DailyLogin() {
	}

	/**
	 * Logs in and opens the main screen on its daily tab; with daily the login menus carry the
	 * daily menu with VIEW (id 5743865903900146783, hidden from the grid), which the tab asks for.
	 */
	public static LoginMainActivity mainScreen(BackendServer server, boolean daily) throws Exception {
		forgetStores();
		// a fresh process knows no menus before the login (LoginConfig keeps them)
		LoginConfig.getInstance().menuItemsById.remove(DAILY_MENU);
		LoginConfig.getInstance().hiddenMenuItems.remove(DAILY_MENU);
		if (daily) {
			JSONObject menu = new JSONObject().put("id", DAILY_MENU).put("name", "日报").put("url", "")
					.put("icon", "").put("ops", "VIEW").put("maxver", "0.0.1");
			server.store().save("menus", new JSONObject().put("id", "g9").put("name", "日报").put("icon", "")
					.put("menu", new JSONArray().put(menu)));
		}
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		LoginMainActivity main = open(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()));
		main.findViewById(R.id.cmb_rl_daily).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** Opens the screen with the intent the app started it with. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent);
		OPEN.add(screen);
		return screen.setup().get();
	}

	/** Closes what was opened, newest first, and ends the session (call in @After). */
	public static void close() throws Exception {
		for (int i = OPEN.size() - 1; i >= 0; i--) {
			try {
				OPEN.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen the test already finished
			}
		}
		OPEN.clear();
		TestSession.stop();
		forgetStores();
	}

	private static void forgetStores() throws Exception {
		for (Class<?> store : new Class<?>[] {ReportCache.class, SearchHistory.class}) {
			TestSession.clear(store, "instance", null);
		}
	}
}
