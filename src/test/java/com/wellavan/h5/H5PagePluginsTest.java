package com.wellavan.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.com.velnotor.bsintegpay.PayLauncher;
import cn.com.velnotor.bsintegpay.WantToPayActivity;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.view.DateTimePickerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Issue 22, job 2, page plugins called from an H5 page: pay (WqSlopenPay), share
 * (WqSocialWithUrl and the share sheet), a UI dialog (WqDateSelectUI's date picker) and files
 * (WqVerifyFileHasExist).
 */
@RunWith(RobolectricTestRunner.class)
public class H5PagePluginsTest extends H5PluginPage {

	@After
	public void forgetPayment() {
		PayLauncher.callback = null;
	}

	/** An amount under the minimum is refused in the answer; a valid one opens the payment screen. */
	@Test
	public void payRefusesASmallAmountAndOpensPaymentForAValidOne() throws Exception {
		JSONObject order = new JSONObject().put("appKey", "k1").put("dealerCode", "d1").put("orderId", "o1");
		String js = exec("WqSlopenPay", new JSONObject(order.toString()).put("payAmount", "5"));
		assertNotNull(js);
		assertTrue(js, js.contains("\"result\":\"\"") && js.contains("\"code\":\"E004\""));

		send("WqSlopenPay", order.put("payAmount", "20"));
		Intent pay = Screens.waitForStart();
		assertEquals(WantToPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("o1", pay.getStringExtra("orderId"));
		assertEquals(20f, pay.getFloatExtra("payAmount", 0f), 0.001f);
	}

	/**
	 * The share call opens the share sheet with the link; WeChat is not on the phone, so choosing
	 * friends says the share failed; WeChat's answer reaches the page.
	 */
	@Test
	public void shareOpensTheSheetAndAnswersWithWeChatsReply() throws Exception {
		String id = send("WqSocialWithUrl", new JSONObject().put("url", "http://127.0.0.1/notice/1")
				.put("title", "通知").put("description", "本周例会"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow sheet = ReflectionHelpers.getField(page, "mMoreWindow");
				return sheet != null && sheet.isShowing();
			}
		}));
		PopupWindow sheet = ReflectionHelpers.getField(page, "mMoreWindow");
		ShadowToast.reset();
		sheet.getContentView().findViewById(R.id.cockpit_id_share_lay_haoyou).performClick();
		assertEquals("分享失败", Screens.waitForToast());

		SendMessageToWX.Resp reply = new SendMessageToWX.Resp();
		reply.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		page.onResp(reply);
		String js = answer(id);
		assertNotNull(js);
		assertTrue(js, js.contains("{\"result\":\"0\",\"message\":\"分享已取消\"}"));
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
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		String js = answer(id);
		assertNotNull(js);
		assertTrue(js, js.contains("[{\"result\":\"2026-03-05\"}]"));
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
}
