package com.wellavan.lightapp.dms.fahuodanqueren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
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
 * Issue 37 point 3, the delivery-note confirmation (menu 发货单确认, behind the login of "admin"
 * of "demo"): the sales order of 10 cases of water and 8 of green tea opens from the list with its
 * lines; the counts typed on them are shipped from the warehouse picked, and the stand-in stores a
 * delivery note of those counts; a count above what is left to send is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryConfirmJobTest {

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
	public void typedCountsAreShipped() throws Exception {
		DMSFHDOrderActivity order = openOrder();
		ship(order, 0, "6");
		ship(order, 1, "8");
		DmsSession.pickWarehouse(order, "北京总仓");
		DmsSession.png(order, "dms_delivery_confirm");
		String before = DmsSession.shown(order);
		Screens.tap(order.findViewById(R.id.order_topbar_tv_right));
		assertTrue(before + Screens.dialogTexts().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "XS_DQS".equals(session.server.store().find("dms_sale_orders", "id", "9101").getString("order_status"));
			}
		}));
		JSONObject note = session.server.store().find("dms_sents", "id",
				session.server.store().find("dms_sale_orders", "id", "9101").getString("sent_id"));
		assertEquals("北京总仓", note.getString("from_storehouse"));
		JSONArray lines = note.getJSONArray("products");
		assertEquals(lines.toString(), "576.00", note.getString("total_sent_amount"));
		assertEquals(6.0, lines.getJSONObject(0).getDouble("sent_num"), 0.001);
		assertEquals(8.0, lines.getJSONObject(1).getDouble("sent_num"), 0.001);
	}

	@Test
	public void moreThanIsLeftIsRefused() throws Exception {
		DMSFHDOrderActivity order = openOrder();
		ship(order, 0, "12");
		DmsSession.pickWarehouse(order, "北京总仓");
		Screens.tap(order.findViewById(R.id.order_topbar_tv_right));
		String refusal = Screens.dialogTexts().toString();
		assertTrue(refusal, refusal.contains("矿泉水 550ml"));
		assertEquals("XS_DFH", session.server.store().find("dms_sale_orders", "id", "9101").getString("order_status"));
	}

	private DMSFHDOrderActivity openOrder() throws Exception {
		Screens.openMenu(session.main, "发货单确认");
		final DMSFHDOrderListActivity list = Screens.open(DMSFHDOrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DmsSession.shown(list).contains("XS202612010001");
			}
		}));
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount() + 1);
		final DMSFHDOrderActivity order = Screens.open(DMSFHDOrderActivity.class);
		assertTrue(DmsSession.shown(order), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DmsSession.shown(order).contains("矿泉水 550ml");
			}
		}));
		String shown = DmsSession.shown(order);
		assertTrue(shown, shown.contains("10箱"));
		return order;
	}

	private static void ship(DMSFHDOrderActivity order, int line, String count) throws Exception {
		ListView lines = (ListView) order.findViewById(R.id.order_detail_product_lv);
		Screens.type(DmsSession.row(lines, lines.getHeaderViewsCount() + line).findViewById(R.id.countView), count);
	}
}
