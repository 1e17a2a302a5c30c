package com.wellavan.lightapp.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 4 (issue 21): the system notices of the messages tab. A new company's main screen leaves the
 * secretary's welcome notice and reads the to-do count from the server (the seed's to-do of admin:
 * 待审批订单 1 张); the tab lists both chats, the secretary chat shows the notice and its settings
 * pin it, the to-do chat shows the server's latest to-do and opens the to-do list.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomishuActivityTest {

	private Application app;
	private final List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSession.start();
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

	@Test
	public void theSecretaryAndToDoChatsOpenFromTheMessagesTab() throws Exception {
		// the intent the company registration opens the main screen with
		Intent intent = TestSession.mainIntent(app).putExtra("isRegister", true).putExtra("registerCpName", "演示公司");
		LoginMainActivity main = open(LoginMainActivity.class, intent);
		main.onWindowFocusChanged(true);
		main.findViewById(R.id.cmb_rl_weibo).performClick();
		Screens.settle();
		final ListView rows = list(main.getSupportFragmentManager().findFragmentByTag("rongyunconversationlist").getView());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(rows, "xiaomishu_chatid") >= 0 && row(rows, "daibanrenwu_chatid") >= 0;
			}
		}));

		rows.performItemClick(null, row(rows, "xiaomishu_chatid"), 0);
		XiaomishuActivity chat = open(XiaomishuActivity.class, Screens.waitForStart());
		Screens.settle();
		assertEquals(1, chat.adapter.getCount());
		String shown = String.valueOf(Screens.texts(chat.adapter.getView(0, null, chat.listView)));
		assertTrue(shown, shown.contains("演示公司" + app.getString(R.string.welcome_msg)));

		// its settings: pinned, the tab lists it first
		chat.findViewById(R.id.im_topbar_tv_right).performClick();
		XiaomishuDetailActivity settings = open(XiaomishuDetailActivity.class, Screens.waitForStart());
		settings.findViewById(R.id.ivChatUp).performClick();
		main.refresh();
		Screens.settle();
		assertEquals("xiaomishu_chatid", ((UIConversation) rows.getAdapter().getItem(0)).getConversationTargetId());

		// the to-do chat: its row shows the server's latest to-do, it opens the to-do list
		int todoRow = row(rows, "daibanrenwu_chatid");
		assertEquals("待审批订单 1 张", ((UIConversation) rows.getAdapter().getItem(todoRow)).getMessageContent().getSummary());
		rows.performItemClick(null, todoRow, 0);
		assertEquals(DaibanrenwuActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());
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
