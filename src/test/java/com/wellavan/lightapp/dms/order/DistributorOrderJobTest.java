package com.wellavan.lightapp.dms.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.dms.order.model.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 16, job 5: the distributor order list (menu startDMSOrderYD) shows the seeded orders of
 * the company; a tapped order opens its detail, which shows the order read from the server; an
 * unknown order (script startDMSOrderDetail with a wrong id) shows the server's refusal. Behind the
 * login of "admin" of "demo", with the main screen as the root of the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorOrderJobTest {

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login (no mock location set)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "0");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void ordersAreListedAndOpenInDetail() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSOrderYD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSOrderListActivity list = Robolectric.buildActivity(DMSOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 2;
			}
		}));
		int row = indexOf(list.orders, "XS202612040001");
		assertEquals("华联超市(朝阳店)", list.orders.get(row).cmName);
		assertEquals("XS_DQR", list.orders.get(row).orderStatus);
		assertTrue(row(list.listView, row + list.listView.getHeaderViewsCount()).contains("XS202612040001"));

		list.listView.performItemClick(null, row + list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9601", open.getStringExtra("orderId"));

		final DMSOrderDetailActivity detail = Robolectric.buildActivity(DMSOrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.order != null;
			}
		}));
		assertEquals(2, detail.order.products.size());
		assertTrue(detail.order.canApproval);
		// the order's header above its product lines
		List<String> header = row((ListView) detail.findViewById(R.id.order_detail_product_lv), 0);
		assertTrue(header.toString(), header.contains("XS202612040001"));
		assertTrue(header.toString(), header.contains("待确认"));
		assertTrue(header.toString(), header.contains("华联超市(朝阳店)"));
	}

	@Test
	public void unknownOrderShowsTheRefusal() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSOrderDetail('1')", null);
		Intent open = Screens.waitForStart();
		assertEquals("1", open.getStringExtra("orderId"));
		final DMSOrderDetailActivity detail = Robolectric.buildActivity(DMSOrderDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("订单不存在");
			}
		}));
		assertEquals(null, detail.order);
		assertNotNull(detail.dialog);
	}

	/** What the list shows at the position (headers counted): the texts of that row's view. */
	static List<String> row(ListView list, int position) {
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	private static int indexOf(List<OrderInfo> orders, String no) {
		for (int i = 0; i < orders.size(); i++) {
			if (no.equals(orders.get(i).purchaseNo)) {
				return i;
			}
		}
		throw new AssertionError(no + " is not listed");
	}
}
