package com.wellavan.lightapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.request.ProductRequestHelper;
import com.wellavan.lightapp.product.request.api.GetCmProductsPriceRequest;
import com.wellavan.lightapp.product.request.api.PromotionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Job 1 of issue 15 (the catalogue): the product picker asks the server for the customer's
 * prices of the products it lists, through the product module's own request and reply parser,
 * against the backend stand-in, behind the login of the seeded sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueJobTest {

	private String token;

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "lina");
		token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void customerPricesOfTheListedProductsComeBack() {
		PromotionResponse prices = (PromotionResponse) ProductRequestHelper.sendRequest(
				new GetCmProductsPriceRequest(token, "6001,6004", "4001", "ORDER", false, false, false), false);
		assertTrue(prices.isEnabled());
		assertEquals("1", prices.code);
		assertEquals(2, prices.items.size());
		HashMap<String, String> byId = new HashMap<String, String>();
		for (HashMap<String, String> item : prices.items) {
			byId.put(item.get("prod_id"), item.get("show_price_full"));
		}
		assertEquals("36.00", byId.get("6001"));
		assertEquals("88.00", byId.get("6004"));
	}
}
