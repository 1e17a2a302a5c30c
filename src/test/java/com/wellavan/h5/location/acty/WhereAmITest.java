package com.wellavan.h5.location.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Issue 25, job 4, where am I: the page's map plugin (WqLocationMap) opens the map screen with its
 * request id; the screen locates with the Baidu location stand-in (placed at 建国路88号, 30 m),
 * shows the place on the map and "获取位置" hands the place with its address back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereAmITest {

	private static final double LAT = 39.9087;
	private static final double LNG = 116.4597;

	private Application app;
	private ActivityController<WqLocationMapActy> screen;
	private final ArrayList<ResultEvent> results = new ArrayList<ResultEvent>();
	private final Observer observer = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			if (arg instanceof ResultEvent) {
				results.add((ResultEvent) arg);
			}
		}
	};

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
		LocationClient.setMockLocation(LAT, LNG, 30f, "中国北京市朝阳区建国路88号");
		EventCenter.getInstance().addObserver(observer);
	}

	@After
	public void stop() {
		EventCenter.getInstance().deleteObserver(observer);
		LocationClient.clearMockLocation();
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		TestSession.stop();
	}

	/** Opens the map screen as the plugin's MapOpenTask does, waits for the place and posts it. */
	private LocationInfo locateAndPost() throws Exception {
		Intent open = new Intent(app, WqLocationMapActy.class).putExtra("returnTo", "page-request-1");
		screen = Robolectric.buildActivity(WqLocationMapActy.class, open).setup();
		WqLocationMapActy map = screen.get();
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.wnbm_mapView)).getMap();
		final double[] here = CoordUtil.convertToBaidu(LAT, LNG, LocationInfo.LOC_TYPE_2);
		assertTrue("the map moves to where I am", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				LatLng centre = baiduMap.getMapStatus().target;
				return Math.abs(centre.latitude - here[0]) < 1e-6 && Math.abs(centre.longitude - here[1]) < 1e-6;
			}
		}));
		map.findViewById(R.id.wnbm_post_tv).performClick();
		assertTrue(map.isFinishing());
		assertEquals(1, results.size());
		assertEquals("page-request-1", results.get(0).requestId);
		return (LocationInfo) results.get(0).data;
	}

	@Test
	public void currentPlaceAndItsAddressGoBackToThePage() throws Exception {
		LocationInfo place = locateAndPost();
		assertEquals(LAT, place.getLatitude(), 1e-9);
		assertEquals(LNG, place.getLongitude(), 1e-9);
		// what the plugin hands to the page: the address without the country
		JSONObject page = new JSONObject(place.toJson());
		assertEquals("北京市朝阳区建国路88号", page.getString("wqAddress"));
		assertEquals(30.0, page.getDouble("radius"), 1e-6);
		assertFalse(page.getBoolean("mokelocation"));
	}

	/** With the phone's mock locations on, the place goes back marked as mocked. */
	@Test
	public void aMockedPlaceIsMarked() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), "mock_location", "1");
		JSONObject page = new JSONObject(locateAndPost().toJson());
		assertTrue(page.getBoolean("mokelocation"));
	}
}
