package com.wellavan.lightapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.view.ViewGroup;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.request.ProductRequestHelper;
import com.wellavan.lightapp.product.request.api.GetCmProductsPriceRequest;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.api.PromotionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.routes.ProductRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 1 of issue 15 (the catalogue): the product picker asks the server for the customer's
 * prices of the products it lists, through the product module's own request and reply parser,
 * against the backend stand-in, behind the login of the seeded sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueJobTest {

	private String token;
	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		// the offline data store of an earlier test's device is not this one's
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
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

	/**
	 * From the menu entry (Util.startShangPin) the catalogue downloads the offline data and lists
	 * every seeded product; a category of the drawer narrows the list to its products.
	 */
	@Test
	public void catalogueOpensFromTheMenuAndFiltersByCategory() throws Exception {
		// the product sections of the offline data go in through the app's importer (the
		// stand-in's offline data path does not carry them yet)
		File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offlinedata-pd");
		FileOutputStream out = new FileOutputStream(data);
		out.write(ProductRoutes.offlineData(server.store(), "1").getBytes("UTF-8"));
		out.close();
		assertEquals("SUCCESS", OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).importFile(data.getPath()));

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startShangPin()", null);
		Intent open = Screens.waitForStart();
		assertEquals(ProductSelectActivityNew.class.getName(), open.getComponent().getClassName());
		final ProductSelectActivityNew select = Robolectric.buildActivity(ProductSelectActivityNew.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownIds(select).size() == 4;
			}
		}));

		TextView drinks = null;
		ViewGroup types = (ViewGroup) select.findViewById(R.id.llType);
		for (int i = 0; i < types.getChildCount(); i++) {
			if (types.getChildAt(i) instanceof TextView && "饮料".equals(((TextView) types.getChildAt(i)).getText().toString())) {
				drinks = (TextView) types.getChildAt(i);
			}
		}
		drinks.performClick();
		assertEquals("饮料", select.typeTextView.getText().toString());
		List<String> shown = shownIds(select);
		assertEquals(2, shown.size());
		assertTrue(shown.contains("6001") && shown.contains("6002"));

		// a product of the list opens its detail
		ListAdapter products = ((HeaderViewListAdapter) select.productListView.getAdapter()).getWrappedAdapter();
		Product first = (Product) products.getItem(0);
		products.getView(0, null, select.productListView).findViewById(R.id.view1).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductDetailFullViewActivity.class.getName(), detail.getComponent().getClassName());
		ProductDetailFullViewActivity view = Robolectric.buildActivity(ProductDetailFullViewActivity.class, detail).setup().get();
		String texts = Screens.texts(view.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains(first.getName()) && texts.contains(first.getCode()));

		// the search bar opens the product search
		select.findViewById(R.id.rlSearch).performClick();
		assertEquals(ProductSearchActivityNew.class.getName(),
				shadowOf(select).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	private static List<String> shownIds(ProductSelectActivityNew select) {
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = select.productListView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Product) {
				ids.add(((Product) adapter.getItem(i)).getId());
			}
		}
		return ids;
	}
}
