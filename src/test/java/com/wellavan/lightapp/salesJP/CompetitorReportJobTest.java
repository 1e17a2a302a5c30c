package com.wellavan.lightapp.salesJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductDetailActivityNewJingPinShangBao;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The competitor report (menu 竞品上报), behind the login of "admin" of "demo": for
 * 华联超市(朝阳店), 10 boxes of 清泉纯净水 at ¥30 and 5 boxes of 清泉乌龙茶 at ¥42 are counted in one
 * picker visit, 8 boxes of 脆香薯片 at ¥80 in a second one; the cart shows the three lines and
 * ¥1150.00; the report is submitted, stored with its three lines, listed and
 * opened from the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompetitorReportJobTest {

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
	public void reportIsWrittenStoredListedAndOpened() throws Exception {
		Screens.openMenu(session.main, "竞品上报");
		Screens.open(SalesInitActivityJP.class);
		SalesListActivityJP list = JobScreens.open(SalesListActivityJP.class);
		DmsSession.png(list, "competitor_list_empty");
		Screens.tap(list.findViewById(R.id.sales_topbar_search));
		SalesCartActivityJP cart = JobScreens.open(SalesCartActivityJP.class);
		// no product before a customer: the prompt's button opens the customer picker
		Screens.tap(cart.findViewById(R.id.empAddP));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().toString().contains("请先选择客户"));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		DmsSession.pickCustomer("4001");
		JobScreens.backTo(cart);
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart, "华联超市(朝阳店)"));
		DmsSession.png(cart, "competitor_cart_empty");

		// first picker visit: two products, each counted on the count screen
		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		assertTrue(DmsSession.shown(picker), JobScreens.shows(picker, "参考价：¥42.00/箱"));
		DmsSession.png(picker, "competitor_picker");
		ProductDetailActivityNewJingPinShangBao count = count(picker, 0, "10");
		DmsSession.png(count, "competitor_count");
		count = count(picker, 1, "5");
		assertTrue(DmsSession.shown(count), JobScreens.shows(count, "清泉乌龙茶 500ml  500ml*15"));
		assertTrue(DmsSession.shown(count), JobScreens.shows(count, "参考价：42.00"));
		DmsSession.png(picker, "competitor_picker_chosen");
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
		ListView lines = (ListView) cart.findViewById(R.id.sales_cart_product_lv);
		DmsSession.png(cart, "competitor_cart");
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 0), "¥300.00"));
		assertTrue(JobScreens.shows(JobScreens.row(lines, 1), "¥210.00"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.sales_cart_product_price), "¥510.00"));

		// second picker visit: the first visit's lines stay chosen, a third product is added
		Screens.tap(cart.findViewById(R.id.addProduct));
		picker = JobScreens.open(ProductSelectActivityNew.class);
		assertTrue(DmsSession.shown(picker), JobScreens.shows(picker, "脆香薯片 70g"));
		count(picker, 2, "8");
		Screens.tap(picker.findViewById(R.id.addProduct));
		Screens.giveBack(picker, cart);
		JobScreens.backTo(cart);
		assertEquals(3, lines.getAdapter().getCount() - lines.getHeaderViewsCount());
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 0), "单价：¥30.00/箱       订货数量：10.00箱"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 1), "单价：¥42.00/箱       订货数量：5.00箱"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 2), "¥640.00"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 0), "清泉纯净水 550ml"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(JobScreens.row(lines, 2), "脆香薯片 70g"));
		assertTrue(DmsSession.shown(cart), JobScreens.shows(cart.findViewById(R.id.sales_cart_product_price), "¥1,150.00"));
		DmsSession.png(cart, "competitor_cart_three");

		// the report is submitted
		Screens.tap(cart.findViewById(R.id.submit));
		SalesInfoActivityJP form = JobScreens.open(SalesInfoActivityJP.class);
		Screens.type(form.remarkEdit, "端架陈列");
		DmsSession.png(form, "competitor_form");
		Screens.tap(form.submitText);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		SalesDetailActivityJP opened = JobScreens.open(SalesDetailActivityJP.class);

		List<JSONObject> stored = session.server.store().list("contend_reports");
		assertEquals(1, stored.size());
		JSONObject saved = stored.get(0);
		assertEquals("4001", saved.getString("cm_id"));
		assertEquals("端架陈列", saved.getString("remarks"));
		JSONArray details = saved.getJSONArray("details");
		assertEquals(3, details.length());
		assertLine(details.getJSONObject(0), "6901", "清泉纯净水 550ml", 30, 10);
		assertLine(details.getJSONObject(1), "6902", "清泉乌龙茶 500ml", 42, 5);
		assertLine(details.getJSONObject(2), "6903", "脆香薯片 70g", 80, 8);
		assertEquals(1150, saved.getDouble("amount"), 0.001);
		assertTrue(DmsSession.shown(opened), JobScreens.shows(opened, saved.getString("code")));

		// the list shows the report; its row opens the detail
		JobScreens.backTo(list);
		ListView reports = (ListView) list.findViewById(R.id.sales_list_lv);
		assertTrue(DmsSession.shown(list), JobScreens.shows(reports, saved.getString("code")));
		DmsSession.png(list, "competitor_list");
		Screens.tap(JobScreens.row(reports, 0));
		SalesDetailActivityJP detail = JobScreens.open(SalesDetailActivityJP.class);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "华联超市(朝阳店)"));
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "¥1,150.00"));
		ListView shown = (ListView) detail.findViewById(R.id.sales_detail_product_lv);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(JobScreens.row(shown, 0), "清泉纯净水 550ml"));
		DmsSession.png(detail, "competitor_detail");
		assertTrue(JobScreens.shows(JobScreens.row(shown, 2), "脆香薯片 70g"));
		assertTrue(DmsSession.shown(detail), JobScreens.shows(JobScreens.row(shown, 2), "¥640.00"));
		DmsSession.png(detail, "competitor_detail_end");
	}

	/**
	 * On the picker, taps the product row at this index; the count screen it opens takes the count
	 * and adds the line; returns the count screen.
	 */
	private ProductDetailActivityNewJingPinShangBao count(ProductSelectActivityNew picker, int row, String quantity)
			throws Exception {
		ListView products = (ListView) picker.findViewById(R.id.clv);
		Screens.tap(JobScreens.row(products, row).findViewById(R.id.rlCart));
		ProductDetailActivityNewJingPinShangBao count = JobScreens.open(ProductDetailActivityNewJingPinShangBao.class);
		Screens.type(count.findViewById(R.id.countView), quantity);
		Screens.tap(count.findViewById(R.id.tvAddPd));
		assertTrue(count.isFinishing());
		JobScreens.backTo(picker);
		return count;
	}

	private static void assertLine(JSONObject line, String id, String name, double price, double num) throws Exception {
		assertEquals(id, line.getString("id"));
		assertEquals(name, line.getString("prodname"));
		assertEquals(price, line.getDouble("price"), 0.001);
		assertEquals(num, line.getDouble("num"), 0.001);
	}
}
