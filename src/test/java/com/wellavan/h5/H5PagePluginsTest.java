package com.wellavan.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.velnotor.bsintegpay.PayLauncher;
import cn.com.velnotor.bsintegpay.WantToPayActivity;
import cn.com.velnotor.bsintegpay.WeChatSureActivity;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.compons.camera.CameraAlbumActivity;
import com.wellavan.lightapp.kehu.CMCustViewAreaActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.CMCreditDetailActivity;
import com.wellavan.lightapp.pay.PayCodeActivity;
import com.wellavan.lightapp.pay.PaySuccessDetailActivity;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Page plugins called from the notices page: the department picker (WqDepartmentSelect and its
 * picker screen), integrated pay (WqSlopenPay, the pay SDK's screens; the SDK's service answers
 * through its HTTP helper's stand-in and never takes the money), share, the date picker and files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5PagePluginsTest extends H5PluginPage {

	@After
	public void forgetPayment() {
		PayLauncher.callback = null;
	}

	/**
	 * The page asks for a department: the picker lists the company's departments (and their people)
	 * under the root 总经办; ticking 销售一部 closes it and answers the page with that department.
	 */
	@Test
	public void departmentPickerAnswersWithTheTappedDepartment() throws Exception {
		String call = send("WqDepartmentSelect", new JSONObject().put("title", "部门"));
		DirectoryDepartmentSelectMultiModeActivity picker = Screens.open(DirectoryDepartmentSelectMultiModeActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.directoryselectbydepartmentselectmultimode_lv);
		assertTrue(Screens.texts(list).toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).contains("销售一部");
			}
		}));
		assertEquals("the page's title", "部门", text(picker, R.id.im_topbar_tv_center));
		List<String> rows = Screens.texts(list);
		assertEquals("总经办", rows.get(0));
		assertTrue(rows.toString(), rows.contains("销售二部"));
		Screens.savePng(picker, new File("target/screens/h5-department-picker.png"));

		// its box picks it (a tap on a department with people opens it)
		int row = rowOf(list, "销售一部");
		Screens.tap(list.getChildAt(row - list.getFirstVisiblePosition())
				.findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_cb));
		String js = answer(call);
		assertNotNull(js);
		assertTrue(js, js.contains(",true,1,[{\"id\":\"2002\",\"name\":\"销售一部\"}]"));
		assertTrue(picker.isFinishing());
	}

	/**
	 * While the page's area picker is open, the department picker answers its own call; the area
	 * picker's call is not answered by that result.
	 */
	@Test
	public void areaPickerIsNotAnsweredByAnotherPickersResult() throws Exception {
		send("WqCustomerAreaPicker", new JSONObject().put("id", "").put("name", ""));
		Screens.waitForStartOf(CMCustViewAreaActivity.class);
		String call = send("WqDepartmentSelect", new JSONObject().put("title", "部门"));
		DirectoryDepartmentSelectMultiModeActivity picker = Screens.open(DirectoryDepartmentSelectMultiModeActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.directoryselectbydepartmentselectmultimode_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).contains("销售一部");
			}
		}));
		int row = rowOf(list, "销售一部");
		Screens.tap(list.getChildAt(row - list.getFirstVisiblePosition())
				.findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_cb));
		String js = answer(call);
		assertNotNull("the last answer is the department picker's, not the area picker's", js);
		assertTrue(js, js.contains("\"name\":\"销售一部\""));
	}

	/** The page's trade type 3 (stores) reaches the multi-select customer picker: it picks among stores. */
	@Test
	public void customerMultiPickerOpensOnThePagesTradeType() throws Exception {
		send("WqCustomerSelectMore", new JSONObject().put("selectedIds", "").put("tradeType", "3"));
		OfflineCmSelectMultiModeActivity picker = Screens.open(OfflineCmSelectMultiModeActivity.class);
		assertEquals("选择门店", text(picker, R.id.cm_topbar_tv_center));
	}

	/** A photo call without its viewId is refused, and the album does not open. */
	@Test
	public void photoCallWithoutViewIdDoesNotOpenTheAlbum() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String js = exec("WqGetPhoto", new JSONObject().put("operation", "1").put("max", "3"));
		assertTrue(js, js.contains(",false,"));
		Screens.settle();
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertFalse(CameraAlbumActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}

	/**
	 * The page pays order 7501 (360 元) through the pay SDK: its screen shows the payee and the
	 * order's amount; the payer picks WeChat (its amount comes in) and goes on; the page learns the
	 * WeChat channel was chosen and the WeChat screen shows the code to scan with the amounts (saving
	 * it without storage says it failed). No payment is made: the payer leaves and the page gets nothing more.
	 */
	@Test
	public void integratedPayShowsTheWeChatCodeAndStaysUnpaid() throws Exception {
		String call = send("WqSlopenPay", new JSONObject().put("appKey", "K1001").put("dealerCode", "D2001")
				.put("orderId", "7501").put("payAmount", "360"));
		final WantToPayActivity pay = Screens.open(WantToPayActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "D2001".equals(text(pay, R.id.get_money));
			}
		}));
		assertEquals("K1001", text(pay, R.id.get_number));
		assertEquals("360.0", text(pay, R.id.get_pay));
		assertFalse("nothing is answered before a channel is chosen", answered(call));
		Screens.savePng(pay, new File("target/screens/pay-want-to-pay.png"));

		Screens.tap(pay.findViewById(R.id.rl_wechat));
		assertEquals("360.00", text(pay, R.id.edt_money));
		Screens.tap(pay.findViewById(R.id.bt_next));
		String js = answer(call);
		assertNotNull(js);
		assertTrue(js, js.contains(",true,1,[{\"result\":\"2\",\"code\":\""));
		assertTrue(pay.isFinishing());

		WeChatSureActivity code = Screens.open(WeChatSureActivity.class);
		List<String> shown = Screens.texts(code.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("¥360.00元") && shown.contains("预计到账金额360.00元"));
		ImageView qr = (ImageView) code.findViewById(R.id.ivTwoCode);
		assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
		Screens.savePng(code, new File("target/screens/pay-wechat-code.png"));
		// with no storage mounted, saving the screen says it failed
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Screens.tap(code.findViewById(R.id.get_picture));
		assertEquals("截屏文件保存失败", Screens.toastText());
		Screens.tap(code.findViewById(R.id.bt_back));
		assertTrue(code.isFinishing());
		Screens.settle();
		assertEquals(js, web.getLastEvaluatedJavascript());
	}

	/**
	 * An amount under the minimum is refused in the page's answer; on the pay screen an amount
	 * typed under the minimum is refused before anything is sent, and the quick channel without a
	 * bound card says so.
	 */
	@Test
	public void payRefusesSmallAmountsAndQuickPayWithoutACard() throws Exception {
		String js = exec("WqSlopenPay", new JSONObject().put("appKey", "K1001").put("dealerCode", "D2001")
				.put("orderId", "7501").put("payAmount", "5"));
		assertTrue(js, js.contains("\"result\":\"\"") && js.contains("\"code\":\"E004\""));

		String call = send("WqSlopenPay", new JSONObject().put("appKey", "K1001").put("dealerCode", "D2001")
				.put("orderId", "7501").put("payAmount", "20"));
		final WantToPayActivity pay = Screens.open(WantToPayActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "D2001".equals(text(pay, R.id.get_money));
			}
		}));
		Screens.tap(pay.findViewById(R.id.rl_alipay));
		Screens.type(pay.findViewById(R.id.edt_money), "9");
		Screens.tap(pay.findViewById(R.id.bt_next));
		assertEquals("金额最少为10.0元", text(pay, R.id.textbt_next));
		assertFalse(pay.isFinishing());

		Screens.tap(pay.findViewById(R.id.rl_quick));
		Screens.tap(pay.findViewById(R.id.bt_next));
		assertTrue(Screens.dialogTexts().toString(),
				Screens.dialogTexts().contains("未添加快捷银行卡,请登录百亿支付APP添加快捷银行卡！"));
		assertFalse(answered(call));
	}

	/**
	 * The page collects a van-sales receipt of 72 元 by pay code: the code screen shows the
	 * customer, the amount and the code, and keeps asking whether it was paid; it stays unpaid and
	 * the page waits. Once the payment is made (the test's own call marks the receipt paid) the
	 * screen shows the payment, and the page is told it was paid.
	 */
	@Test
	public void payCodeStaysUnpaidUntilThePaymentIsMade() throws Exception {
		JSONObject slip = new JSONObject().put("cm_id", "4001").put("cm_name", "华联超市(朝阳店)").put("deal_amount", "72");
		server.store().save("cx_sales", slip);
		JSONObject receipt = new JSONObject().put("bill_id", slip.getString("id")).put("billamount", "72").put("pay_type", "10");
		server.store().save("cx_receipts", receipt);

		String call = send("WqToPay", new JSONObject().put("receiveID", receipt.getString("id")));
		ActivityController<PayCodeActivity> screen = Robolectric.buildActivity(PayCodeActivity.class,
				Screens.parcelled(Screens.waitForStartOf(PayCodeActivity.class))).setup();
		try {
			final PayCodeActivity code = screen.get();
			assertTrue(Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((ImageView) code.findViewById(R.id.ivCode)).getDrawable() != null;
				}
			}));
			assertEquals("¥72.00", text(code, R.id.tvAmount));
			assertEquals("华联超市(朝阳店)", text(code, R.id.tvCmName));
			Screens.savePng(code, new File("target/screens/pay-code.png"));
			// it asks a few times: unpaid, nothing opens, the page waits
			for (int i = 0; i < 7; i++) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				Thread.sleep(100);
			}
			Screens.settle();
			assertNull(shadowOf(code).peekNextStartedActivity());
			assertFalse(answered(call));

			server.store().save("cx_receipts", receipt.put("paid", true));
			// the next questions find it paid: the payment's screen opens
			for (int i = 0; i < 30 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				Thread.sleep(100);
			}
			PaySuccessDetailActivity paid = Screens.open(PaySuccessDetailActivity.class);
			Screens.tap(paid.findViewById(R.id.button1));
			Screens.giveBack(paid, code);
			String js = answer(call);
			assertNotNull(js);
			assertTrue(js, js.contains("\"code\":\"1\"") && js.contains("\"receiveID\":\"" + receipt.getString("id") + "\""));
		} finally {
			screen.pause().stop().destroy();
		}
	}

	/** The share call opens the share sheet with the link; WeChat is not on the phone, so the share fails. */
	@Test
	public void shareOpensTheSheetAndFailsWithoutWeChat() throws Exception {
		send("WqSocialWithUrl", new JSONObject().put("url", "http://127.0.0.1/notice/1")
				.put("title", "通知").put("description", "本周例会"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return sheet != null && sheet.isShowing();
			}
		}));
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ShadowToast.reset();
		Screens.tap(sheet.getContentView().findViewById(R.id.cockpit_id_share_lay_haoyou));
		assertEquals("分享失败", Screens.waitForToast());
	}

	/** A screen opened from the page with a nested parameter opens, with that parameter as text. */
	@Test
	public void customerPageOpensWithANestedParameter() throws Exception {
		send("WqOpenCustomerPage", new JSONObject().put("androidUIR", CMCreditDetailActivity.class.getName())
				.put("androidParma", new JSONObject().put("id", "9001").put("cm", new JSONObject().put("id", "4001")).toString()));
		Intent opened = Screens.waitForStartOf(CMCreditDetailActivity.class);
		assertEquals("9001", opened.getStringExtra("id"));
		assertEquals("{\"id\":\"4001\"}", opened.getStringExtra("cm"));
	}

	/** The date call shows the picker on the page's date; confirming answers with it. */
	@Test
	public void datePickerAnswersWithTheChosenDate() throws Exception {
		String id = send("WqDateSelectUI", new JSONObject().put("dateType", "0").put("dateInit", "2026-03-05 08:30:00"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof DateTimePickerView && d.isShowing();
			}
		}));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		String js = answer(id);
		assertNotNull(js);
		assertTrue(js, js.contains("[{\"result\":\"2026-03-05\"}]"));
	}

	/** The page shows its loading dialog and then stops it: the dialog goes. */
	@Test
	public void loadingDialogGoesWhenThePageStopsIt() throws Exception {
		// the page has loaded: its progress bar is hidden
		android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.wqh5_webview);
		web.getWebViewClient().onPageFinished(view, view.getUrl());
		send("WqUI", new JSONObject().put("flag", "startProgressBar"));
		Screens.settle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull("the page's loading dialog shows", loading);
		assertTrue(loading.isShowing());
		send("WqUI", new JSONObject().put("flag", "stopProgressBar"));
		Screens.settle();
		assertFalse("the page stopped its loading", loading.isShowing());
	}

	/** A downloaded file is found when it is complete, and not when it is shorter than expected. */
	@Test
	public void fileCheckAnswersWhetherTheDownloadIsThere() throws Exception {
		File dir = new File(PathConstants.h5TempDir);
		dir.mkdirs();
		File file = new File(dir, "manual.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[100]);
		out.close();
		try {
			String js = exec("WqVerifyFileHasExist", new JSONObject().put("fileName", "manual.pdf").put("size", 100));
			assertTrue(js, js.contains("\"isExist\":true") && js.contains("manual.pdf\"}]"));
			js = exec("WqVerifyFileHasExist", new JSONObject().put("fileName", "manual.pdf").put("size", 101));
			assertTrue(js, js.contains("\"isExist\":false"));
		} finally {
			file.delete();
		}
	}

	/** A download call without the file's address is answered with a failure. */
	@Test
	public void downloadWithoutAnAddressFails() throws Exception {
		String js = exec("WqDownloadFile", new JSONObject().put("id", "7").put("fileName", "manual.pdf"));
		assertNotNull("the page is answered", js);
		assertTrue(js, js.contains(",false,"));
	}

	/** Whether the page has been answered on the callback id (without waiting). */
	private boolean answered(String id) throws Exception {
		Screens.settle();
		String js = web.getLastEvaluatedJavascript();
		return js != null && js.contains("(\"" + id + "\",");
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The position of the row that shows this name. */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
