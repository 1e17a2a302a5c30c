package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Issue 32, the shared fields of the order cart (menu 订单, behind the login of the seeded sales
 * rep "lina"): the customer picked on the customer picker shows in the cart's customer field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderCartFieldsJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		// 华联超市 has been approved (status 3): it may order
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		// the offline data (customers and products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		try {
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/** The cart's customer field, tapped, opens the picker; the row tapped there shows in the field. */
	@Test
	public void pickedCustomerShowsInTheCart() throws Exception {
		OrderCartActivity cart = openCart();
		Screens.tap(cart.customerSelectView);
		OfflineCmSelectActivity picker = Screens.open(OfflineCmSelectActivity.class);
		ListView rows = (ListView) picker.findViewById(R.id.cm_id_main_listView);
		// the picker locates first: a second fix comes a scan span later
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		int row = rowOf(rows, "4001");
		Screens.tapRow(rows, row);
		assertTrue(picker.isFinishing());
		Screens.savePng(cart, new File("target/screens/order_cart_customer.png"));

		List<String> shown = Screens.texts(cart.customerSelectView);
		assertTrue(shown.toString(), shown.contains("华联超市(朝阳店)"));
		assertEquals("4001", cart.customerSelectView.getCustomerId());
	}

	/** From the main screen's menu 订单: the list, then its add button opens the cart. */
	private OrderCartActivity openCart() throws Exception {
		Screens.openMenu(main, "订单");
		final OrderListActivity list = Screens.open(OrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null;
			}
		}));
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		return Screens.open(OrderCartActivity.class);
	}

	/** The list position of the customer's row, once the picker (which locates first) lists it. */
	private static int rowOf(final ListView rows, final String id) throws Exception {
		final int[] at = { -1 };
		assertTrue("no customer " + id + " shown, " + Screens.toastText(), Screens.waitFor(new Callable<Boolean>() {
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
		return at[0];
	}
}
