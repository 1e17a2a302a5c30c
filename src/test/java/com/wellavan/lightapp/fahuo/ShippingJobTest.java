package com.wellavan.lightapp.fahuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 19, job 3: the shipping notes (menu startFaHuo) list the seeded note with the number of
 * orders to ship; that entry opens the to-ship list, which lists the approved order and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingJobTest {

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void notesAndOrdersToShipAreListed() throws Exception {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), FaHuoDanListActivity.class).putExtra("title", "发货单");
		final FaHuoDanListActivity notes = Robolectric.buildActivity(FaHuoDanListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notes.items.size() == 1;
			}
		}));
		assertEquals("FH202602110001", notes.items.get(0).sentNo);
		assertEquals("好邻居便利店", notes.items.get(0).cmName);
		assertEquals("1", ((TextView) notes.findViewById(R.id.tvApprovCount)).getText().toString());

		notes.findViewById(R.id.order_dsp_ll).performClick();
		Intent open = Screens.waitForStart();
		assertEquals(DaiFaHuoListActivity.class.getName(), open.getComponent().getClassName());
		final DaiFaHuoListActivity orders = Robolectric.buildActivity(DaiFaHuoListActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return orders.orders.size() == 1;
			}
		}));
		assertEquals("SD20260210002", orders.orders.get(0).orderNo);
		assertEquals("待发货", orders.orders.get(0).statusName);

		orders.listView.performItemClick(null, orders.listView.getHeaderViewsCount(), 0);
		Intent detail = Screens.waitForStart();
		assertEquals(DaiFaHuoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7502", detail.getStringExtra("id"));
	}
}
