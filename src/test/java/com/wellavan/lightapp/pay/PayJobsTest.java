package com.wellavan.lightapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torderel.cashbox.minisdk.CashboxDeviceService;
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
 * Collecting payment on a sales order from its detail screen (订单 menu, order SD20260105001 of
 * 360 元, 收款) behind the login of "admin" of "demo": cash is recorded and the order shows it
 * received; a card collection goes to the cash box, which never takes the money, so nothing is
 * received.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobsTest {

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
		// the phone has the company's cash box bound (it takes no money: card trades stay unpaid)
		CashboxDeviceService.setBound(true);
	}

	@After
	public void stop() {
		CashboxDeviceService.setBound(false);
		TestSession.stop();
	}

	/**
	 * Cash of 360 元 on the order is recorded as received; the order, opened again, asks for no
	 * more and its collection records list the 360 元.
	 */
	@Test
	public void cashOnAnOrderIsRecordedAndListed() throws Exception {
		OrderDetailActivity detail = openOrder();
		assertFalse(footer(detail, R.id.llskmx).isShown());
		PayActivity pay = collect(detail, R.id.llxj);
		Screens.savePng(pay, new File("target/screens/pay-collect.png"));
		Screens.tap(amountPopup().getContentView().findViewById(R.id.button1));

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "36000".equals(server.store().find("orders", "id", "7501").optString("receiveAmount"));
			}
		}));
		assertEquals("2", server.store().findAll("pay_orders", "order_no", "7501").get(0).optString("pay_type"));

		OrderDetailActivity again = openOrder();
		assertFalse(footer(again, R.id.btnSK).isShown());
		Screens.tap(footer(again, R.id.llskmx));
		final PayListActivity records = Screens.open(PayListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records.payRecords.size() == 1;
			}
		}));
		assertEquals(360.0, records.payRecords.get(0).amount, 0.001);
		Screens.savePng(records, new File("target/screens/pay-records.png"));
	}

	/** Cash of 19.99 元, part of what the order asks, is recorded as 1999 fen, not one fen less. */
	@Test
	public void cashWithCentsIsRecordedToTheFen() throws Exception {
		collect(openOrder(), R.id.llxj);
		Screens.type(amountPopup().getContentView().findViewById(R.id.etJE), "");
		Screens.type(amountPopup().getContentView().findViewById(R.id.etJE), "19.99");
		Screens.tap(amountPopup().getContentView().findViewById(R.id.button1));

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("pay_orders", "order_no", "7501").size() == 1;
			}
		}));
		assertEquals("1999", server.store().findAll("pay_orders", "order_no", "7501").get(0).optString("order_amount"));
		assertEquals("1999", server.store().find("orders", "id", "7501").optString("receiveAmount"));
	}

	/** A card collection is sent to the cash box, which takes no money: the order receives nothing. */
	@Test
	public void aCardCollectionStaysUnpaid() throws Exception {
		PayActivity pay = collect(openOrder(), R.id.llsk);
		Screens.tap(amountPopup().getContentView().findViewById(R.id.button1));
		Screens.settle();
		assertFalse(pay.getClass().getName(), server.store().find("orders", "id", "7501").optString("receiveAmount")
				.equals("36000"));
		for (org.json.JSONObject o : server.store().findAll("pay_orders", "order_no", "7501")) {
			assertFalse(o.optBoolean("paid"));
		}
	}

	/** 订单 menu, the order's row, its detail once loaded. */
	private OrderDetailActivity openOrder() throws Exception {
		Screens.openMenu(main, "订单");
		OrderListActivity orders = Screens.open(OrderListActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.order_list_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("SD20260105001");
			}
		}));
		int row = -1;
		for (int i = 0; i < list.getCount() && row < 0; i++) {
			row = Screens.texts(list.getAdapter().getView(i, null, list)).toString().contains("SD20260105001") ? i : -1;
		}
		Screens.tapRow(list, row);
		final OrderDetailActivity detail = Screens.open(OrderDetailActivity.class);
		final ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lines.getAdapter() != null && lines.getFooterViewsCount() > 0;
			}
		}));
		return detail;
	}

	/** A view of the detail's footer, the list scrolled down to it as a user scrolls. */
	private static View footer(OrderDetailActivity detail, int id) throws Exception {
		ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		lines.setSelection(lines.getCount() - 1);
		Screens.settle();
		return lines.getChildAt(lines.getChildCount() - 1).findViewById(id);
	}

	/** The order's 收款 button, then the card or cash row; the amount asked for is what is outstanding. */
	private static PayActivity collect(OrderDetailActivity detail, int row) throws Exception {
		Screens.tap(footer(detail, R.id.btnSK));
		PayActivity pay = Screens.open(PayActivity.class);
		Screens.tap(pay.findViewById(row));
		EditText amount = (EditText) amountPopup().getContentView().findViewById(R.id.etJE);
		assertEquals("360", amount.getText().toString().replaceAll("\\.0+$", ""));
		return pay;
	}

	private static PopupWindow amountPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
