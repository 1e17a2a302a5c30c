package com.wellavan.base.triallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The trial from the login screen's "trial account" link: the phone number is typed and
 * checked, the code sent to it typed, an industry picked; the trial start is refused (the stand-in's trial
 * has run out) and the app's own expiry check then keeps the splash from starting it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		Screens.tap(home.findViewById(R.id.tv_trial_account));
		TrialCheckPhoneActivity phone = Screens.open(TrialCheckPhoneActivity.class);
		Screens.type(phone.findViewById(R.id.trial_check_phone_value), "13911112222");
		Screens.savePng(phone, new File("target/screens/trial-phone.png"));
		Screens.tap(phone.findViewById(R.id.trial_check_phone_next));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

		TrialVerifyCodeActivity code = Screens.open(TrialVerifyCodeActivity.class);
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
			Screens.type(code.findViewById(boxes[i]), sent.substring(i, i + 1));
		}
		Screens.savePng(code, new File("target/screens/trial-code.png"));
		Screens.tap(code.findViewById(R.id.btn_next));

		TrialSelectBusinessActivity pick = Screens.open(TrialSelectBusinessActivity.class);
		Screens.savePng(pick, new File("target/screens/trial-industry.png"));
		ListView list = (ListView) pick.findViewById(R.id.trial_select_business_list);
		assertEquals(3, list.getAdapter().getCount());
		ShadowToast.reset();
		Screens.tapRow(list, 1);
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
