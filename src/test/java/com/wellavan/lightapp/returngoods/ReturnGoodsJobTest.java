package com.wellavan.lightapp.returngoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductDetailActivityNewForReturnGoods;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Customer returns (menu 退货 of the group 门店报表, behind the login of "admin"):
 * a return of 华联超市 written on the app's own screens (list, new return, cart with warehouse and
 * customer, product picker and its count screen, save form with the return type) is stored with
 * its line's count and price, listed, and opened with its line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnGoodsJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	/**
	 * The job: 2 boxes of 矿泉水 typed on the picker's count screen for 华联超市 from 北京总仓, of
	 * type 质量问题退货. The stand-in stores the line at 36.00 (72.00 in all); the detail the save
	 * opens shows the line, and the list shows the return.
	 */
	@Test
	public void returnIsWrittenStoredListedAndOpened() throws Exception {
		Screens.openMenu(session.main, "退货");
		CustomerReturnGoodsListActivity list = JobScreens.open(CustomerReturnGoodsListActivity.class);
		// no return yet: the empty list says so once (its picture carries no words)
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "暂无数据"));
		assertEquals(DmsSession.shown(list), 1, Collections.frequency(Screens.texts(list.getWindow().getDecorView()), "暂无数据"));
		DmsSession.png(list, "return_list");
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		CustomerReturnTypeListActy kinds = JobScreens.open(CustomerReturnTypeListActy.class);
		DmsSession.png(kinds, "return_kind");
		Screens.tap(kinds.findViewById(R.id.rgtla_rl_th));

		CustomerReturnGoodsAddActy cart = JobScreens.open(CustomerReturnGoodsAddActy.class);
		assertTrue(JobScreens.shows(cart.warehouseSelectView, "仓库"));
		Screens.tap(cart.warehouseSelectView);
		JobScreens.choose("北京总仓");
		Screens.tap(cart.customerSelectView);
		JobScreens.pickCustomer("4001");
		Screens.tap(cart.findViewById(R.id.empAddP));

		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		DmsSession.png(picker, "return_picker");
		Screens.tap(JobScreens.row((ListView) picker.findViewById(R.id.clv), 0).findViewById(R.id.rlCart));
		ProductDetailActivityNewForReturnGoods count = JobScreens.open(ProductDetailActivityNewForReturnGoods.class);
		// the row opens the count screen for the return's customer
		assertEquals("4001", count.getIntent().getStringExtra("cmId"));
		ViewGroup units = (ViewGroup) count.findViewById(R.id.llXSContent);
		assertTrue(DmsSession.shown(count), JobScreens.shows(units, "箱"));
		Screens.type(units.getChildAt(0).findViewById(R.id.etCount), "2");
		DmsSession.png(count, "return_count");
		Screens.tap(count.findViewById(R.id.order_topbar_submit));
		assertTrue(count.isFinishing());
		Screens.tap(picker.findViewById(R.id.addProduct));
		assertTrue(picker.isFinishing());
		JobScreens.backTo(cart);
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_lv), "矿泉水 550ml"));
		assertTrue(JobScreens.shows(cart.findViewById(R.id.order_cart_product_price), "¥72.00"));
		DmsSession.png(cart, "return_cart");

		Screens.tap(cart.findViewById(R.id.submit));
		CustomerReturnGoodsSaveOrderActivity form = JobScreens.open(CustomerReturnGoodsSaveOrderActivity.class);
		assertTrue(JobScreens.shows(form, "退货类型"));
		// the address row: the customer's delivery address with its receiver
		assertTrue(DmsSession.shown(form), JobScreens.shows(form.findViewById(R.id.thdz_tv), "赵敏,13700000001,北京市朝阳区建国路88号B1仓库"));
		Screens.tap(form.returnOrderTypeView);
		JobScreens.choose("质量问题退货");
		DmsSession.png(form, "return_form");
		Screens.tap(form.findViewById(R.id.btb_btn_right));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

		CustomerReturnGoodsDetailActy detail = JobScreens.open(CustomerReturnGoodsDetailActy.class);
		JSONObject saved = session.server.store().find("returns", "return_no", detail.getIntent().getStringExtra("no"));
		assertEquals("4001", saved.getString("cm_id"));
		assertEquals("7101", saved.getString("storehouse"));
		assertEquals("9821", saved.getString("return_order_type"));
		assertEquals("北京市朝阳区建国路88号B1仓库", saved.getString("return_addr"));
		assertEquals("赵敏", saved.getString("return_name"));
		assertEquals("13700000001", saved.getString("return_phone"));
		JSONObject line = saved.getJSONArray("products").getJSONObject(0);
		assertEquals("6001", line.getString("id"));
		assertEquals(2, line.getDouble("return_count"), 0.001);
		assertEquals(36, line.getDouble("price"), 0.001);
		assertEquals(72, saved.getDouble("return_amount"), 0.001);
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		assertTrue(JobScreens.shows(detail, "2箱"));
		assertTrue(JobScreens.shows(detail, "¥36.00"));
		assertTrue(JobScreens.shows(detail, "质量问题退货"));
		DmsSession.png(detail, "return_detail");
		assertTrue(JobScreens.shows(list.findViewById(R.id.order_list_lv), saved.getString("return_no")));
		DmsSession.png(list, "return_list_saved");

		// a return of 关联订单: only the chosen customer's orders are offered, the first opens on its products
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		kinds = JobScreens.open(CustomerReturnTypeListActy.class);
		Screens.tap(kinds.findViewById(R.id.rgtla_rl_all));
		cart = JobScreens.open(CustomerReturnGoodsAddActy.class);
		Screens.tap(cart.warehouseSelectView);
		JobScreens.choose("北京总仓");
		Screens.tap(cart.customerSelectView);
		JobScreens.pickCustomer("4001");
		Screens.tap(cart.findViewById(R.id.relavant_order));
		CRGRelanvantOrdersActy orders = JobScreens.open(CRGRelanvantOrdersActy.class);
		Screens.tapRow(orders.listView, orders.listView.getHeaderViewsCount());
		CRGRelavantOrderProductsActy products = JobScreens.open(CRGRelavantOrderProductsActy.class);
		for (int i = 0; i < orders.orders.size(); i++) assertEquals("4001", orders.orders.get(i).cmId);
		assertTrue(DmsSession.shown(products), JobScreens.shows(products, orders.orders.get(0).orderNo));
		DmsSession.png(products, "return_order_products");
	}
}
