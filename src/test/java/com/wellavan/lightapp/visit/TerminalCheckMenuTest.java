package com.wellavan.lightapp.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.terminalcheck.TerminalCheckActivity;
import com.wellavan.lightapp.terminalcheck.list.CheckListItem;
import com.wellavan.lightapp.visit.api.SaveUserDefinedDataRequest;
import com.wellavan.lightapp.visit.api.UploadConfigResponse;
import com.wellavan.lightapp.visit.net.VisitRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Issue 12, job 6 from its menu entry: a terminal check of 华联超市(朝阳店) (template 门头形象) is
 * saved as the visit step's form saves it; Util.startTerminalCheck() from the main screen then
 * lists it among the check records, behind the login of the sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalCheckMenuTest {

	private Activity main;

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
	public void savedCheckIsListedInTheRecords() throws Exception {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("fd.funcId", "6104");
		form.put("fd.funcType", "terminal");
		form.put("fd.master.cm_id", "4001");
		form.put("fd.master.template_id", "7901");
		form.put("fd.master.sign_state", "完好");
		form.put("fd.master.visit_implement_id", "7201");
		String token = LoginConfig.getInstance().getToken(main);
		assertEquals("1", ((UploadConfigResponse) VisitRequests.sendRequest(new SaveUserDefinedDataRequest(token, form), false)).code);

		// the menu starts this screen without NEW_TASK: from the main screen, as the menu does
		ScriptExecutor.executeScript(main, "Util.startTerminalCheck()", null);
		Intent start = shadowOf(main).getNextStartedActivity();
		assertNotNull(start);
		assertEquals(TerminalCheckActivity.class.getName(), start.getComponent().getClassName());
		TerminalCheckActivity records = Robolectric.buildActivity(TerminalCheckActivity.class, start).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.customListview1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return first(list.getAdapter()) != null;
			}
		}));
		CheckListItem row = first(list.getAdapter());
		assertEquals("华联超市(朝阳店)", row.cmName);
		assertEquals("门头形象", row.templateName);
	}

	private static CheckListItem first(Adapter adapter) {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof CheckListItem) {
				return (CheckListItem) adapter.getItem(i);
			}
		}
		return null;
	}
}
