package com.wellavan.base.triallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.LoginHomeActivity;
import com.wellavan.base.login.LoginSplashActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 5, the trial from the login screen's "trial account" link: the phone number is checked, the
 * code sent to it verified, an industry picked; the trial start is refused (the stand-in's trial
 * has run out) and the app's own expiry check then keeps the splash from starting it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	private BackendServer server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		server = TestSession.start();
		ExmobiApp.activities.clear();
	}

	@After
	public void stopServer() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the test
			}
		}
		TestSession.stop();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	@Test
	public void aPhoneIsCheckedAnIndustryPickedAndTheStartRefused() throws Exception {
		TrialCheckPhoneActivity phone = open(TrialCheckPhoneActivity.class, new Intent());
		phone.phoneEdit.setText("13911112222");
		phone.nextButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Intent verify = Screens.waitForStart();
		assertEquals(TrialVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());

		TrialVerifyCodeActivity code = open(TrialVerifyCodeActivity.class, verify);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("verify_codes", "purpose", "trial") != null;
			}
		}));
		Screens.settle();
		String sent = server.store().find("verify_codes", "purpose", "trial").getString("code");
		int[] boxes = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 };
		for (int i = 0; i < 4; i++) {
			((EditText) code.findViewById(boxes[i])).setText(sent.substring(i, i + 1));
		}
		code.findViewById(R.id.btn_next).performClick();
		Intent industries = Screens.waitForStart();
		assertEquals(TrialSelectBusinessActivity.class.getName(), industries.getComponent().getClassName());

		TrialSelectBusinessActivity pick = open(TrialSelectBusinessActivity.class, industries);
		ListView list = (ListView) pick.findViewById(R.id.trial_select_business_list);
		assertEquals(3, list.getAdapter().getCount());
		ShadowToast.reset();
		list.performItemClick(null, 1, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "体验已到期".equals(Screens.toastText());
			}
		}));
		long expiry = Long.parseLong(AppHelper.getString2(pick, "trial_exprie_time", "0"));
		assertTrue(expiry < System.currentTimeMillis());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theSplashDoesNotStartATrialThatHasRunOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ArrayList<KeyValueItem> trial = new ArrayList<KeyValueItem>();
		trial.add(new KeyValueItem("_loginType", "5"));
		trial.add(new KeyValueItem("trial_clueid", "13911112222"));
		trial.add(new KeyValueItem("trial_industryid", "2"));
		trial.add(new KeyValueItem("trial_exprie_time", String.valueOf(System.currentTimeMillis() - 60000L)));
		AppHelper.saveValues(app, trial);

		open(LoginSplashActivity.class, new Intent());
		Intent next = Screens.waitForStart();
		assertNotNull(next);
		assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", AppHelper.getString2(app, "trial_clueid", ""));
		assertEquals(0, server.store().list("trial_clues").size());
	}
}
