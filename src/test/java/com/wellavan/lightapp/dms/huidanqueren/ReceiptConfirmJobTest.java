package com.wellavan.lightapp.dms.huidanqueren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.dms.order.DMSOrderDetailActivity;
import com.wellavan.lightapp.dms.order.DMSOrderListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The receipt confirmation (menu 回单确认, behind the login of "admin" of
 * "demo"): the delivery note of 10 cases of water opens from the list; the count signed typed on
 * its line is stored into the warehouse picked; a count above the one sent is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptConfirmJobTest {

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
	public void signedCountIsStored() throws Exception {
		DMSHDOrderDetailActivity note = openNote();
		sign(note, "8");
		DmsSession.pickWarehouse(note, "北京总仓");
		DmsSession.png(note, "dms_receipt_confirm");
		Screens.tap(note.findViewById(R.id.order_topbar_tv_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "FH_YQS".equals(session.server.store().find("dms_sents", "id", "9201").getString("sign_status"));
			}
		}));
		JSONObject stored = session.server.store().find("dms_sents", "id", "9201");
		assertEquals("北京总仓", stored.getString("to_storehouse_name"));
		assertEquals("8.0箱", stored.getJSONArray("products").getJSONObject(0).getString("sign_count"));
		// the distributor order, now received, shows its line's sent and signed counts
		assertEquals("XS_YWC", session.server.store().find("dms_orders", "id", "9103").getString("order_status"));
		Screens.openMenu(session.main, "经销商订单");
		DMSOrderListActivity list = Screens.open(DMSOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "XS202612040001"));
		DmsSession.png(list, "dms_order_list");
		ListView rows = (ListView) list.findViewById(R.id.order_list_lv);
		Screens.tapRow(rows, rows.getHeaderViewsCount() + 2);
		DMSOrderDetailActivity order = Screens.open(DMSOrderDetailActivity.class);
		assertTrue(DmsSession.shown(order), JobScreens.shows(order, "XS202611280003"));
		assertTrue(DmsSession.shown(order), JobScreens.shows(order, "发货数量：10箱"));
		assertTrue(DmsSession.shown(order), JobScreens.shows(order, "实收数量：8.0箱"));
		DmsSession.png(order, "dms_order_detail_received");
	}

	@Test
	public void moreThanWasSentIsRefused() throws Exception {
		DMSHDOrderDetailActivity note = openNote();
		sign(note, "12");
		DmsSession.pickWarehouse(note, "北京总仓");
		Screens.tap(note.findViewById(R.id.order_topbar_tv_right));
		String refusal = Screens.dialogTexts().toString();
		assertTrue(refusal, refusal.contains("矿泉水"));
		assertEquals("FH_DQS", session.server.store().find("dms_sents", "id", "9201").getString("sign_status"));
	}

	private DMSHDOrderDetailActivity openNote() throws Exception {
		Screens.openMenu(session.main, "回单确认");
		final DMSHDOrderListActivity list = Screens.open(DMSHDOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "XS202611280003"));
		DmsSession.png(list, "dms_receipt_list");
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount());
		final DMSHDOrderDetailActivity note = Screens.open(DMSHDOrderDetailActivity.class);
		assertTrue(DmsSession.shown(note), JobScreens.shows(note, "矿泉水 550ml"));
		return note;
	}

	private static void sign(DMSHDOrderDetailActivity note, String count) throws Exception {
		ListView lines = (ListView) note.findViewById(R.id.order_detail_product_lv);
		Screens.type(DmsSession.row(lines, lines.getHeaderViewsCount()).findViewById(R.id.countView), count);
	}
}
