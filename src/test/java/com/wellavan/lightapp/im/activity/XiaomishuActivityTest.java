package com.wellavan.lightapp.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.diaobodan.DBDDetailActivity;
import backend.BackendServer;
import com.wellavan.lightapp.im.utils.ImSettings;
import com.welmerex.wellavan.client.R;


import io.rong.imkit.model.UIConversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The system notices of the messages tab. A new company's main screen leaves the
 * secretary's welcome notice and reads the to-do count from the server (the seed's to-do of admin:
 * 待审批订单 1 张, older: 王强的日报待点评); the tab lists both chats, the secretary chat shows the
 * notice, the to-do chat shows the server's latest to-do and opens the to-do list. The push
 * address the to-do list loads from is stored the way the login handler stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomishuActivityTest {

	private Application app;
	private BackendServer server;
	private org.robolectric.android.controller.ActivityController<LoginMainActivity> mainScreen;
	private LoginMainActivity main;
	private final List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSession.start();
		TestSession.login("demo", "admin");
	}

	@After
	public void tearDown() {
		for (Activity activity : opened) {
			activity.finish();
		}
		ImSettings.getInstance(app).removePinnedChat("xiaomishu_chatid");
		TestSession.stop();
	}

	/** The messages tab of a new company's main screen, its chat list once it shows both system chats. */
	private ListView messagesTab() throws Exception {
		// the intent the company registration opens the main screen with
		Intent intent = TestSession.mainIntent(app).putExtra("isRegister", true).putExtra("registerCpName", "演示公司");
		mainScreen = Robolectric.buildActivity(LoginMainActivity.class, intent).setup();
		main = mainScreen.get();
		opened.add(main);
		main.onWindowFocusChanged(true);
		Screens.tap(main.findViewById(R.id.cmb_rl_weibo));
		final ListView rows = list(main.getSupportFragmentManager().findFragmentByTag("rongyunconversationlist").getView());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(rows, "xiaomishu_chatid") >= 0 && row(rows, "daibanrenwu_chatid") >= 0;
			}
		}));
		return rows;
	}

	@Test
	public void theSecretaryAndToDoChatsOpenFromTheMessagesTab() throws Exception {
		ListView rows = messagesTab();
		Screens.tapRow(rows, row(rows, "xiaomishu_chatid"));
		XiaomishuActivity chat = Screens.open(XiaomishuActivity.class);
		opened.add(chat);
		// the welcome notice and the seed's system notice
		assertEquals(2, chat.adapter.getCount());
		String shown = String.valueOf(Screens.texts(chat.listView));
		assertTrue(shown, shown.contains("演示公司" + app.getString(R.string.welcome_msg)));

		chat.finish();
		mainScreen.pause().resume();
		Screens.settle();

		// the to-do chat: its row shows the server's latest to-do, it opens the to-do list
		int todoRow = row(rows, "daibanrenwu_chatid");
		assertEquals("待审批订单 1 张", ((UIConversation) rows.getAdapter().getItem(todoRow)).getMessageContent().getSummary());
		Screens.tapRow(rows, todoRow);
		opened.add(Screens.open(DaibanrenwuActivity.class));
	}

	/**
	 * The to-do list from its chat: the batch controls show only in batch mode,
	 * where a tapped row is ticked; the ticked to-dos are marked read on the server.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void toDosTickedInBatchAreMarkedRead() throws Exception {
		ListView rows = messagesTab();
		Screens.tapRow(rows, row(rows, "daibanrenwu_chatid"));
		final DaibanrenwuActivity todo = Screens.open(DaibanrenwuActivity.class);
		opened.add(todo);
		final ListView list = todo.listView;
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return todo.notices.size() == 2;
			}
		}));
		Screens.settle();
		Screens.savePng(todo, new File("target/screens/todo-list.png"));
		assertFalse(todo.findViewById(R.id.bottomMenu).isShown());
		List<String> first = Screens.texts(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
		assertTrue(first.toString(), first.containsAll(Arrays.asList("李娜", "待审批订单 1 张")));

		Screens.tap(todo.findViewById(R.id.im_topbar_tv_right));
		assertTrue(todo.findViewById(R.id.bottomMenu).isShown());
		Screens.tapRow(list, list.getHeaderViewsCount());
		CheckBox ticked = (CheckBox) list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
				.findViewById(R.id.checkBox1);
		assertTrue(ticked.isChecked());
		assertEquals(app.getString(R.string.deletes) + "(1)", ((Button) todo.findViewById(R.id.btnDelete)).getText().toString());
		Screens.savePng(todo, new File("target/screens/todo-batch.png"));

		Screens.tap(todo.findViewById(R.id.idl_tv_set_has_read));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("notices", "id", "8003").optString("read"));
			}
		}));
		assertEquals("0", server.store().find("notices", "id", "8004").optString("read"));
		assertFalse(todo.findViewById(R.id.bottomMenu).isShown());
	}

	/**
	 * The team and system notices the main screen fetched (marked read on the server)
	 * list in their chats; the team row shows its title, and a tap on each opens the transfer.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void teamAndSystemNoticesOpenTheTransfer() throws Exception {
		final ListView rows = messagesTab();
		// the tab's own rows come a second after its list
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int team = row(rows, "wq365_chatid");
				return team >= 0 && "调拨单 DB202602150001 已提交".equals(
						((UIConversation) rows.getAdapter().getItem(team)).getMessageContent().getSummary());
			}
		}));
		assertTrue(markedRead("8005"));
		assertTrue(markedRead("8006"));
		Screens.savePng(main, new File("target/screens/chat-list.png"));
		Screens.tapRow(rows, row(rows, "wq365_chatid"));
		WQ365Activity team = Screens.open(WQ365Activity.class);
		opened.add(team);
		Screens.savePng(team, new File("target/screens/notices-team.png"));
		Screens.tap(JobScreens.row(team.listView, 0).findViewById(R.id.ikfnm_ll_root));
		assertTransferOpens();

		team.finish();
		mainScreen.pause().resume();
		Screens.tapRow(rows, row(rows, "xiaomishu_chatid"));
		XiaomishuActivity system = Screens.open(XiaomishuActivity.class);
		opened.add(system);
		Screens.savePng(system, new File("target/screens/notices-system.png"));
		Screens.tap(JobScreens.text(system.listView, "调拨单 DB202602150001 待审批"));
		assertTransferOpens();
	}

	/** A tapped admin push opens the admin list, whose notice opens the transfer. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAdminPushListsItsNoticeWhichOpensTheTransfer() throws Exception {
		// the splash hands the tapped push's extras on to the main screen
		Intent tapped = TestSession.mainIntent(app).putExtra("showpushlist", true).putExtra("messageType", "5");
		mainScreen = Robolectric.buildActivity(LoginMainActivity.class, Screens.parcelled(tapped)).setup();
		opened.add(mainScreen.get());
		assertTrue(markedRead("8007"));
		AdminListActivity admin = Screens.open(AdminListActivity.class);
		opened.add(admin);
		Screens.savePng(admin, new File("target/screens/notices-admin.png"));
		Screens.tap(JobScreens.text(admin.listView, "请审批北京总仓调拨单"));
		assertTransferOpens();
	}

	/** Whether the server has the notice marked read (waits for it). */
	private boolean markedRead(final String id) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("notices", "id", id).optString("read"));
			}
		});
	}

	private void assertTransferOpens() throws Exception {
		DBDDetailActivity detail = JobScreens.open(DBDDetailActivity.class);
		opened.add(detail);
		assertTrue(JobScreens.shows(detail, "DB202602150001"));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
		return activity;
	}

	private static int row(ListView rows, String targetId) {
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			if (targetId.equals(((UIConversation) rows.getAdapter().getItem(i)).getConversationTargetId())) {
				return i;
			}
		}
		return -1;
	}

	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
