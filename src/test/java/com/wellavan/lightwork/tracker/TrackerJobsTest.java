package com.wellavan.lightwork.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.tracker.model.TrackerListAdapter;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Staff tracking, behind the login of "admin" of "demo": from the menu 员工位置
 * the list of the company's staff, one person's map, and a day of her history picked from the
 * map's history list, from the points the stand-in keeps in "locations" (李娜 3002: three on
 * 2026-12-01, one on 2026-12-02; 王强 3003: none).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackerJobsTest {

	private LoginMainActivity main;
	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/** The list shows the staff; a person opens her map; a day picked from her history shows its route. */
	@Test
	public void listMapAndADayOfHistory() throws Exception {
		Screens.openMenu(main, "员工位置");
		TrackerMainActivity home = Screens.open(TrackerMainActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.tracker_listView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rowOf(list, "李娜") >= 0 && rowOf(list, "王强") >= 0;
			}
		}));
		assertTrue(Screens.waitFor(shows(home, "共3人")));
		Screens.savePng(home, new File("target/screens/tracker-list.png"));

		Screens.tapRow(list, rowOf(list, "李娜") + list.getHeaderViewsCount());
		final TrackerMapActivity map = Screens.open(TrackerMapActivity.class);
		assertEquals("3002", map.getIntent().getStringExtra("userid"));
		assertTrue(Screens.waitFor(shows(map, "李娜的轨迹")));
		Screens.savePng(map, new File("target/screens/tracker-map.png"));

		Screens.tap(map.findViewById(R.id.tracker_map_notes_history));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return shown != null && shown.isShowing() && Screens.texts(shown.getContentView()).toString().contains("2026-12-01");
			}
		}));
		PopupWindow history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView days = (ListView) history.getContentView().findViewById(R.id.tracker_history_pop_listView);
		int row = -1;
		for (int i = 0; i < days.getChildCount(); i++) {
			row = Screens.texts(days.getChildAt(i)).toString().contains("2026-12-01") ? i : row;
		}
		Screens.tapRow(days, row);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.dayDetail != null && map.dayDetail.steps.size() == 3;
			}
		}));
		assertEquals("北京市海淀区中关村大街1号", map.dayDetail.steps.get(2).mark.addr);
		List<String> shown = Screens.texts(map.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.toString().contains("12-01"));
		Screens.savePng(map, new File("target/screens/tracker-day.png"));
	}

	/** Locating someone who has never reported a place asks to try again. */
	@Test
	public void locatingSomeoneWithoutAPlaceAsksToRetry() throws Exception {
		Screens.openMenu(main, "员工位置");
		TrackerMainActivity home = Screens.open(TrackerMainActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.tracker_listView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rowOf(list, "王强") >= 0;
			}
		}));
		Screens.tapRow(list, rowOf(list, "王强") + list.getHeaderViewsCount());
		TrackerMapActivity map = Screens.open(TrackerMapActivity.class);
		Screens.tap(map.findViewById(R.id.map_id_menu_item1));
		Intent alert = Screens.waitForStartOf(AlertDialog.class);
		assertNotNull(alert);
		assertEquals(map.getString(R.string.retry_contact_location), alert.getStringExtra("msg"));
		Screens.savePng(Robolectric.buildActivity(AlertDialog.class, Screens.parcelled(alert)).setup().get(), new File("target/screens/tracker-retry-alert.png"));
	}

	/** A person the server sends without a status is listed under no status of the filter. */
	@Test
	public void thePersonWithoutAStatusIsNotListedAsNormal() throws Exception {
		server.store().find("employees", "id", "3003").put("loc_status", "");
		Screens.openMenu(main, "员工位置");
		TrackerMainActivity home = Screens.open(TrackerMainActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.tracker_listView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rowOf(list, "李娜") >= 0 && rowOf(list, "王强") >= 0;
			}
		}));
		Screens.tap(home.findViewById(R.id.tracker_tv_catlog_top));
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(filter.getContentView().findViewById(R.id.tracker_pop_item_zc));
		assertTrue(rowOf(list, "李娜") >= 0);
		assertEquals(-1, rowOf(list, "王强"));
		assertTrue(Screens.waitFor(shows(home, "共2人")));
		Screens.savePng(home, new File("target/screens/tracker-list-normal.png"));
	}

	/** A department picked on the search screen lists its people only: 销售一部 (2002) is 李娜's. */
	@Test
	public void aDepartmentPickedInTheSearchListsItsPeople() throws Exception {
		Screens.openMenu(main, "员工位置");
		TrackerMainActivity home = Screens.open(TrackerMainActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.tracker_listView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rowOf(list, "李娜") >= 0 && rowOf(list, "王强") >= 0;
			}
		}));
		Screens.tap(home.findViewById(R.id.tracker_main_topbar_search));
		final TrackerSearchActivity search = Screens.open(TrackerSearchActivity.class);
		Screens.tap(search.findViewById(R.id.tracker_search_dept));
		DirectoryDepartmentSelectMultiModeActivity picker = Screens.open(DirectoryDepartmentSelectMultiModeActivity.class);
		final ListView depts = (ListView) picker.findViewById(R.id.directoryselectbydepartmentselectmultimode_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(depts).contains("销售一部");
			}
		}));
		int row = -1;
		for (int i = 0; i < depts.getChildCount(); i++) {
			row = Screens.texts(depts.getChildAt(i)).contains("销售一部") ? i : row;
		}
		Screens.tap(depts.getChildAt(row).findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_cb));
		Screens.tap(picker.findViewById(R.id.im_topbar_tv_right));
		assertEquals(1, search.adapter.getCount());
		assertEquals("李娜", search.adapter.getItemAt(0).name);
		Screens.savePng(search, new File("target/screens/tracker-search-dept.png"));
	}

	/** The adapter row of the person with this name, or -1. */
	private static int rowOf(ListView list, String name) {
		TrackerListAdapter adapter = (TrackerListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TrackerLocation item = adapter.getItemAt(i);
			if (item != null && name.equals(item.name)) {
				return i;
			}
		}
		return -1;
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
