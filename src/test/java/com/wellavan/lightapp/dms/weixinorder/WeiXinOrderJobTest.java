package com.wellavan.lightapp.dms.weixinorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveRequest;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveResponse;
import com.wellavan.lightapp.dms.weixinorder.api.PurchaseQueryRequest;
import com.wellavan.lightapp.dms.weixinorder.api.PurchaseQueryResponse;
import com.wellavan.lightapp.dms.weixinorder.model.OrderListQuery;
import com.wellavan.lightapp.dms.weixinorder.net.OrderReporter;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * WeChat orders (menu startDMSWeiXinOrderYD): the list shows the seeded WeChat
 * orders; the one waiting for confirmation is confirmed, after which the waiting filter finds none
 * and cancelling it is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiXinOrderJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void ordersAreListedAndOneConfirmed() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startDMSWeiXinOrderYD()", null);
		Intent menu = Screens.waitForStart();
		assertEquals(DMSWeiXinOrderListActivity.class.getName(), menu.getComponent().getClassName());
		final DMSWeiXinOrderListActivity list = Robolectric.buildActivity(DMSWeiXinOrderListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 2;
			}
		}));
		assertEquals("WX202612020002", list.orderList.get(0).purchaseNo);
		assertEquals("XS_DQR", list.orderList.get(1).orderStatus);
		DmsSession.png(list, "weixin_order_list");
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount() + 1, 0);
		Intent open = Screens.waitForStart();
		assertEquals(DMSWeiXinOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9401", open.getStringExtra("orderId"));
		// the detail shows the order's lines
		DMSWeiXinOrderDetailActivity detail = Robolectric.buildActivity(DMSWeiXinOrderDetailActivity.class,
				Screens.parcelled(open)).setup().get();
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "共2种商品"));
		DmsSession.png(detail, "weixin_order_detail");
		String shown = DmsSession.shown(detail);
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("5箱") && shown.contains("绿茶 500ml") && shown.contains("2箱"));

		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		OrderApproveResponse confirmed = (OrderApproveResponse) OrderReporter.send(
				new OrderApproveRequest(token, "9401", "1", "3001", "APP_WECHAT"), false);
		assertEquals("1", confirmed.resultCode);
		assertEquals("XS_DFH", server.store().find("dms_weixin_orders", "id", "9401").getString("order_status"));

		OrderListQuery waiting = new OrderListQuery();
		waiting.orderStatus = "XS_DQR";
		PurchaseQueryResponse none = (PurchaseQueryResponse) OrderReporter.send(new PurchaseQueryRequest(token, waiting), false);
		assertEquals(0, none.orders.size());
		assertEquals("0", none.waitApproveCount);

		OrderApproveResponse cancel = (OrderApproveResponse) OrderReporter.send(
				new OrderApproveRequest(token, "9401", "3", "", "APP_WECHAT"), false);
		assertEquals("0", cancel.resultCode);
		assertEquals("订单状态已变化", cancel.resultMessage);
	}

	/** An order picture whose URL has no extension opens with the full picture as its thumbnail. */
	@Test
	public void aPictureWithoutExtensionIsShown() throws Exception {
		server.store().save("dms_weixin_orders",
				server.store().find("dms_weixin_orders", "id", "9401").put("pictures", "upload/order/photo9401"));
		Screens.openMenu(main, "微信订单");
		final DMSWeiXinOrderListActivity list = Screens.open(DMSWeiXinOrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 2;
			}
		}));
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount() + 1);
		DMSWeiXinOrderDetailActivity detail = Screens.open(DMSWeiXinOrderDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "共2种商品"));
		ImagePreview pictures = ReflectionHelpers.getField(detail, "imagePreview");
		Screens.savePng(detail, new File("target/screens/weixin_order_detail_picture.png"));
		ImageInfo picture = pictures.getPhotoList().get(0);
		assertEquals(picture.url, picture.smallUrl);
	}

	/** The reload offered after a refresh that could not reach the server lists each order once. */
	@Test
	public void reloadAfterAFailedRefreshListsEachOrderOnce() throws Exception {
		Screens.openMenu(main, "微信订单");
		final DMSWeiXinOrderListActivity list = Screens.open(DMSWeiXinOrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orderList.size() == 2;
			}
		}));
		int port = server.port();
		server.stop();
		list.listView.startRefresh();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.noNetView.reloadButton.getVisibility() == View.VISIBLE;
			}
		}));
		server.start(port);
		Screens.tap(list.noNetView.reloadButton);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.listView.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(2, list.orderList.size());
	}
}
