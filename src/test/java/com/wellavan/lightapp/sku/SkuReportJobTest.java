package com.wellavan.lightapp.sku;

import static org.junit.Assert.assertTrue;


import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.dms.DmsSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * Issue 37 point 7, the SKU report (menu SKU上报, behind the login of "admin" of "demo"): the
 * customer picked on the picker brings its last reported products into the cart, counted as
 * distributed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkuReportJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
		// the phone has its storage card in and lets the app use its camera
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	@Test
	public void customerBringsItsProductsIntoTheCart() throws Exception {
		Screens.openMenu(session.main, "SKU上报");
		Screens.open(SKUInitActivity.class);
		final SKUCartActivity cart = Screens.open(SKUCartActivity.class);
		DmsSession.png(cart, "sku_cart_empty");
		Screens.tap(cart.findViewById(R.id.sku_cart_customer_ll));
		DmsSession.pickCustomer("4001");
		String shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("华联超市(朝阳店)"));
		// the customer's last reported products come into the cart
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("绿茶 500ml") && shown.contains("提交(2)"));
		DmsSession.png(cart, "sku_cart");

	}
}
