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
 * Issue 12, job 3 from its menu entry: Util.startCPlanVisit() opens the visits of the day, which
 * list today's plan of the sales rep "lina" (华联超市(朝阳店)) from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanMenuTest {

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
	public void menuListsTodaysPlannedVisit() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCPlanVisit()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SeniorVisitManagerActivity.class.getName(), start.getComponent().getClassName());
		final SeniorVisitManagerActivity visits = Robolectric.buildActivity(SeniorVisitManagerActivity.class, start)
				.setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visits.visitList != null && visits.visitList.size() > 0;
			}
		}));
		VisitPlan plan = visits.visitList.get(0);
		assertEquals("4001", plan.customerId);
		assertEquals("华联超市(朝阳店)", plan.customerName);
	}
}
