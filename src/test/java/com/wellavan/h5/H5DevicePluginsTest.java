package com.wellavan.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.h5.wqbluetooth.acty.H5PrintPreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Device plugins called from an H5 page: Bluetooth print (WqBluetoothPrint, its
 * preview and the printer), QR (WqQrCode and the scanner screen), background location
 * (WqLocationBackground with the Baidu location stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5DevicePluginsTest extends H5PluginPage {

	private ActivityController<? extends Activity> opened;

	@After
	public void closeOpened() {
		LocationClient.clearMockLocation();
		ExmobiApp.printer.disconnect();
		if (opened != null) {
			opened.pause().stop().destroy();
		}
	}

	/**
	 * The print call opens the preview with the page's lines; printing without a connected printer
	 * fails and leaves the page unanswered; on the connected printer the receipt goes out and the
	 * page is answered.
	 */
	@Test
	public void bluetoothPrintPreviewsPrintsAndAnswers() throws Exception {
		JSONObject receipt = new JSONObject()
				.put("head", new JSONArray().put(new JSONObject().put("name", "送货单")))
				.put("body", new JSONArray().put(new JSONObject().put("name", "客户<S_E>华联超市<n>"))
						.put(new JSONObject().put("name", "<->")))
				.put("tail", new JSONArray().put(new JSONObject().put("name", "合计：12.50")));
		String id = send("WqBluetoothPrint", receipt);
		ActivityController<H5PrintPreviewActivity> preview = Robolectric.buildActivity(H5PrintPreviewActivity.class,
				Screens.parcelled(Screens.waitForStartOf(H5PrintPreviewActivity.class))).setup();
		opened = preview;
		String shown = Screens.texts(preview.get().findViewById(R.id.wqh5pp_ll_preview)).toString();
		assertTrue(shown, shown.contains("送货单") && shown.contains("华联超市") && shown.contains("合计：12.50"));
		// the preview spreads "<S_E>" parts and draws "<->" over the 32 columns of the 58mm roll
		assertTrue(shown, shown.contains("客户" + "                    " + "华联超市"));
		assertTrue(shown, shown.contains("--------------------------------"));
		Screens.savePng(preview.get(), new java.io.File("target/screens/h5-print-preview.png"));

		// no printer connected
		ShadowToast.reset();
		Screens.tap(preview.get().findViewById(R.id.wqh5pp_tb).findViewById(R.id.cm_topbar_tv_right));
		assertEquals("打印失败", Screens.waitForToast());
		Screens.settle();
		assertFalse(String.valueOf(web.getLastEvaluatedJavascript()).contains(id));

		// a Bluetooth printer connected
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
		InputStream paper = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
		Screens.tap(preview.get().findViewById(R.id.wqh5pp_tb).findViewById(R.id.cm_topbar_tv_right));
		String js = answer(id);
		assertNotNull(js);
		assertTrue(js, js.contains(",true,1,[{\"code\":\"0\"}]"));
		byte[] printed = new byte[paper.available()];
		paper.read(printed);
		String text = new String(printed, "GBK");
		assertTrue(text, text.contains("送货单") && text.contains("华联超市") && text.contains("合计：12.50"));
		// body lines print as previewed, in the normal font's 32 columns
		assertTrue(text, text.contains("客户" + "                    " + "华联超市")
				&& text.contains("--------------------------------"));
	}

	/** The scan call opens the scanner; the code it reads is the page's answer. */
	@Test
	public void qrCodeScannerAnswersWithTheCode() throws Exception {
		String id = send("WqQrCode", new JSONObject());
		ActivityController<OrderCaptureActivity> scanner = Robolectric.buildActivity(OrderCaptureActivity.class,
				Screens.parcelled(Screens.waitForStartOf(OrderCaptureActivity.class))).setup();
		opened = scanner;
		Intent camera = shadowOf(scanner.get()).getNextStartedActivityForResult().intent;
		shadowOf(scanner.get()).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("result", "6901234567892"));
		String js = answer(id);
		assertNotNull(js);
		assertTrue(js, js.contains(",true,1,[{\"qrCode\":\"6901234567892\"}]"));
	}

	/** The background location call answers with the place the locator found. */
	@Test
	public void backgroundLocationAnswersWithThePlace() throws Exception {
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "中国北京市朝阳区建国路88号");
		String js = exec("WqLocationBackground", new JSONObject().put("locationType", "2"));
		assertNotNull(js);
		JSONObject place = new JSONArray(js.substring(js.indexOf('['), js.lastIndexOf(']') + 1)).getJSONObject(0);
		assertEquals(39.9087, place.getDouble("wqLatitude"), 1e-6);
		assertEquals(116.4597, place.getDouble("wqLongitude"), 1e-6);
		assertEquals("1", place.getString("locationType"));
	}
}
