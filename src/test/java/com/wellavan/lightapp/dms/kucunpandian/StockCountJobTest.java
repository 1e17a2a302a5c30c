package com.wellavan.lightapp.dms.kucunpandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;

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
 * The distributor's stock count (menu 库存盘点, behind the login of "admin" of
 * "demo"): the dealer and its default warehouse are chosen, products are counted on the picker,
 * the cart's count is submitted and its detail opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockCountJobTest {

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
	 * A part count of the default warehouse: the picker lists the dealer's products with their
	 * book stock; a count above the dealer's stock upper limit (the stand-in's dms_stock_limits,
	 * asked for the dealer's id) is refused naming the product; counts within it go to the cart, a
	 * second visit of the picker shows them and adds to them, they are saved for
	 * the dealer's id, and the detail shows the lines with their quantities.
	 */
	@Test
	public void countIsSavedAndShown() throws Exception {
		DMSPDActivity screen = openCount();
		DmsSession.png(screen, "dms_stock_count_empty");
		Screens.tap(screen.findViewById(R.id.pdlx));
		JobScreens.choose("部分盘点");
		Screens.tap(screen.findViewById(R.id.empAddP));
		ProductSelectActivityDMS products = Screens.open(ProductSelectActivityDMS.class);
		ListView rows = (ListView) products.findViewById(R.id.clv);
		String shown = DmsSession.shown(products);
		assertTrue(shown, shown.contains("账面数：120.00箱") && shown.contains("账面数：0箱"));
		View water = DmsSession.row(rows, rows.getHeaderViewsCount());
		Screens.type(water.findViewById(R.id.llCountViewJT), "160");
		Screens.tap(products.findViewById(R.id.addProduct));
		assertEquals("矿泉水 550ml的库存数量格式不正确", Screens.waitForToast());
		Screens.type(water.findViewById(R.id.llCountViewJT), "118");
		// a count typed on another row and cleared again takes that row out of the selection
		View tea = DmsSession.row(rows, rows.getHeaderViewsCount() + 1);
		Screens.type(tea.findViewById(R.id.llCountViewJT), "5");
		Screens.type(tea.findViewById(R.id.llCountViewJT), "");
		assertEquals("确定(1)", ((TextView) products.findViewById(R.id.addProduct)).getText().toString());
		DmsSession.png(products, "dms_stock_count_products");
		Screens.tap(products.findViewById(R.id.addProduct));
		assertTrue(Screens.toastText(), products.isFinishing());
		JobScreens.backTo(screen);
		// A second visit (the cart's 添加) shows the first visit's count and its loss on the row.
		Screens.tap(screen.findViewById(R.id.addProduct));
		products = Screens.open(ProductSelectActivityDMS.class);
		rows = (ListView) products.findViewById(R.id.clv);
		water = DmsSession.row(rows, rows.getHeaderViewsCount());
		DmsSession.png(products, "dms_stock_count_products_again");
		shown = Screens.texts(water).toString();
		assertTrue(shown, shown.contains("盘亏：2.00箱")
				&& Screens.texts(water.findViewById(R.id.llCountViewJT)).toString().contains("118"));
		Screens.type(DmsSession.row(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.llCountViewJT), "85");
		DmsSession.png(products, "dms_stock_count_products_again_counted");
		Screens.tap(products.findViewById(R.id.addProduct));
		assertTrue(Screens.toastText(), products.isFinishing());
		JobScreens.backTo(screen);
		DmsSession.png(screen, "dms_stock_count_cart");
		shown = DmsSession.shown(screen);
		assertTrue(shown, shown.contains("盘亏：2.00箱") && shown.contains("盘盈：5.00箱"));
		// 差异 lists both counted lines with their surplus or loss
		Screens.tap(screen.findViewById(R.id.btnCY));
		DMSPDCYActivity diff = Screens.open(DMSPDCYActivity.class);
		DmsSession.png(diff, "dms_stock_count_diff");
		shown = DmsSession.shown(diff);
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("盘亏：2.00箱") && shown.contains("绿茶 500ml") && shown.contains("盘盈：5.00箱"));
		// its footer names the unit the totals are in
		assertEquals("实盘合计：203箱    盘盈：5箱    盘亏：2箱", ((TextView) diff.findViewById(R.id.tvpzs)).getText().toString());
		Screens.tap(diff.findViewById(R.id.btb_ib_left));
		JobScreens.backTo(screen);
		Screens.tap(screen.findViewById(R.id.btnSubmit));
		final DMSPDDetailActivity detail = Screens.open(DMSPDDetailActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.detail != null;
			}
		}));
		Screens.settle();
		DmsSession.png(detail, "dms_stock_count_detail");
		shown = DmsSession.shown(detail);
		assertTrue(shown, shown.contains("北京总仓") && shown.contains("部分盘点") && shown.contains("实盘数：118.0"));
		JSONObject saved = session.server.store().find("dms_inventories", "id", detail.getIntent().getStringExtra("id"));
		assertEquals("4001", saved.getString("dealer_id"));
		assertEquals("PDLX_BFPD", saved.getString("inventory_type"));
		JSONArray lines = saved.getJSONArray("prods");
		assertEquals(2, lines.length());
		assertEquals("6001", lines.getJSONObject(0).getString("prod_id"));
		assertEquals(118.0, lines.getJSONObject(0).getDouble("actual_stock"), 0.001);
		assertEquals(-2.0, lines.getJSONObject(0).getDouble("difference_stock"), 0.001);
		assertEquals(85.0, lines.getJSONObject(1).getDouble("actual_stock"), 0.001);

		// 库存盘点's 记录 lists the saved count
		DMSPDActivity again = openCount();
		Screens.tap(again.findViewById(R.id.btb_btn_right));
		DMSRecordsListPDActy records = Screens.open(DMSRecordsListPDActy.class);
		assertTrue(DmsSession.shown(records), JobScreens.shows(records, saved.getString("submit_time")));
		DmsSession.png(records, "dms_stock_count_records");
	}

	private DMSPDActivity openCount() throws Exception {
		Screens.openMenu(session.main, "库存盘点");
		final DMSPDActivity screen = Screens.open(DMSPDActivity.class);
		assertTrue(DmsSession.shown(screen), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "7101".equals(screen.warehouseSelector.getSelectedId());
			}
		}));
		return screen;
	}
}
