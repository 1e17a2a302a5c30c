package com.wellavan.lightapp.dailyreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's daily tab shows the feed from the server, newest first; a
 * pull down brings what was written since, scrolling to the end of the list the older pages (20
 * a page), as a finger drags the list.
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
		final DailyChannelFragment home = (DailyChannelFragment) main.loginDailyLay.fragments.get(0);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.listCallback != null && home.recordList.size() == 20;
			}
		}));
		assertEquals("早会纪要29", home.recordList.get(0).content);

		// a report written meanwhile comes with the next pull, on top
		write("2024-05-09 08:00:00", "今天开早会");
		drag(home.listView, 0.2f, 0.8f);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.recordList.size() == 21 && !home.listView.isRefreshing();
			}
		}));
		assertEquals("今天开早会", home.recordList.get(0).content);

		// scrolled to the end, the list loads the two seeded reports, older than all of these
		for (int i = 0; i < 30 && home.listView.getLastVisiblePosition() < home.listView.getCount() - 1; i++) {
			drag(home.listView, 0.8f, 0.2f);
		}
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

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void commentHintWithoutACommentTabHidesTheHint() throws Exception {
		// channels saved without the comment tab, and a comment not yet read
		FileUtil.writeText(PathConstants.dailyDir + "blogchannel_attent",
				"[{\"type\":0,\"name\":\"全部\",\"isdelete\":false},{\"type\":1,\"name\":\"日报\",\"isdelete\":true}]");
		server.store().save("notices", new JSONObject().put("type", "comment").put("title", "王强评论了你的日报")
				.put("time", "2026-04-28 09:00:00").put("read", "0"));
		final LoginMainActivity main = DailyLogin.mainScreen();
		final View hint = main.findViewById(R.id.id_dayly_rl_comment_count);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hint.isShown();
			}
		}));
		Screens.tap(hint);
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals(View.INVISIBLE, main.dailyHintImg.getVisibility());
		Screens.savePng(main, new File("target/screens/daily-comment-hint-tapped.png"));
	}

	/**
	 * A finger's slow drag down the list's middle from one height to another (as parts of the
	 * list's height), held still before it lifts (no fling).
	 */
	private static void drag(View list, float from, float to) throws Exception {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		View root = list.getRootView();
		float x = at[0] + list.getWidth() / 2f;
		float y0 = at[1] + list.getHeight() * from;
		float y1 = at[1] + list.getHeight() * to;
		long down = SystemClock.uptimeMillis();
		dispatch(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			dispatch(root, MotionEvent.obtain(down, down + i * 40, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / steps, 0));
		}
		dispatch(root, MotionEvent.obtain(down, down + steps * 40 + 300, MotionEvent.ACTION_MOVE, x, y1, 0));
		dispatch(root, MotionEvent.obtain(down, down + steps * 40 + 350, MotionEvent.ACTION_UP, x, y1, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Screens.settle();
	}

	private static void dispatch(View root, MotionEvent event) {
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	private void write(String time, String content) throws Exception {
		JSONObject blog = new JSONObject(server.store().find("blogs", "id", "9202").toString());
		blog.remove("id");
		server.store().save("blogs", blog.put("publish_time", time).put("content", content));
	}
}
