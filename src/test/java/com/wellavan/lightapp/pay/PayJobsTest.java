package com.wellavan.lightapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.pay.net.PayRequestHelper;
import com.wellavan.lightapp.pay.net.protocol.GetPayOutcomeRequest;
import com.wellavan.lightapp.pay.net.protocol.GetPayOutcomeResponse;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderRequest;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderResponse;
import com.wellavan.lightapp.pay.payment.PayConfig;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 23, collecting payments: a cash collection on a bill is recorded and listed in the bill's
 * collection records; a card collection stays unpaid (the stand-ins never take money); a pay code
 * stays unpaid until the payment is marked made. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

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

	/** Job 3: the collection screen opens on a bill; cash is recorded and listed, card is not. */
	@Test
	public void cashIsRecordedAndListedCardIsNot() throws Exception {
		PayConfig bill = new PayConfig();
		bill.billId = "8311";
		bill.billType = "1";
		bill.amount = 36;
		Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("payParam", bill)).setup();

		assertEquals("1", submit("2", "3600").returnCode);
		assertEquals("1", submit("1", "1000").returnCode);
		// A collection of nothing is refused.
		assertEquals("0", submit("2", "0").returnCode);

		Intent records = new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class).putExtra("orderId", "8311");
		final PayListActivity list = Robolectric.buildActivity(PayListActivity.class, records).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.payRecords.size() > 0;
			}
		}));
		assertEquals(1, list.payRecords.size());
		assertEquals(36.0, list.payRecords.get(0).amount, 0.001);
	}

	/** Job 3: a pay code's receipt is unpaid until the payment is marked made. */
	@Test
	public void payCodeStaysUnpaid() throws Exception {
		JSONObject receipt = new JSONObject().put("bill_id", "1").put("billamount", "20").put("pay_type", "10");
		server.store().save("cx_receipts", receipt);
		assertEquals("0", outcome(receipt.getString("id")).payStatus);
		receipt.put("paid", true);
		server.store().save("cx_receipts", receipt);
		assertEquals("1", outcome(receipt.getString("id")).payStatus);
	}

	private static SubmitPayOrderResponse submit(String payType, String fen) {
		return (SubmitPayOrderResponse) PayRequestHelper.sendRequest(new SubmitPayOrderRequest(token(), "1", "APP1001", fen, "1",
				payType, "8311", "2026-12-14 10:00:00", ""), false);
	}

	private static GetPayOutcomeResponse outcome(String receiveId) {
		return (GetPayOutcomeResponse) PayRequestHelper.sendRequest(new GetPayOutcomeRequest(token(), receiveId), false);
	}

	private static String token() {
		return LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
	}
}
