package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.visit.model.VisitPlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 12, job 5 from its menu entry: the main screen's menu 拜访记录 opens the visit records, which
 * show the seeded finished visit (好邻居便利店) from the stand-in, behind the login of the sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitRecordsMenuTest {

	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "lina");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void menuOpensTheRecordsWithTheFinishedVisit() throws Exception {
		Screens.openMenu(main, "拜访记录");
		final SeniorVisitRecordActivity records = Screens.open(SeniorVisitRecordActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records.adapter.getCount() > 0;
			}
		}));
		VisitPlan done = (VisitPlan) records.adapter.getItem(0);
		assertEquals("7202", done.visitId);
		String shown = Screens.texts(records.findViewById(com.welmerex.wellavan.client.R.id.customListview1)).toString();
		assertTrue(shown, shown.contains("好邻居便利店"));
		Screens.savePng(records, new java.io.File("target/screens/visit_records.png"));
	}
}
