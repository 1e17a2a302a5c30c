package com.wellavan.lightapp.xgpush.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.android.tpush.XGPushManager;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.xgpush.request.cmd.CodeMessageResponse;
import com.wellavan.lightapp.xgpush.request.cmd.DeletePushRequest;
import com.wellavan.lightapp.xgpush.request.cmd.DeletePushResponse;
import com.wellavan.lightapp.xgpush.request.cmd.MessageCountRequest;
import com.wellavan.lightapp.xgpush.request.cmd.MessageListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.NoticeListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.ReadPushRequest;
import com.wellavan.lightapp.xgpush.request.cmd.TodoListRequest;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3 (issue 24): push registration through the XG stand-in, then the unread counts, the to-do
 * list, read and delete against the push server (the backend stand-in), each sent by SendTask.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private BackendServer server;
	private Application app;
	private String token;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the login reply's new_pnsurl, stored the way the login handler stores it
		LoginConfig.getInstance().setNewPnsUrl(server.baseUrl());
		token = LoginConfig.getInstance().getToken(app);
	}

	@After
	public void tearDown() {
		XGPushManager.setDeviceToken(null);
		TestSession.stop();
	}

	/** Sends the request the way the screens do and waits for the handler's message. */
	private Message send(PushRequest request) throws Exception {
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		new SendTask(handler, request).start();
		long until = System.currentTimeMillis() + 10000;
		while (got[0] == null && System.currentTimeMillis() < until) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertNotNull("no reply from " + request.getLabel(), got[0]);
		return got[0];
	}

	private String unreadTodos() throws Exception {
		Message msg = send(new MessageCountRequest(token));
		assertEquals(2001, msg.arg1);
		return ((NoticeListResponse) msg.obj).todoCount;
	}

	@Test
	public void registerCountListReadAndDelete() throws Exception {
		XGPushManager.setDeviceToken("xg-device-1");
		LoginUtils.initPush(app, true);
		ShadowLooper.idleMainLooper();
		assertEquals("3001", XGPushManager.getRegisteredAccount());

		assertEquals("1", unreadTodos());

		Message list = send(new TodoListRequest(token, "", ""));
		MessageListResponse todos = (MessageListResponse) list.obj;
		assertEquals(1, todos.messages.size());
		assertEquals("待审批订单 1 张", todos.messages.get(0).getTitle());
		assertEquals("2", todos.messages.get(0).getType());

		Message read = send(new ReadPushRequest(token, "8003"));
		assertEquals("0", ((CodeMessageResponse) read.obj).code);
		assertEquals("0", unreadTodos());

		Message deleted = send(new DeletePushRequest(token, "8003"));
		assertEquals("0", ((DeletePushResponse) deleted.obj).code);
		assertNull(server.store().find("notices", "id", "8003"));
	}

	@Test
	public void anUnknownMessageIsRefusedAndAnUnreachablePushServerFails() throws Exception {
		Message deleted = send(new DeletePushRequest(token, "no-such-id"));
		assertEquals(2001, deleted.arg1);
		assertEquals("1", ((DeletePushResponse) deleted.obj).code);

		LoginConfig.getInstance().setNewPnsUrl(server.baseUrl() + "/gone");
		assertEquals(2002, send(new ReadPushRequest(token, "8003")).arg1);
	}
}
