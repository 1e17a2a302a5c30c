package com.wellavan.lightapp.salesJP;

import static org.junit.Assert.assertTrue;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The competitor report's product picker (menu 竞品上报, behind the login of
 * "admin" of "demo"): from the report's cart with its customer picked, the picker lists the
 * competitor products the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompetitorProductsJobTest {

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
	public void pickerListsTheCompetitorProducts() throws Exception {
		Screens.openMenu(session.main, "竞品上报");
		Screens.open(SalesInitActivityJP.class);
		SalesListActivityJP list = Screens.open(SalesListActivityJP.class);
		Screens.tap(list.findViewById(R.id.sales_topbar_search));
		SalesCartActivityJP cart = Screens.open(SalesCartActivityJP.class);
		Screens.tap(cart.findViewById(R.id.sales_cart_customer_ll));
		DmsSession.pickCustomer("4001");
		Screens.tap(cart.findViewById(R.id.empAddP));
		final ProductSelectActivityNew picker = Screens.open(ProductSelectActivityNew.class);
		assertTrue(DmsSession.shown(picker), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String shown = DmsSession.shown(picker);
				return shown.contains("清泉纯净水 550ml") && shown.contains("参考价：¥42.00/箱");
			}
		}));
		DmsSession.png(picker, "competitor_products");
	}
}
