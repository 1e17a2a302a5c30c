package com.wellavan.h5.location.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.h5.H5PluginPage;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * Where am I: an H5 page calls its map plugin (WqLocationMap), which opens the map
 * screen; the screen locates with the Baidu location stand-in (placed at 建国路88号, 30 m), shows
 * the place on the map, and "获取位置" answers the page with the place and its address.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereAmITest extends H5PluginPage {

	private static final double LAT = 39.9087;
	private static final double LNG = 116.4597;

	private ActivityController<WqLocationMapActy> screen;

	@Before
	public void placeMe() {
		LocationClient.setMockLocation(LAT, LNG, 30f, "中国北京市朝阳区建国路88号");
	}

	@After
	public void closeMap() {
		LocationClient.clearMockLocation();
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	/** The page asks where it is; the map screen locates, shows the place and posts it to the page. */
	private JSONObject whereAmI() throws Exception {
		String call = send("WqLocationMap", null);
		screen = Robolectric.buildActivity(WqLocationMapActy.class,
				Screens.parcelled(Screens.waitForStartOf(WqLocationMapActy.class))).setup();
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
		Screens.tap(map.findViewById(R.id.wnbm_post_tv));
		assertTrue(map.isFinishing());
		String js = answer(call);
		assertNotNull("the page is answered", js);
		return new JSONArray(js.substring(js.indexOf('['), js.lastIndexOf(']') + 1)).getJSONObject(0);
	}

	@Test
	public void thePageGetsThePlaceAndItsAddress() throws Exception {
		JSONObject place = whereAmI();
		assertEquals(LAT, place.getDouble("wqLatitude"), 1e-9);
		assertEquals(LNG, place.getDouble("wqLongitude"), 1e-9);
		// the address without the country
		assertEquals("北京市朝阳区建国路88号", place.getString("wqAddress"));
		assertEquals(30.0, place.getDouble("radius"), 1e-6);
		assertFalse(place.getBoolean("mokelocation"));
	}

	/** With the phone's mock locations on, the place goes to the page marked as mocked. */
	@Test
	public void aMockedPlaceIsMarked() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "1");
		assertTrue(whereAmI().getBoolean("mokelocation"));
	}
}
