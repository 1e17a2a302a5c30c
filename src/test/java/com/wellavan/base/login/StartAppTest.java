package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmerex.wellavan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The program's start (the README's start command): the backend stand-in
 * runs, the launcher LoginSplashActivity starts with nothing saved and opens the login screen,
 * whose texts are printed and whose picture is written to target/screen-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Before
	public void startServer() throws Exception {
		TestSession.start();
		// the phone keeps nothing of an earlier run: no login saved
		TestSession.clear(com.wellavan.base.db.keyvalue.KeyValueManager.class, "instance", null);
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void theSplashOpensTheLoginScreen() throws Exception {
		Robolectric.buildActivity(LoginSplashActivity.class).setup();
		Intent next = Screens.waitForStart();
		assertNotNull("the splash opened nothing", next);
		assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());

		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, next).setup().get();
		List<String> texts = Screens.texts(home.getWindow().getDecorView());
		System.out.println("The login screen shows:");
		for (String text : texts) {
			System.out.println("  " + text);
		}
		Screens.savePng(home, new File("target/screen-login.png"));
		System.out.println("Picture: " + new File("target/screen-login.png").getAbsolutePath());

		// the three login fields show their hints and take a finger
		assertTrue(texts.contains("[" + home.getString(R.string.input_company_code) + "]"));
		assertTrue(texts.contains("[" + home.getString(R.string.input_self_code) + "]"));
		assertTrue(texts.contains("[" + home.getString(R.string.input_psd) + "]"));
		Screens.tap(home.findViewById(R.id.etCompanyAccount));
		Screens.tap(home.findViewById(R.id.etAccount));
		Screens.tap(home.findViewById(R.id.etPassword));
		assertFalse(home.loginButton.isEnabled());
	}
}
