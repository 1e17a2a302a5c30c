package com.wellavan.lightapp.dinghuohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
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

import java.util.concurrent.Callable;

/**
 * Issue 19, job 2: the order-fair orders (menu startDingHuoHui) list the seeded order, which opens
 * its detail; approving it there is stored by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFairJobTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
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
	public void orderIsListedOpenedAndApproved() throws Exception {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), DingHuoHuiListActivity.class).putExtra("title", "订货会");
		final DingHuoHuiListActivity list = Robolectric.buildActivity(DingHuoHuiListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 1;
			}
		}));
		// The list row reads the customer from remark and the number from unit.
		assertEquals("华联超市(朝阳店)", list.orders.get(0).getRemark());
		assertEquals("DH202602200001", list.orders.get(0).getUnit());

		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DingHuoHuiDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7711", open.getStringExtra("id"));
		final DingHuoHuiDetailActivity detail = Robolectric.buildActivity(DingHuoHuiDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null;
			}
		}));
		assertEquals("DH202602200001", detail.order.getBookNo());
		assertEquals("2026春季订货会", detail.order.getSubject());
		assertEquals("0", detail.order.getStatus());

		View yes = new View(detail);
		yes.setId(R.id.button1);
		new DetailApproveClickListener(detail).onClick(yes);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(detail.order.getStatus());
			}
		}));
		assertEquals("1", server.store().find("book_orders", "id", "7711").getString("confirm_status"));
	}
}
