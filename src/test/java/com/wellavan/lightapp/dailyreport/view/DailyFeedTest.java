package com.wellavan.lightapp.dailyreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.DailyLogin;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Issue 17, job 1: the main screen's daily tab shows the feed from the server, newest first; a
 * pull brings what was written since, the end of the list the older pages (20 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFeedTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSession.start();
	}

	@After
	public void closeScreens() throws Exception {
		DailyLogin.close();
	}

	@Test
	public void feedRefreshesAndLoadsOlderPages() throws Exception {
		for (int i = 10; i < 30; i++) {
			write("2024-05-08 08:" + i + ":00", "早会纪要" + i);
		}
		LoginMainActivity main = DailyLogin.mainScreen();
		final DailyNewsFragment2 home = (DailyNewsFragment2) main.loginDailyLay.fragments.get(0);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.listCallback != null && home.recordList.size() == 20;
			}
		}));
		assertEquals("早会纪要29", home.recordList.get(0).content);

		// a report written meanwhile comes with the next pull, on top
		write("2024-05-09 08:00:00", "今天开早会");
		home.listView.startRefresh();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.recordList.size() == 21 && !home.listView.isRefreshing();
			}
		}));
		assertEquals("今天开早会", home.recordList.get(0).content);

		// scrolled to the end, the list loads the two seeded reports, older than all of these
		int rows = home.listView.getAdapter().getCount();
		home.listView.onScroll(home.listView, rows - 5, 5, rows);
		home.listView.onScrollStateChanged(home.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.recordList.size() == 23;
			}
		}));
		assertEquals("9201", home.recordList.get(22).id);
		assertEquals(23, home.listCallback.getCount());
	}

	@Test
	public void withoutTheDailyViewRightTheTabShowsNoReports() throws Exception {
		// a company whose menus lack the daily menu
		server.store().remove("menus", "id", "g17");
		LoginMainActivity main = DailyLogin.mainScreen();
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_daily_tv_noauth).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.id_daily_ll_container).getVisibility());
	}

	private void write(String time, String content) throws Exception {
		JSONObject blog = new JSONObject(server.store().find("blogs", "id", "9202").toString());
		blog.remove("id");
		server.store().save("blogs", blog.put("publish_time", time).put("content", content));
	}
}
