package com.wellavan.lightapp.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * A customer added by the map, from the menu 客户管理 behind the login of "lina":
 * the map screen lists the address the address lookup gives for the phone's fix, its search finds
 * the place by a word of its address, and the place picked fills the new customer's form, which
 * stores it. The phone is where the location stand-in has it; the company lets customers be added
 * from the map (its customer parameters' map_search_able) and gives the menu the add right (ADD).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerMapSearchJobTest {

	private static final String ADDRESS = "北京市朝阳区建国路88号";

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		// the company lets customers be added from the map, and lina add customers
		server.store().find("app_params", "key", "cm").getJSONObject("value").put("map_search_able", true);
		JSONObject customers = server.store().find("menus", "id", "g1").getJSONArray("menu").getJSONObject(0);
		assertEquals("客户管理", customers.optString("name"));
		customers.put("ops", "ADD,EDIT");
		LocationClient.setMockLocation(39.9087, 116.4597, 25f, ADDRESS);
		TestSession.login("demo", "lina");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup().get();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		TestSession.stop();
	}

	@Test
	public void aCustomerIsAddedAtAPlaceFoundOnTheMap() throws Exception {
		Screens.openMenu(main, "客户管理");
		CustomerCRCActivity list = Screens.open(CustomerCRCActivity.class);
		Screens.tap(list.findViewById(R.id.cm_topbar_tv_right));
		final CMAddCustomerActivity form = Screens.open(CMAddCustomerActivity.class);
		Screens.settle();
		Screens.tap(form.findViewById(R.id.import_cm_by_map));

		// the map screen locates the phone and lists the address there
		final CMAddCustomerByMapActivity map = Screens.open(CMAddCustomerByMapActivity.class);
		final ListView places = (ListView) map.findViewById(R.id.lv);
		assertTrue(Screens.waitFor(shows(places, ADDRESS)));
		assertEquals(CMAddCustomerByMapActivity.locationLabel, Screens.texts(places.getChildAt(0)).get(0));
		Screens.savePng(map, new File("target/screens/cm-bymap.png"));

		// its search finds the place by a word of its address
		Screens.tap(map.findViewById(R.id.search));
		focus(map, false);
		final CMPoiSearchActivity search = Screens.open(CMPoiSearchActivity.class);
		Screens.type(search.findViewById(R.id.et), "建国路");
		Screens.tap(search.findViewById(R.id.search));
		final ListView found = (ListView) search.findViewById(R.id.lv);
		assertTrue(Screens.waitFor(shows(found, ADDRESS)));
		Screens.savePng(search, new File("target/screens/cm-poisearch.png"));
		Screens.tapRow(found, found.getHeaderViewsCount());
		Screens.giveBack(search, map);
		focus(map, true);

		// the place picked heads the map's list; 确认创建 hands it to the form, which stores it
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ADDRESS.equals(Screens.texts(places.getChildAt(0)).get(0));
			}
		}));
		Screens.savePng(map, new File("target/screens/cm-bymap-picked.png"));
		Screens.tap(map.findViewById(R.id.cm_topbar_tv_right));
		Screens.giveBack(map, form);
		Screens.savePng(form, new File("target/screens/cm-add-bymap.png"));
		assertTrue(Screens.waitFor(shows(form.getWindow().getDecorView(), ADDRESS)));
		Screens.tap(form.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		JSONObject stored = server.store().find("customers", "name", ADDRESS);
		assertNotNull(stored);
		assertEquals(ADDRESS, stored.optString("address"));
		assertEquals("3002", stored.optString("owner_id"));
		assertTrue(server.store().find("cm_profiles", "id", stored.optString("id")).optString("location").startsWith("39.9"));
	}

	/** The window's focus as the phone moves it: away while another screen is in front, back on return. */
	private static void focus(Activity screen, boolean has) throws Exception {
		screen.getWindow().getDecorView().dispatchWindowFocusChanged(has);
		Screens.settle();
	}

	private static Callable<Boolean> shows(final View view, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String shown : Screens.texts(view)) {
					if (shown.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
