package com.wellavan.base.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.api.PrintInfoRequest;
import com.wellavan.base.print.api.PrintInfoResponse;
import com.wellavan.base.print.api.SavePrintInfoRequest;
import com.wellavan.base.print.task.PrintRequestExecutor;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Issue 23, printing: the print settings list the company's templates (seeded "车销单" CX,
 * "销售订单" XSDD, "兑付费用" DFFY) and save a template's title; a van-sales slip's print
 * preview fills the CX template with the slip. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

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

	/** Job 1: the print settings list the templates; a changed title is stored and read back. */
	@Test
	public void settingsListTemplatesAndSaveOne() throws Exception {
		Activity settings = Robolectric.buildActivity(PrintActivity.class).setup().get();
		assertTrue(shows(settings, "车销单"));
		assertTrue(shows(settings, "销售订单"));

		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("id", "9901");
		fields.put("function_type", "CX");
		fields.put("title", "车销小票");
		PrintRequestExecutor.sendRequest(new SavePrintInfoRequest(token(), fields), false);
		PrintInfoResponse read = (PrintInfoResponse) PrintRequestExecutor.sendRequest(new PrintInfoRequest(token(), "", "CX"), false);
		assertEquals("1", read.result);
		assertEquals("车销小票", read.template.title);
		// The template's QR codes are not shown, so the preview gets none.
		assertEquals("", read.template.alipayQrCode);
	}

	/** Job 2: a slip's preview shows the template's title and the slip's customer. */
	@Test
	public void previewOfASlipFillsTheTemplate() throws Exception {
		ChexiaoOrder slip = new ChexiaoOrder();
		slip.orderNo = "XS1";
		slip.rawData.put("sale_no", "XS1");
		slip.rawData.put("cm_name", "华联超市(朝阳店)");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class)
				.putExtra("function_type", "CX").putExtra("data", slip);
		final Activity preview = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "车销单".equals(((TextView) preview.findViewById(R.id.print_title)).getText().toString());
			}
		}));
		String body = ((TextView) preview.findViewById(R.id.print_body)).getText().toString();
		assertTrue(body, body.replace("\n", "").contains("华联超市(朝阳店)"));
	}

	/** A business type without a template closes the preview with the server's refusal. */
	@Test
	public void previewWithoutATemplateCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class)
				.putExtra("function_type", "HK").putExtra("data", new ChexiaoOrder());
		final Activity preview = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return preview.isFinishing();
			}
		}));
		assertEquals("未设置打印模板", Screens.toastText());
	}

	private static String token() {
		return LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
	}

	private static boolean shows(final Activity screen, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}
}
