package com.wellavan.lightwork.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.im.activity.AlertDialog;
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

import java.util.concurrent.Callable;

/**
 * Issue 20, job 1, staff location monitoring, behind the login of "admin" of "demo": the list from
 * the menu, one person's day on the map and that person's history, from the points the stand-in
 * keeps in "locations" (李娜 3002: three on 2026-12-01, one on 2026-12-02; 王强 3003: none).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerJobsTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// The main screen is the root the app's screens expect under them; it reads the device's
		// mock location setting, which a device has (off).
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "0");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/** The list shows the staff; a person opens the map with the day's route; the history lists the days. */
	@Test
	public void listMapAndHistoryOfOnePerson() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "script:Util.startTracker()", null);
		Intent started = Screens.waitForStart();
		assertNotNull(started);
		assertEquals(TrackerMainActivity.class.getName(), started.getComponent().getClassName());
		final Activity main = Robolectric.buildActivity(TrackerMainActivity.class, started).setup().get();
		// The list holds the others of the company, the signed-in admin heads it.
		assertTrue(shows(main, "共3人"));
		final ListView list = (ListView) main.findViewById(R.id.tracker_listView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rowOf(list, "李娜") >= 0 && rowOf(list, "王强") >= 0;
			}
		}));

		// A tap on 李娜's row opens her map.
		int row = rowOf(list, "李娜");
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
		Intent mapIntent = Screens.waitForStart();
		assertEquals(TrackerMapActivity.class.getName(), mapIntent.getComponent().getClassName());
		assertEquals("3002", mapIntent.getStringExtra("userid"));

		mapIntent.putExtra("userdate", "2026-12-01");
		final TrackerMapActivity map = Robolectric.buildActivity(TrackerMapActivity.class, mapIntent).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.dayDetail != null && map.dayDetail.steps.size() == 3;
			}
		}));
		assertEquals("北京市海淀区中关村大街1号", map.dayDetail.steps.get(2).mark.addr);
		assertEquals("39.98380,116.31660", map.dayDetail.mapCenter);

		Intent history = new Intent(main, TrackerHistoryActivity.class);
		history.putExtra("userid", "3002");
		history.putExtra("username", "李娜");
		Activity days = Robolectric.buildActivity(TrackerHistoryActivity.class, history).setup().get();
		assertTrue(shows(days, "2026-12-02 共1个位置"));
		assertTrue(shows(days, "2026-12-01 共3个位置"));
	}

	/** Locating someone who has never reported a place asks to try again. */
	@Test
	public void locatingSomeoneWithoutAPlaceAsksToRetry() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackerMapActivity.class);
		intent.putExtra("userid", "3003");
		intent.putExtra("username", "王强");
		intent.putExtra("isSingle", true);
		TrackerMapActivity map = Robolectric.buildActivity(TrackerMapActivity.class, intent).setup().get();
		Screens.settle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		map.findViewById(R.id.map_id_menu_item1).performClick();
		Intent alert = Screens.waitForStart();
		assertNotNull(alert);
		assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
		assertEquals(map.getString(R.string.retry_contact_location), alert.getStringExtra("msg"));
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

	private static boolean shows(final Activity screen, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
