package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.visit.model.VisitPlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 12, job 5 from its menu entry: Util.startCVisitRecords() opens the visit records, which
 * show the seeded finished visit (好邻居便利店) from the stand-in, behind the login of the sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordsMenuTest {

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "lina");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void menuOpensTheRecordsWithTheFinishedVisit() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCVisitRecords()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SeniorVisitRecordActivity.class.getName(), start.getComponent().getClassName());
		final SeniorVisitRecordActivity records = Robolectric.buildActivity(SeniorVisitRecordActivity.class, start)
				.setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records.adapter.getCount() > 0;
			}
		}));
		VisitPlan done = (VisitPlan) records.adapter.getItem(0);
		assertEquals("7202", done.visitId);
		assertEquals("好邻居便利店", done.customerName);
	}
}
