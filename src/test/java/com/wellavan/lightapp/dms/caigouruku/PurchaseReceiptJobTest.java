package com.wellavan.lightapp.dms.caigouruku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The purchase receipt (menu 采购入库, behind the login of "admin" of "demo"):
 * the delivery of 20 cases of water and 12 of green tea waiting for signature opens from the list;
 * the counts received typed on its rows and the warehouse picked are stored; a count above the
 * one sent is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseReceiptJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	@Test
	public void receivedCountsAreStored() throws Exception {
		DMSCGRKOrderDetailActivity detail = openReceipt();
		received(detail, 0, "18");
		received(detail, 1, "12");
		DmsSession.pickWarehouse(detail, "北京总仓");
		DmsSession.png(detail, "dms_receipt");
		Screens.tap(detail.findViewById(R.id.order_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "FH_YQS".equals(session.server.store().find("dms_inhouses", "id", "9301").getString("purchase_status"));
			}
		}));
		JSONObject stored = session.server.store().find("dms_inhouses", "id", "9301");
		assertEquals("北京总仓", stored.getString("to_storehouse_name"));
		JSONArray lines = stored.getJSONArray("products");
		assertEquals(18.0, lines.getJSONObject(0).getDouble("sign_num"), 0.001);
		assertEquals(12.0, lines.getJSONObject(1).getDouble("sign_num"), 0.001);
		// signed in the unit sent
		assertEquals("箱", lines.getJSONObject(0).getString("sign_input_unit"));
	}

	@Test
	public void moreThanWasSentIsRefused() throws Exception {
		DMSCGRKOrderDetailActivity detail = openReceipt();
		received(detail, 0, "25");
		DmsSession.pickWarehouse(detail, "北京总仓");
		Screens.tap(detail.findViewById(R.id.order_topbar_tv_right));
		String refusal = Screens.dialogTexts().toString();
		assertTrue(refusal, refusal.contains("矿泉水 550ml"));
		assertEquals("FH_DQS", session.server.store().find("dms_inhouses", "id", "9301").getString("purchase_status"));
	}

	private DMSCGRKOrderDetailActivity openReceipt() throws Exception {
		Screens.openMenu(session.main, "采购入库");
		final DMSCGRKOrderListActivity list = Screens.open(DMSCGRKOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "FH20261201080000"));
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount());
		final DMSCGRKOrderDetailActivity detail = Screens.open(DMSCGRKOrderDetailActivity.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		return detail;
	}

	private static void received(DMSCGRKOrderDetailActivity detail, int line, String count) throws Exception {
		ListView lines = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		Screens.type(DmsSession.row(lines, lines.getHeaderViewsCount() + line).findViewById(R.id.countView), count);
	}
}
