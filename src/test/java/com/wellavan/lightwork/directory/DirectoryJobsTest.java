package com.wellavan.lightwork.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.XiaoShouDanListActy;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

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
 * The address book, behind the login of "admin" of "demo": the book from the
 * menu 通讯录 (the offline data the stand-in serves: 张伟, 李娜, 王强), a person's card with the rows
 * the server adds, a call and a message from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectoryJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		LoginConfig.getInstance().setImEnable("1"); // the login reply's im_enable of a company with chat
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
	}

	@After
	public void stop() {
		LoginConfig.getInstance().setImEnable("0"); // as TestSession's login leaves it
		TestSession.stop();
	}

	/** The book lists the staff; 李娜's card shows her department and e-mail and calls and messages her. */
	@Test
	public void bookCardCallAndMessage() throws Exception {
		Screens.openMenu(main, "通讯录");
		final DirectoryActivity book = Screens.open(DirectoryActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowOf(book.adapter.getItems(), "3002") >= 0 && rowOf(book.adapter.getItems(), "3003") >= 0;
			}
		}));
		Screens.settle();
		Screens.savePng(book, new File("target/screens/directory-book.png"));
		ListView list = book.listView;
		int row = rowOf(book.adapter.getItems(), "3002") + list.getHeaderViewsCount();
		List<String> shown = Screens.texts(list.getChildAt(row - list.getFirstVisiblePosition()));
		assertTrue(shown.toString(), shown.contains("李娜") && shown.contains("销售一部"));
		Screens.tapRow(list, row);

		Activity card = Screens.open(DirectoryPersonnelDetailsActivity.class);
		assertTrue(Screens.waitFor(shows(card, "lina@example.com")));
		assertTrue(shows(card, "销售一部").call());
		Screens.savePng(card, new File("target/screens/directory-card.png"));

		Screens.tap(card.findViewById(R.id.directory_personneldatails_iv_phone));
		Intent call = Screens.waitForStart();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getData().toString());

		Screens.tap(card.findViewById(R.id.btnSendMsg));
		Intent chat = Screens.waitForStart();
		assertTrue(chat.getData().toString().contains("targetId=1001_3002"));
	}

	/**
	 * The book's search opens with no 重试 nor empty block (李娜 found there opens
	 * with her mobile), and a name found nowhere shows
	 * the no-result message, still without 重试; a list whose server can't be reached (menu 销售单)
	 * shows the network message with 重试.
	 */
	@Test
	public void searchFindsNobodyAndAFailedListRetries() throws Exception {
		Screens.openMenu(main, "通讯录");
		final DirectoryActivity book = Screens.open(DirectoryActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DirectoryActivity.dataReady;
			}
		}));
		Screens.tap(book.findViewById(R.id.rlquery));
		DirectorSearchActivity search = Screens.open(DirectorSearchActivity.class);
		assertEquals(View.GONE, search.findViewById(R.id.nnv_view).getVisibility());
		Screens.savePng(search, new File("target/screens/directory-search.png"));
		// a person found opens with the mobile phone the offline data holds
		Screens.type(search.findViewById(R.id.searchView), "李娜");
		Screens.tapRow(search.listView, search.listView.getHeaderViewsCount());
		Activity card = Screens.open(DirectoryPersonnelDetailsActivity.class);
		assertTrue(shows(card, "13800000002").call());
		Screens.savePng(card, new File("target/screens/directory-search-card.png"));
		card.finish();

		Screens.type(search.findViewById(R.id.searchView), "赵六");
		List<String> shown = Screens.texts(search.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("没有找到“赵六”相关的结果"));
		assertFalse(shown.toString(), shown.contains("重试"));
		Screens.savePng(search, new File("target/screens/directory-search-none.png"));

		server.stop(); // the connection to the server is lost
		Screens.openMenu(main, "销售单");
		Activity slips = Screens.open(XiaoShouDanListActy.class);
		assertTrue(Screens.waitFor(shows(slips, "网络异常")));
		assertTrue(Screens.texts(slips.getWindow().getDecorView()).contains("重试"));
		Screens.savePng(slips, new File("target/screens/slips-failed.png"));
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
