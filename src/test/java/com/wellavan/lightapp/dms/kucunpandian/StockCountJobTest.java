package com.wellavan.lightapp.dms.kucunpandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Issue 37 point 5, the distributor's stock count (menu 库存盘点, behind the login of "admin" of
 * "demo"): the dealer and its default warehouse are chosen, the product picker opens from the
 * empty cart's add button.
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
	 * The picker lists the dealer's products (not only those with van-sale counts), each with its
	 * count input; a count above the dealer's stock upper limit (the stand-in's dms_stock_limits,
	 * asked for the dealer's id) is refused and names the product.
	 */
	@Test
	public void countAboveTheDealersLimitIsRefused() throws Exception {
		DMSPDActivity screen = openCount();
		DmsSession.png(screen, "dms_stock_count_empty");
		Screens.tap(screen.findViewById(R.id.empAddP));
		ProductSelectActivityDMS products = Screens.open(ProductSelectActivityDMS.class);
		ListView rows = (ListView) products.findViewById(R.id.clv);
		String shown = DmsSession.shown(products);
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("原味薯片 70g"));
		Screens.type(DmsSession.row(rows, rows.getHeaderViewsCount()).findViewById(R.id.llCountViewJT), "160");
		DmsSession.png(products, "dms_stock_count_products");
		Screens.tap(products.findViewById(R.id.addProduct));
		assertEquals("矿泉水 550ml的库存数量格式不正确", Screens.waitForToast());
		assertTrue(!products.isFinishing());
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
