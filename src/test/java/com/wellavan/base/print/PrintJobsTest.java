package com.wellavan.base.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.fragment.activity.SettingActivity;
import com.wellavan.base.login.fragment.activity.SystemSettingActivity;
import com.wellavan.lightapp.chexiao.XiaoShouDanDetailActy;
import com.wellavan.lightapp.chexiao.XiaoShouDanListActy;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.order.OrderListActivity;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Printing documents from their detail screens behind the login of "admin" of "demo": an order's
 * print preview (订单 menu, the order's detail, its print button) fills the company's 销售订单
 * template (XSDD) with the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/**
	 * The order SD20260105001 opens from the order list; its print button opens the preview, which
	 * shows the template's title, the order's number, customer, date and amount, and its line.
	 */
	@Test
	public void anOrdersPrintPreviewShowsTheOrder() throws Exception {
		Screens.openMenu(main, "订单");
		OrderListActivity orders = Screens.open(OrderListActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.order_list_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("SD20260105001");
			}
		}));
		Screens.tapRow(list, rowOf(list, "SD20260105001"));
		final OrderDetailActivity detail = Screens.open(OrderDetailActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.print_preview_iv).isShown();
			}
		}));
		Screens.tap(detail.findViewById(R.id.print_preview_iv));

		final Activity preview = Screens.open(PrintPreviewActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "销售订单".equals(text(preview, R.id.print_title));
			}
		}));
		String body = text(preview, R.id.print_body).replace("\n", "");
		for (String shown : new String[] { "单号：SD20260105001", "客户：华联超市(朝阳店)", "日期：2026-01-05", "订单金额：360.0",
				"矿泉水 550ml", "36.00", "360.0", "10" }) {
			assertTrue(shown + " in " + body, body.contains(shown));
		}
		Screens.savePng(preview, new File("target/screens/print-order-preview.png"));
	}

	/**
	 * A template picture whose file name has no extension still lets the order's preview open.
	 */
	@Test
	public void aTemplatePictureWithoutExtensionStillShowsThePreview() throws Exception {
		JSONObject template = server.store().find("print_templates", "id", "9902");
		template.put("pictures", new JSONObject().put("value", "/upload/print/logo").put("is_show", "1"));
		server.store().save("print_templates", template);
		anOrdersPrintPreviewShowsTheOrder();
	}

	/**
	 * 车销查询 lists today's slip; its detail's print button opens the preview, which fills the
	 * company's 车销单 template (CX) with the slip.
	 */
	@Test
	public void aVanSalesSlipsPrintPreviewShowsTheSlip() throws Exception {
		// a slip the van sold this morning, as the slip's save stored it
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		JSONObject slip = new JSONObject().put("cm_id", "4001").put("cm_name", "华联超市(朝阳店)").put("car_no", "京A12345")
				.put("submit_id", "3001").put("submit_name", "张伟").put("submit_time", now).put("submit_date", now.substring(0, 10))
				.put("deal_amount", "72").put("total_amount", "72").put("receive_amount", "72").put("is_enable", "1")
				.put("hc_status", "0").put("saleProds", new JSONArray().put(new JSONObject().put("prod_id", "6001")
						.put("prod_name", "矿泉水 550ml").put("sale_num", "2").put("sale_input_unit_name", "箱")
						.put("sale_price", "36").put("sale_amount", "72")));
		server.store().save("cx_sales", slip);
		server.store().save("cx_sales", slip.put("sale_no", "XS" + slip.getString("id")).put("id_str", slip.getString("id")));

		Screens.openMenu(main, "车销查询");
		Activity slips = Screens.open(XiaoShouDanListActy.class);
		final ListView list = (ListView) slips.findViewById(R.id.csla_lv);
		assertTrue(Screens.texts(slips.getWindow().getDecorView()).toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("华联超市(朝阳店)");
			}
		}));
		Screens.tapRow(list, rowOf(list, "华联超市(朝阳店)"));
		final Activity detail = Screens.open(XiaoShouDanDetailActy.class);
		boolean printable = Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.print_preview).isShown();
			}
		});
		Screens.savePng(detail, new File("target/screens/print-slip-detail.png"));
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).toString(), printable);
		Screens.tap(detail.findViewById(R.id.print_preview));
		final Activity preview = Screens.open(PrintPreviewActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "车销单".equals(text(preview, R.id.print_title));
			}
		}));
		String body = text(preview, R.id.print_body).replace("\n", "");
		for (String shown : new String[] { "单号：" + slip.getString("sale_no"), "客户：华联超市(朝阳店)", "车牌号：京A12345",
				"应收金额：72", "矿泉水 550ml", "36", "72" }) {
			assertTrue(shown + " in " + body, body.contains(shown));
		}
		Screens.savePng(preview, new File("target/screens/print-slip-preview.png"));
	}

	/**
	 * More, settings, system settings, 打印设置: the company's templates are listed; 销售订单 opens
	 * its settings, where a new title is saved to the server; the printer settings open from the
	 * list.
	 */
	@Test
	public void printSettingsSaveATemplatesTitle() throws Exception {
		Screens.tap(main.findViewById(R.id.cmb_rl_more));
		Screens.tap(main.findViewById(R.id.ilm_rl_sys));
		Activity settings = Screens.open(SettingActivity.class);
		Screens.tap(settings.findViewById(R.id.id_setting_system));
		Activity system = Screens.open(SystemSettingActivity.class);
		Screens.tap(system.findViewById(R.id.aboutme_L2_Relative6));
		final Activity templates = Screens.open(PrintActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(templates.findViewById(R.id.template_ll)).contains("销售订单");
			}
		}));
		assertTrue(Screens.texts(templates.findViewById(R.id.template_ll)).contains("车销单"));
		Screens.savePng(templates, new File("target/screens/print-templates.png"));

		ViewGroup rows = (ViewGroup) templates.findViewById(R.id.template_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Screens.texts(rows.getChildAt(i)).contains("销售订单")) {
				Screens.tap(rows.getChildAt(i));
			}
		}
		final Activity template = Screens.open(PrintTemplateSettingActivity.class);
		final TextView title = (TextView) template.findViewById(R.id.print_et_title);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "销售订单".equals(title.getText().toString());
			}
		}));
		Screens.savePng(template, new File("target/screens/print-template-setting.png"));
		Screens.type(title, "销售单");
		Screens.tap(template.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "销售单".equals(server.store().find("print_templates", "id", "9902").optString("title"));
			}
		}));

		Screens.tap(templates.findViewById(R.id.bluetooth_setting));
		Activity printer = Screens.open(PrintSettingActivity.class);
		Screens.savePng(printer, new File("target/screens/print-printer-setting.png"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list position of the row that shows this text. */
	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + Screens.texts(list));
	}
}
