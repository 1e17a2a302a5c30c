package com.wellavan.lightapp.dms.fahuodanqueren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.print.DMSPrintPreviewActivity;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The delivery-note confirmation (menu 发货单确认, behind the login of "admin"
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
		ExmobiApp.printer.disconnect();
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
		// sent in the unit ordered
		assertEquals("箱", lines.getJSONObject(0).getString("sent_input_unit"));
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

	/**
	 * The delivery note the shipping opens prints. Its print button previews the
	 * company's 发货单 template filled with the note (number, customer, line with its count and
	 * amount); printing sends it to the Bluetooth printer and the stand-in counts the print.
	 */
	@Test
	public void theShippedNotePrints() throws Exception {
		DMSFHDOrderActivity order = openOrder();
		ship(order, 0, "6");
		DmsSession.pickWarehouse(order, "北京总仓");
		Screens.tap(order.findViewById(R.id.order_topbar_tv_right));
		final DMSFHDOrderDetailActivity note = Screens.open(DMSFHDOrderDetailActivity.class);
		final JSONObject sent = session.server.store().find("dms_sents", "id",
				session.server.store().find("dms_sale_orders", "id", "9101").getString("sent_id"));
		assertTrue(DmsSession.shown(note), JobScreens.shows(note, sent.getString("sent_no")));
		DmsSession.png(note, "dms_delivery_note");
		Screens.tap(note.findViewById(R.id.order_topbar_tv_right));
		final DMSPrintPreviewActivity preview = Screens.open(DMSPrintPreviewActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "发货单".equals(((TextView) preview.findViewById(R.id.print_title)).getText().toString());
			}
		}));
		String body = ((TextView) preview.findViewById(R.id.print_body)).getText().toString().replace("\n", "");
		for (String shown : new String[] { "发货单号：" + sent.getString("sent_no"), "客户：华联超市(朝阳店)", "矿泉水 550ml", "36.00/箱",
				"6箱", "216.00", "请核对货物" }) {
			assertTrue(shown + " in " + body, body.contains(shown));
		}
		DmsSession.png(preview, "dms_delivery_note_print");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		ExmobiApp.printer.connect(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ExmobiApp.printer.isConnected();
			}
		}));
		BluetoothSocket socket = ReflectionHelpers.getField(ExmobiApp.printer, "socket");
		final InputStream paper = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Screens.tap(preview.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(printed.toString("GBK"), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				while (paper.available() > 0) {
					printed.write(paper.read());
				}
				return printed.toString("GBK").contains("请核对货物")
						&& "1".equals(session.server.store().find("dms_sents", "id", sent.getString("id")).optString("sent_print_count"));
			}
		}));
		String text = printed.toString("GBK");
		assertTrue(text, text.contains("发货单") && text.contains(sent.getString("sent_no")) && text.contains("矿泉水 550ml")
				&& text.contains("216.00"));
	}

	/** An order picture whose name has no extension opens with the full picture as its thumbnail. */
	@Test
	public void aPictureWithoutExtensionIsShown() throws Exception {
		session.server.store().save("dms_sale_orders",
				session.server.store().find("dms_sale_orders", "id", "9101").put("pictures", "upload/order/photo9101"));
		DMSFHDOrderActivity order = openOrder();
		ImagePreview pictures = ReflectionHelpers.getField(order, "imagePreview");
		Screens.savePng(order, new File("target/screens/dms_delivery_confirm_picture.png"));
		ImageInfo picture = pictures.getPhotoList().get(0);
		assertEquals(picture.url, picture.smallUrl);
	}

	private DMSFHDOrderActivity openOrder() throws Exception {
		Screens.openMenu(session.main, "发货单确认");
		final DMSFHDOrderListActivity list = Screens.open(DMSFHDOrderListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "XS202612010001"));
		DmsSession.png(list, "dms_delivery_confirm_list");
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount() + 1);
		final DMSFHDOrderActivity order = Screens.open(DMSFHDOrderActivity.class);
		assertTrue(DmsSession.shown(order), JobScreens.shows(order, "矿泉水 550ml"));
		String shown = DmsSession.shown(order);
		assertTrue(shown, shown.contains("10箱"));
		return order;
	}

	private static void ship(DMSFHDOrderActivity order, int line, String count) throws Exception {
		ListView lines = (ListView) order.findViewById(R.id.order_detail_product_lv);
		Screens.type(DmsSession.row(lines, lines.getHeaderViewsCount() + line).findViewById(R.id.countView), count);
	}
}
