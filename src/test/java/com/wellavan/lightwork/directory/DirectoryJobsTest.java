package com.wellavan.lightwork.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Issue 20, job 2, the address book, behind the login of "admin" of "demo": the book from the
 * menu (the offline data the stand-in serves: 张伟, 李娜, 王强), a person's card with the rows the
 * server adds, a call and a message from it, and the one-person picker other parts open.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryJobsTest {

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

	/** The book lists the staff; 李娜's card shows her department and e-mail and calls and messages her. */
	@Test
	public void bookCardCallAndMessage() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "script:Util.startDirectory()", null);
		Intent started = Screens.waitForStart();
		assertNotNull(started);
		assertEquals(DirectoryActivity.class.getName(), started.getComponent().getClassName());
		final DirectoryActivity book = Robolectric.buildActivity(DirectoryActivity.class, started).setup().get();
		// The list shows the company's staff once the offline book has been downloaded.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowOf(book.adapter.getItems(), "3002") >= 0 && rowOf(book.adapter.getItems(), "3003") >= 0;
			}
		}));
		int row = rowOf(book.adapter.getItems(), "3002");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		book.listView.performItemClick(null, row + book.listView.getHeaderViewsCount(), 0);
		Intent cardIntent = Screens.waitForStart();
		assertEquals(DirectoryPersonnelDetailsActivity.class.getName(), cardIntent.getComponent().getClassName());
		assertEquals("13800000002", cardIntent.getStringExtra("phone"));

		Activity card = Robolectric.buildActivity(DirectoryPersonnelDetailsActivity.class, cardIntent).setup().get();
		assertTrue(shows(card, "lina@example.com"));
		assertTrue(shows(card, "销售一部"));

		card.findViewById(R.id.directory_personneldatails_iv_phone).performClick();
		Intent call = Screens.waitForStart();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getData().toString());

		card.findViewById(R.id.btnSendMsg).performClick();
		Intent chat = Screens.waitForStart();
		assertNotNull(chat);
		assertTrue(chat.getData().toString().contains("targetId=1001_3002"));
	}

	/** The one-person picker hands the tapped person back under the key the opening view listens for. */
	@Test
	public void pickerHandsBackThePickedPerson() throws Exception {
		SelectOptionsExtra options = new SelectOptionsExtra();
		options.requestId = "pick-superior";
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DirectorySelectSingleModeActivity.class);
		open.putExtra("param", options);
		final DirectorySelectSingleModeActivity picker = Robolectric.buildActivity(DirectorySelectSingleModeActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowOf(picker.adapter.getItems(), "3002") >= 0;
			}
		}));

		final List<ResultEvent> results = new ArrayList<ResultEvent>();
		Observer listener = new Observer() {
			@Override
			public void update(Observable o, Object data) {
				if (data instanceof ResultEvent) {
					results.add((ResultEvent) data);
				}
			}
		};
		EventCenter.getInstance().addObserver(listener);
		try {
			int row = rowOf(picker.adapter.getItems(), "3002");
			picker.listView.performItemClick(null, row + 1, 0);
			Screens.settle();
		} finally {
			EventCenter.getInstance().deleteObserver(listener);
		}
		assertEquals(1, results.size());
		assertEquals("pick-superior", results.get(0).key);
		assertEquals("3002", ((EmployeeInfo) results.get(0).value).id);
		assertTrue(picker.isFinishing());
	}

	/** The list row of the person with this id, or -1. */
	private static int rowOf(List<EmployeeInfo> people, String id) {
		for (int i = 0; i < people.size(); i++) {
			if (id.equals(people.get(i).id)) {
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
