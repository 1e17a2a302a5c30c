package com.wellavan.base.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.NewDailyReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * On the new daily report the record button starts VoiceService; what the
 * speech stand-in hears lands in the report's text field.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

	private Application app;
	private ActivityController<NewDailyReportActivity> screen;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSession.start();
		TestSession.login("demo", "admin");
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		screen = Robolectric.buildActivity(NewDailyReportActivity.class,
				new Intent(app, NewDailyReportActivity.class).putExtra("newtype", "1")).setup();
	}

	@After
	public void tearDown() {
		SpeechRecognizer.setRecognizedText(null);
		screen.destroy();
		TestSession.stop();
	}

	/** The voice button opens the record panel. */
	private void openPanel() {
		screen.get().findViewById(R.id.voiceImageView).performClick();
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rl_record_bg).getVisibility());
	}

	/** Presses the record button; returns the voice service it started (null if none). */
	private Intent pressRecord() {
		screen.get().findViewById(R.id.iv_record_start).performClick();
		Intent voice = null;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (VoiceService.class.getName().equals(i.getComponent().getClassName())) {
				voice = i;
			}
		}
		return voice;
	}

	private static void runService(Intent start) {
		ServiceController<VoiceService> voice = Robolectric.buildService(VoiceService.class, start).create()
				.startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		voice.destroy();
	}

	@Test
	public void whatIsSaidIsAddedToTheReportText() throws Exception {
		NewDailyReportActivity report = screen.get();
		EditText text = (EditText) report.findViewById(R.id.commentEditText);
		text.setText("今天：");
		SpeechRecognizer.setRecognizedText("上午拜访两家门店");
		openPanel();
		Intent start = pressRecord();
		assertNotNull("the record button starts the voice service", start);
		assertEquals(report.getString(R.string.voiceErrorTips), start.getStringExtra("voiceErrorTips"));

		runService(start);
		assertEquals("今天：上午拜访两家门店", text.getText().toString());
		assertEquals(text.length(), text.getSelectionEnd());
	}

	@Test
	public void silenceLeavesTheTextAndNoNetworkStartsNothing() throws Exception {
		NewDailyReportActivity report = screen.get();
		EditText text = (EditText) report.findViewById(R.id.commentEditText);
		text.setText("今天：");
		openPanel();
		runService(pressRecord());
		assertEquals("今天：", text.getText().toString());
		assertEquals(report.getString(R.string.label_daily_43),
				((TextView) report.findViewById(R.id.iv_record_expain_ok)).getText().toString());
		assertTrue(report.findViewById(R.id.iv_record_start).isClickable());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull("without network the recognizer is not started", pressRecord());
	}
}
