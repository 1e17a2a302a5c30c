package com.wellavan.lightapp.dms.chepu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 16, job 6 (van-store visits, menu startDMSChepu): behind the login of "lina", the visit
 * manager lists her visit planned for today at 华联超市 and opens its visit flow for that visit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChepuVisitJobTest {

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "lina");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void todaysVisitIsListedAndOpensItsFlow() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSChepu()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(ChepuManagerActivity.class.getName(), menu.getComponent().getClassName());
		final ChepuManagerActivity visits = Robolectric.buildActivity(ChepuManagerActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visits.visitList != null && visits.visitList.size() == 1;
			}
		}));
		assertEquals("4001", visits.visitList.get(0).customerId);
		((ListView) visits.findViewById(R.id.visit_visitmanager_listView)).performItemClick(null, 1, 0);
		Intent open = Screens.waitForStart();
		assertEquals(ChepuProcessSelectActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7201", open.getStringExtra("visitId"));
	}
}
