package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.model.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Recent products (OrderRecentlyActivity): with the offline data on the device,
 * the screen asks the stand-in for what the current customer ordered lately and lists those
 * products; a customer with no orders gets the no-data view.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentProductsJobTest {

	private ActivityController<OrderRecentlyActivity> controller;

	@Before
	public void login() throws Exception {
		TestSession.start();
		// the offline data and cart stores of an earlier test's device are not this one's
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertTrue(TestSession.downloadOfflineData());
	}

	@After
	public void stop() throws Exception {
		try {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			TestSession.clear(ProductCartManager.class, "instance", null);
		} finally {
			TestSession.stop();
		}
	}

	private OrderRecentlyActivity open(String customerId) {
		ShadowDialog.reset();
		CustomerInfo customer = new CustomerInfo();
		customer.id = customerId;
		ProductCartManager.getInstance().setCustomer(customerId == null ? null : customer);
		controller = Robolectric.buildActivity(OrderRecentlyActivity.class).setup();
		return controller.get();
	}

	/** Customer 4001's order 7501 holds 矿泉水 550ml (6001): it is the one recent product. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCustomersLatelyOrderedProductsAreListed() throws Exception {
		final OrderRecentlyActivity screen = open("4001");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.productAdapter.getCount() > 0;
			}
		}));
		assertEquals(1, screen.productAdapter.getCount());
		assertEquals("6001", ((Product) screen.productAdapter.getItem(0)).getId());
		assertEquals("最近订货(1)", ((TextView) screen.findViewById(R.id.order_topbar_tv_center)).getText().toString());
		assertEquals(View.GONE, screen.noNetView.getVisibility());
		Screens.savePng(screen, new File("target/screens/order_recent.png"));
	}

	/** Customer 4003 has ordered nothing: the list stays empty and the no-data view shows. */
	@Test
	public void aCustomerWithoutOrdersGetsTheNoDataView() throws Exception {
		final OrderRecentlyActivity screen = open("4003");
		// the wait shown while the request runs closes when the reply is handled
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		assertEquals(View.VISIBLE, screen.noNetView.getVisibility());
		assertEquals(0, screen.productAdapter.getCount());
		assertEquals("最近订货", ((TextView) screen.findViewById(R.id.order_topbar_tv_center)).getText().toString());
	}

	/** No current customer: nothing is asked for, and the wait shown on opening closes at once. */
	@Test
	public void withoutACustomerTheWaitCloses() throws Exception {
		open(null);
		assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}
}
