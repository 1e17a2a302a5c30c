package com.wellavan.base.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.order.OrderListActivity;

import backend.BackendServer;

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
 * Printing documents from their detail screens behind the login of "admin" of "demo": an order's
 * print preview (订单 menu, the order's detail, its print button) fills the company's 销售订单
 * template (XSDD) with the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/**
	 * The order SD20260105001 opens from the order list; its print button opens the preview, which
	 * shows the template's title, the order's number, customer, date and amount, and its line.
	 */
	@Test
	public void anOrdersPrintPreviewShowsTheOrder() throws Exception {
		Screens.openMenu(main, "订单");
		OrderListActivity orders = Screens.open(OrderListActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.order_list_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("SD20260105001");
			}
		}));
		Screens.tapRow(list, rowOf(list, "SD20260105001"));
		final OrderDetailActivity detail = Screens.open(OrderDetailActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.print_preview_iv).isShown();
			}
		}));
		Screens.tap(detail.findViewById(R.id.print_preview_iv));

		final Activity preview = Screens.open(PrintPreviewActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "销售订单".equals(text(preview, R.id.print_title));
			}
		}));
		String body = text(preview, R.id.print_body).replace("\n", "");
		for (String shown : new String[] { "单号：SD20260105001", "客户：华联超市(朝阳店)", "日期：2026-01-05", "订单金额：360.0",
				"矿泉水 550ml", "36.00", "360.0", "10" }) {
			assertTrue(shown + " in " + body, body.contains(shown));
		}
		Screens.savePng(preview, new File("target/screens/print-order-preview.png"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list position of the row that shows this text. */
	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + Screens.texts(list));
	}
}
