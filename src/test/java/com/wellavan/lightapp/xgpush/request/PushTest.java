package com.wellavan.lightapp.xgpush.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.android.tpush.XGPushManager;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.im.activity.DaibanrenwuActivity;

import backend.BackendServer;

import io.rong.imkit.model.UIConversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Push: the main screen registers the user with the XG push
 * stand-in; the to-do list, opened from the messages tab, loads from the push server the session
 * names (new_pnsurl: the backend stand-in's PushRoutes), and a tapped to-do is marked read there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the phone is registered with the XG push service
		XGPushManager.setDeviceToken("xg-device-1");
		main = TestSession.openMain();
		// the main screen shown, its window takes the focus (the messages tab's list comes then)
		main.getWindow().getDecorView().dispatchWindowFocusChanged(true);
	}

	@After
	public void tearDown() {
		XGPushManager.setDeviceToken(null);
		TestSession.stop();
	}

	/** Opens the to-do list from the messages tab's to-do row. */
	private DaibanrenwuActivity openToDos() throws Exception {
		Screens.tap(main.findViewById(R.id.cmb_rl_weibo));
		final ListView rows = list(main.getSupportFragmentManager().findFragmentByTag("rongyunconversationlist").getView());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(rows, "daibanrenwu_chatid") >= 0;
			}
		}));
		Screens.tapRow(rows, row(rows, "daibanrenwu_chatid"));
		return Screens.open(DaibanrenwuActivity.class);
	}

	@Test
	public void theToDoListLoadsFromThePushServerAndATappedToDoIsRead() throws Exception {
		assertEquals("the main screen registers the user", "3001", XGPushManager.getRegisteredAccount());
		final DaibanrenwuActivity todos = openToDos();
		final ListView list = (ListView) todos.findViewById(R.id.listView1);
		assertTrue(String.valueOf(Screens.texts(todos.getWindow().getDecorView())), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).contains("待审批订单 1 张");
			}
		}));
		Screens.tapRow(list, list.getHeaderViewsCount());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("notices", "id", "8003").optString("read"));
			}
		}));
	}

	@Test
	public void anUnreachablePushServerShowsTheNetworkError() throws Exception {
		// the connection to the push server is lost
		server.stop();
		final DaibanrenwuActivity todos = openToDos();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return todos.findViewById(R.id.nnv_view).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(View.GONE, todos.findViewById(R.id.listView1).getVisibility());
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
