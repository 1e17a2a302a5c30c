package com.wellavan.lightapp.dms.caigouruku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.caigouruku.inhouse.PurchaseInHouseApi;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.GetOrderReviewInfoRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.GetPurchaseInHouseByIdRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.OrderReviewInfoResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.PurchaseInHouseDetailResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.SavePurchaseInHouseRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.SavePurchaseInHouseResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;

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
 * Issue 16, job 2: the purchase receipt (menu startDMSCGRK) lists the seeded receipt 9301 waiting
 * for signature; it is signed into a warehouse with an acceptance rating, which the review screen's
 * request then reads; a second signature is refused. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReceiptJobTest {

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
	public void receiptIsListedSignedAndRated() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSCGRK()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSCGRKOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSCGRKOrderListActivity list = Robolectric.buildActivity(DMSCGRKOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders.size() == 1;
			}
		}));
		OrderListItem row = list.orders.get(0);
		assertEquals("FH20261201080000", row.purchaseNo);
		assertEquals("FH_DQS", row.status);
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSCGRKOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9301", open.getStringExtra("orderId"));

		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		PurchaseInHouseDetailResponse detail = (PurchaseInHouseDetailResponse) PurchaseInHouseApi.send(
				new GetPurchaseInHouseByIdRequest(token, "9301"), false);
		assertEquals("FH_DQS", detail.detail.status);
		assertEquals(2, detail.detail.products.size());
		assertEquals(2, detail.detail.storeHouses.size());

		OrderReviewInfo review = new OrderReviewInfo();
		review.reviewScore = "4.0";
		review.reviewContent = "包装完好";
		review.sourceType = "1";
		String products = "[{\"detail_id\":\"93011\",\"prod_id\":\"6001\",\"sign_num\":20,\"sign_input_unit\":\"箱\",\"is_gift\":\"0\"}]";
		SavePurchaseInHouseResponse saved = (SavePurchaseInHouseResponse) PurchaseInHouseApi.send(new SavePurchaseInHouseRequest(
				token, detail.detail.modifyTime, detail.detail.id, products, "7101", review), false);
		assertEquals("1", saved.resultCode);
		assertEquals("FH_YQS", server.store().find("dms_inhouses", "id", "9301").getString("purchase_status"));
		assertEquals("北京总仓", server.store().find("dms_inhouses", "id", "9301").getString("to_storehouse_name"));

		OrderReviewInfoResponse rating = (OrderReviewInfoResponse) PurchaseInHouseApi.send(
				new GetOrderReviewInfoRequest(token, detail.detail.orderId), false);
		assertEquals("4.0", rating.review.reviewScore);
		assertEquals("包装完好", rating.review.reviewContent);
		assertEquals("张伟", rating.review.reviewerName);

		SavePurchaseInHouseResponse again = (SavePurchaseInHouseResponse) PurchaseInHouseApi.send(new SavePurchaseInHouseRequest(
				token, detail.detail.modifyTime, detail.detail.id, products, "7101", null), false);
		assertEquals("0", again.resultCode);
		assertEquals("入库单已签收", again.message);
	}

	@Test
	public void unknownReceiptShowsNoDetail() throws Exception {
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		PurchaseInHouseDetailResponse detail = (PurchaseInHouseDetailResponse) PurchaseInHouseApi.send(
				new GetPurchaseInHouseByIdRequest(token, "1"), false);
		assertTrue(detail.isValid());
		assertEquals("0", detail.resultCode);
		assertNull(detail.detail);
		assertEquals("入库单不存在", detail.message);
	}
}
