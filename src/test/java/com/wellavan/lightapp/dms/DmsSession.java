package com.wellavan.lightapp.dms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.chexiao.JobScreens;

import backend.BackendServer;
import backend.routes.LoginRoutes;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
	public static void pickCustomer(String id) throws Exception {
		Assert.assertTrue(Screens.pickCustomer(id).isFinishing());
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

	/**
	 * On a screen whose product lines carry the warehouse field in their header, scrolls back up to
	 * it, taps it and picks the warehouse of this name on the option list.
	 */
	public static void pickWarehouse(Activity screen, String name) throws Exception {
		row((ListView) screen.findViewById(R.id.order_detail_product_lv), 0);
		Screens.tap(screen.findViewById(R.id.selectWarehouse));
		SimpleSelectMultActivity warehouses = Screens.open(SimpleSelectMultActivity.class);
		Screens.tap(JobScreens.text(warehouses.findViewById(R.id.container), name));
		Assert.assertTrue(warehouses.isFinishing());
	}

	/** What the screen shows, all of it. */
	public static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView()).toString();
	}

	public static void png(Activity screen, String name) throws Exception {
		Screens.savePng(screen, new File("target/screens/" + name + ".png"));
	}
}
