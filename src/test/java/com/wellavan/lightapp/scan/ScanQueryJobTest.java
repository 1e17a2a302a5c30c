package com.wellavan.lightapp.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;


/**
 * The scan query (menu 扫码查询, behind the login of "admin" of "demo"): a
 * code typed into the code field is looked up and its product shows on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQueryJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	/** The field of the code view a user sees (it holds a second one for the other layout). */
	private static EditText shownField(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = shownField(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void typedCodeIsLookedUp() throws Exception {
		Screens.openMenu(session.main, "扫码查询");
		ScanSearchActivity search = Screens.open(ScanSearchActivity.class);
		Screens.type(shownField(search.findViewById(R.id.id_scan_scv)), "6901234567908");
		DmsSession.png(search, "scan_query");
		Screens.tap(search.findViewById(R.id.id_scan_query));
		final ScanResultActivity result = Screens.open(ScanResultActivity.class);
		assertTrue(DmsSession.shown(result), JobScreens.shows(result, "绿茶 500ml"));
		DmsSession.png(result, "scan_result");
	}

	/** Fifty records of the user's queries (three pages of 20), the first one newest. */
	private void storeRecords() throws Exception {
		for (int i = 1; i <= 50; i++) {
			session.server.store().save("scan_records", new JSONObject().put("creator", "3001").put("creator_name", "张伟")
					.put("scancode", String.format("69000000%05d", i)).put("create_time_str", String.format("2026-11-01 10:%02d:00", 59 - i)));
		}
	}

	/** Taps the list's footer (its last row) and waits until the screen lists this many records. */
	private static void loadMore(final ScanRecordActivity screen, final int rows) throws Exception {
		Screens.tap(DmsSession.row(screen.listView, screen.listView.getCount() - 1));
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.records.size() == rows;
			}
		});
		assertEquals(rows, screen.records.size());
	}

	/**
	 * The records screen (查询记录 on the scan query screen) pages through the user's records: each
	 * tap on the list's footer adds the next page, and one that fails (the server out of reach) is
	 * asked for again by the next tap, so all three pages show.
	 */
	@Test
	public void recordsLoadPageByPage() throws Exception {
		storeRecords();
		Screens.openMenu(session.main, "扫码查询");
		ScanSearchActivity search = Screens.open(ScanSearchActivity.class);
		Screens.tap(search.findViewById(R.id.visit_topbar_tv_right));
		final ScanRecordActivity records = Screens.open(ScanRecordActivity.class);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records.records.size() == 20;
			}
		});
		loadMore(records, 40);
		int port = session.server.port();
		session.server.stop();
		loadMore(records, 40);
		assertNotNull("the failed load-more is told", Screens.waitForToast());
		// the stand-in starts again from its seed, so the records are stored again
		session.server.start(port);
		storeRecords();
		loadMore(records, 50);
		for (int i = 1; i <= 50; i++) {
			assertEquals(String.format("69000000%05d", i), records.records.get(i - 1).scanCode);
		}
		assertTrue(JobScreens.shows(DmsSession.row(records.listView, 50), "6900000000050"));
		DmsSession.png(records, "scan_records");
	}
}
