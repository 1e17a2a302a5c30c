package com.wellavan.lightapp.dms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import backend.BackendServer;
import backend.routes.LoginRoutes;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the distributor and store-report job tests share: a user logged in with the offline data
 * downloaded and the phone located, at the main screen; the customer picker's rows; the rows and
 * texts of a screen.
 */
public final class DmsSession {

	public BackendServer server;
	public LoginMainActivity main;

	/** Logs the account of "demo" in, downloads the offline data and opens the main screen. */
	public static DmsSession start(String account) throws Exception {
		DmsSession session = new DmsSession();
		session.server = TestSession.start();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", account);
		// TestSession.login's second login reply (the client check's push address) carries no
		// company parameters, and the app clears them on such a reply: the session keeps the ones
		// the login itself stored, as a phone whose login is followed by its client check does not
		FileUtil.writeTextFile("data/sys/client_login_appparam", LoginRoutes.appParam(session.server.store()).toString());
		LoginConfig.getInstance().loadParams();
		Assert.assertTrue(TestSession.downloadOfflineData());
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		ExmobiApp.activities.clear();
		session.main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return session;
	}

	public static void stop() {
		LocationClient.clearMockLocation();
		try {
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/** In the customer picker the app opened, taps the row of this customer (once it lists it). */
	public static void pickCustomer(final String id) throws Exception {
		OfflineCmSelectActivity picker = Screens.open(OfflineCmSelectActivity.class);
		final ListView rows = (ListView) picker.findViewById(R.id.cm_id_main_listView);
		// the picker locates first: a second fix comes a scan span later
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		final int[] at = { -1 };
		Assert.assertTrue("no customer " + id + " shown: " + Screens.texts(rows), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					Object item = rows.getAdapter().getItem(i);
					if (item instanceof CustomerInfo && id.equals(((CustomerInfo) item).id)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		}));
		Screens.tapRow(rows, at[0]);
		Assert.assertTrue(picker.isFinishing());
	}

	/** The shown row of the list at the position (headers counted), scrolled to. */
	public static View row(ListView list, int position) throws Exception {
		list.setSelection(position);
		Screens.settle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError("no row " + position + " of " + list.getCount());
		}
		return row;
	}

	/** The shown text view under the view whose text is this one (null if none). */
	public static TextView text(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the screen shows, all of it. */
	public static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView()).toString();
	}

	public static void png(Activity screen, String name) throws Exception {
		Screens.savePng(screen, new File("target/screens/" + name + ".png"));
	}
}
