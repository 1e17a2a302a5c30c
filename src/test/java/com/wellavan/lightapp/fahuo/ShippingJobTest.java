package com.wellavan.lightapp.fahuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.order.FaHuoListActivity;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.order.OrderListActivity;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shipping, behind the login of "admin" of "demo": from the menu 发货单 the
 * notes list, its to-ship entry, the approved order SD20260210002 (2 boxes of 苏打饼干 400g, one
 * shipped by the seeded note FH202602110001, 40 in stock), a box shipped on its ship screen by
 * the deliveryman picked in the address book's picker, and the new note opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShippingJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void anOrderIsShippedAndItsNoteShown() throws Exception {
		Screens.openMenu(main, "发货单");
		final FaHuoDanListActivity notes = Screens.open(FaHuoDanListActivity.class);
		assertTrue(Screens.waitFor(shows(notes, "FH202602110001")));
		Screens.savePng(notes, new File("target/screens/fahuo-notes.png"));

		Screens.tap(notes.findViewById(R.id.order_dsp_ll));
		final DaiFaHuoListActivity orders = Screens.open(DaiFaHuoListActivity.class);
		assertTrue(Screens.waitFor(shows(orders, "SD20260210002")));
		Screens.savePng(orders, new File("target/screens/fahuo-orders.png"));
		Screens.tapRow(orders.listView, orders.listView.getHeaderViewsCount());

		final DaiFaHuoDetailActivity ship = Screens.open(DaiFaHuoDetailActivity.class);
		assertTrue(Screens.waitFor(shows(ship, "苏打饼干 400g")));
		Screens.savePng(ship, new File("target/screens/fahuo-ship.png"));
		List<String> shown = Screens.texts(ship.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订货价：¥96.00/箱", "订货数量：2.00箱", "库存：40.00箱",
				"待发货数量：1.00箱", "1")));
		// the deliveryman: 李娜, picked in the address book's one-person picker the field opens
		Screens.tap(ship.findViewById(R.id.emp));
		final DirectorySelectSingleModeActivity picker = Screens.open(DirectorySelectSingleModeActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(picker, "3002") >= 0;
			}
		}));
		Screens.savePng(picker, new File("target/screens/fahuo-picker.png"));
		ListView people = (ListView) picker.findViewById(R.id.directoryselectsinglemode_lv);
		Screens.tapRow(people, row(picker, "3002") + people.getHeaderViewsCount());
		assertTrue(picker.isFinishing());
		assertTrue(Screens.texts(ship.findViewById(R.id.emp)).contains("李娜"));

		ListView products = (ListView) ship.findViewById(R.id.order_detail_product_lv);
		Screens.type(products.getChildAt(products.getHeaderViewsCount()).findViewById(R.id.etCount), "1");
		Screens.tap(ship.findViewById(R.id.order_topbar_tv_right));

		final FaHuoDanDetailActy note = Screens.open(FaHuoDanDetailActy.class);
		JSONObject saved = null;
		for (JSONObject n : server.store().findAll("std_deliveries", "order_id", "7502")) {
			saved = "7801".equals(n.optString("id")) ? saved : n;
		}
		JSONArray lines = saved.getJSONArray("prods");
		assertEquals(1, lines.length());
		assertEquals("6003", lines.getJSONObject(0).optString("id"));
		assertEquals("7502-0", lines.getJSONObject(0).optString("order_detail_id"));
		assertEquals(1, lines.getJSONObject(0).optDouble("num"), 0);
		assertEquals("3002", saved.optString("sent_emp"));
		assertEquals("3", server.store().find("orders", "id", "7502").optString("orderStatus"));
		Screens.waitFor(shows(note, saved.optString("sent_no")));
		Screens.savePng(note, new File("target/screens/fahuo-note.png"));
		shown = Screens.texts(note.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(saved.optString("sent_no"), "好邻居便利店",
				"订单编号：SD20260210002", "配送员：李娜", "¥96.00", "发货数量：1.00箱", "发货金额：¥96.00")));

		// 订单 → the order → 发货记录 lists the note just made with its sender, warehouse and line
		Screens.openMenu(main, "订单");
		OrderListActivity list = JobScreens.open(OrderListActivity.class);
		ListView listed = (ListView) list.findViewById(R.id.order_list_lv);
		assertTrue(JobScreens.shows(listed, "SD20260210002"));
		Screens.tap(JobScreens.text(listed, "SD20260210002"));
		OrderDetailActivity detail = JobScreens.open(OrderDetailActivity.class);
		ListView ordered = (ListView) detail.findViewById(R.id.order_detail_product_lv);
		assertTrue(JobScreens.shows(ordered, "苏打饼干 400g"));
		ordered.setSelection(ordered.getCount() - 1);
		Screens.settle();
		Screens.tap(detail.findViewById(R.id.fahuojiluTv));
		FaHuoListActivity records = JobScreens.open(FaHuoListActivity.class);
		assertTrue(Screens.waitFor(shows(records, saved.optString("sent_no"))));
		// every note shows opened; the user scrolls down to the last one, the note just made
		ExpandableListView sent = (ExpandableListView) records.findViewById(R.id.elv);
		sent.setSelection(sent.getCount() - 1);
		Screens.settle();
		Screens.savePng(records, new File("target/screens/order-fahuo-records.png"));
		shown = Screens.texts(records.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(saved.optString("sent_no"), "李娜", "北京总仓", "未核销", "苏打饼干 400g  400g*12", "1.00")));
		// each value after its label, one row; the row's own arrow only, no group indicator
		assertEquals(Arrays.asList("发货单号", saved.optString("sent_no")), Screens.texts((View) JobScreens.text(sent, saved.optString("sent_no")).getParent()));
		assertEquals(Arrays.asList("核销状态", "未核销"), Screens.texts((View) JobScreens.text(sent, "未核销").getParent()));
		assertNull(ReflectionHelpers.getField(sent, "mGroupIndicator"));
		assertEquals(Arrays.asList("发货数量：", "1.00"), Screens.texts((View) records.findViewById(R.id.pdCount).getParent()));
	}

	/** A count above what is left to ship of the line is refused, named by the product; nothing is stored. */
	@Test
	public void moreThanIsLeftToShipIsRefused() throws Exception {
		Screens.openMenu(main, "发货单");
		FaHuoDanListActivity notes = Screens.open(FaHuoDanListActivity.class);
		Screens.tap(notes.findViewById(R.id.order_dsp_ll));
		DaiFaHuoListActivity orders = Screens.open(DaiFaHuoListActivity.class);
		assertTrue(Screens.waitFor(shows(orders, "SD20260210002")));
		Screens.tapRow(orders.listView, orders.listView.getHeaderViewsCount());
		DaiFaHuoDetailActivity ship = Screens.open(DaiFaHuoDetailActivity.class);
		assertTrue(Screens.waitFor(shows(ship, "苏打饼干 400g")));
		ListView products = (ListView) ship.findViewById(R.id.order_detail_product_lv);
		Screens.type(products.getChildAt(products.getHeaderViewsCount()).findViewById(R.id.etCount), "2");
		Screens.tap(ship.findViewById(R.id.order_topbar_tv_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("苏打饼干 400g的发货数量不能大于待发货数量"));
		assertEquals(1, server.store().findAll("std_deliveries", "order_id", "7502").size());
	}

	/** The picker's row of the person with this id, or -1. */
	private static int row(DirectorySelectSingleModeActivity picker, String id) {
		for (int i = 0; picker.adapter != null && i < picker.adapter.getItems().size(); i++) {
			if (id.equals(picker.adapter.getItems().get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
