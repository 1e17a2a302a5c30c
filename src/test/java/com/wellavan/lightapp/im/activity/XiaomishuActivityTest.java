package com.wellavan.lightapp.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.welmerex.wellavan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4 (issue 21): a new company's main screen leaves the secretary's welcome notice, and the
 * secretary chat (opened from the messages tab the way ConversationFragment2 opens it) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomishuActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSession.start();
		TestSession.login("demo", "admin");
	}

	@After
	public void tearDown() {
		TestSession.stop();
	}

	@Test
	public void theSecretaryChatShowsTheWelcomeNotice() throws Exception {
		// the intent the company registration opens the main screen with
		Intent main = TestSession.mainIntent(app).putExtra("isRegister", true).putExtra("registerCpName", "演示公司");
		Activity home = Robolectric.buildActivity(LoginMainActivity.class, main).setup().get();
		Screens.settle();

		XiaomishuActivity chat = Robolectric.buildActivity(XiaomishuActivity.class,
				new Intent(home, XiaomishuActivity.class)).setup().get();
		Screens.settle();
		assertEquals(1, chat.adapter.getCount());
		String shown = String.valueOf(Screens.texts(chat.adapter.getView(0, null, chat.listView)));
		assertTrue(shown, shown.contains("演示公司" + app.getString(R.string.welcome_msg)));
	}
}
