package com.wellavan.lightapp.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLngBounds;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.script.ScriptExecutor;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Issue 25, job 4, the map with markers: the menu's customer map (startCmMapSketch) puts a marker
 * on each customer the server lists with a place (seed: 4001, 4002, 4003). The location stand-in
 * has no fix here, so the camera stays on the customers. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerMapMarkersTest {

	private BackendServer server;
	private Application app;
	private ActivityController<CustomerMapSketchActivity> screen;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
		// no fix from the location stand-in
		LocationClient.clearMockLocation();
	}

	@After
	public void stop() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		TestSession.stop();
	}

	/** Opens the map from the menu; waits until it shows this many markers. */
	private CustomerMapSketchActivity openMap(final int markers) throws Exception {
		ScriptExecutor.executeScript(app, "Util.startCmMapSketch()", null);
		Intent start = Screens.waitForStart();
		assertEquals(CustomerMapSketchActivity.class.getName(), start.getComponent().getClassName());
		screen = Robolectric.buildActivity(CustomerMapSketchActivity.class, start).setup();
		final CustomerMapSketchActivity map = screen.get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.markerOptions != null && map.markerOptions.size() == markers;
			}
		}));
		Screens.settle();
		assertEquals(markers, map.markerOptions.size());
		return map;
	}

	/** The camera shows every marked customer. */
	@Test
	public void theMapShowsEveryCustomerWithAPlace() throws Exception {
		CustomerMapSketchActivity map = openMap(3);
		LatLngBounds shown = map.baiduMap.getMapStatus().bound;
		for (String id : new String[] { "4001", "4002", "4003" }) {
			String[] place = server.store().find("cm_profiles", "id", id).optString("location").split(",");
			double[] at = CoordUtil.convertToBaidu(Double.parseDouble(place[0]), Double.parseDouble(place[1]), LocationInfo.LOC_TYPE_3);
			// the camera fits the markers to its edges: a few metres of rounding
			assertTrue(id, at[0] > shown.southwest.latitude - 1e-4 && at[0] < shown.northeast.latitude + 1e-4
					&& at[1] > shown.southwest.longitude - 1e-4 && at[1] < shown.northeast.longitude + 1e-4);
		}
	}

	/** A customer without a place gets no marker. */
	@Test
	public void aCustomerWithoutAPlaceIsNotMarked() throws Exception {
		server.store().find("cm_profiles", "id", "4003").put("location", "");
		openMap(2);
	}
}
