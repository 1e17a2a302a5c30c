package com.wellavan.lightapp.dailyreport;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.util.SearchHistory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The daily report tests' way in: "admin" of "demo" logged in (TestSession) with the seed's menus
 * (the daily menu 5743865903900146783 with VIEW, hidden from the grid), the main screen open on its
 * daily tab; the module's per-process stores (ReportCache, SearchHistory) are forgotten so no test
 * sees another's.
 */
public final class DailyLogin {

	/** The daily menu: the tab shows reports where the login menus give it VIEW. */
	static final String DAILY_MENU = "5743865903900146783";

	private DailyLogin() {
	}

	/** Logs in and opens the main screen, then taps its daily tab. */
	public static LoginMainActivity mainScreen() throws Exception {
		forgetStores();
		// a fresh process knows no menus before the login (LoginConfig keeps them)
		LoginConfig.getInstance().menuItemsById.remove(DAILY_MENU);
		LoginConfig.getInstance().hiddenMenuItems.remove(DAILY_MENU);
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		Screens.tap(main.findViewById(R.id.cmb_rl_daily));
		return main;
	}

	/** Ends the session (call in @After). */
	public static void close() throws Exception {
		TestSession.stop();
		forgetStores();
	}

	private static void forgetStores() throws Exception {
		for (Class<?> store : new Class<?>[] {ReportCache.class, SearchHistory.class}) {
			TestSession.clear(store, "instance", null);
		}
	}
}
