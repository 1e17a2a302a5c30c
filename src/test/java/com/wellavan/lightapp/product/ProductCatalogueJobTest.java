package com.wellavan.lightapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.request.ProductRequestHelper;
import com.wellavan.lightapp.product.request.api.GetCmProductsPriceRequest;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.request.api.PromotionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The catalogue from its menu entry (categories, search,
 * product detail), the customer's prices of the listed products and a product's promotion
 * groups, through the product module's own screens, requests and reply parsers, against the
 * backend stand-in, behind the login of the seeded sales rep "lina".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductCatalogueJobTest {

	private String token;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		TestSession.start();
		// the offline data and cart stores of an earlier test's device are not this one's
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
		token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() throws Exception {
		try {
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			// the customer's priced products and groups the price reply left in the picker's manager
			TestSession.clear(ProductSelectManager.class, "instance", null);
		} finally {
			TestSession.stop();
		}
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
	 * From the menu entry (Util.startShangPin) the catalogue downloads the offline data (with its
	 * product sections) from the stand-in and lists every seeded product; on the next visit a
	 * category of the drawer narrows the list to its products, and the search finds a product by
	 * its name.
	 */
	@Test
	public void catalogueOpensFromTheMenuAndFiltersByCategory() throws Exception {
		final ProductSelectActivityNew firstVisit = openCatalogue();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownIds(firstVisit).size() == 4;
			}
		}));
		firstVisit.finish();
		// the next visit draws the downloaded categories into the drawer
		final ProductSelectActivityNew select = openCatalogue();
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

		// the search bar opens the product search; a name typed lists that product, which opens
		// its detail
		select.findViewById(R.id.rlSearch).performClick();
		Intent open2 = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(ProductSearchActivityNew.class.getName(), open2.getComponent().getClassName());
		ProductSearchActivityNew search = Robolectric.buildActivity(ProductSearchActivityNew.class, open2).setup().get();
		search.searchView.searchInput.setText("绿茶");
		ListView found = (ListView) search.findViewById(R.id.selectproduct_lv);
		assertEquals(Arrays.asList("6002"), shownIds(found));
		ListAdapter rows = ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter();
		rows.getView(0, null, found).findViewById(R.id.view1).performClick();
		Intent detail2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductDetailFullViewActivity.class.getName(), detail2.getComponent().getClassName());
		ProductDetailFullViewActivity view2 = Robolectric.buildActivity(ProductDetailFullViewActivity.class, detail2).setup().get();
		texts = Screens.texts(view2.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("绿茶 500ml") && texts.contains("P0002"));
		// its wholesale price per its unit
		assertTrue(texts, texts.contains("\u00a545.00/箱"));
	}

	/**
	 * The promotion groups of a product (the order picker's product detail, row "促销"): with the
	 * offline data and the customer's prices downloaded as the picker does, the product's detail
	 * lists its group from the stand-in, and the group opens with its products.
	 */
	@Test
	public void aProductsPromotionGroupOpensWithItsProducts() throws Exception {
		assertTrue(TestSession.downloadOfflineData());
		final String[] priced = { null };
		ProductPriceHelper.loadCustomerPrice(RuntimeEnvironment.getApplication(), "", "4001", new OnTextListener() {
			@Override
			public void onInput(String text) {
				priced[0] = text;
			}

			@Override
			public void onClear() {
			}

			@Override
			public void onSubmit(String text) {
				priced[0] = "failed: " + text;
			}
		});
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return priced[0] != null;
			}
		}));
		assertTrue(priced[0], !priced[0].startsWith("failed"));

		// the product's detail, as the order picker's row opens it for customer 4001
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivityNew.class);
		CartItem cache = new CartItem();
		cache.setProductId("6001");
		open.putExtra("pdCache", cache);
		open.putExtra("cmId", "4001");
		ProductDetailActivityNew detail = Robolectric.buildActivity(ProductDetailActivityNew.class, open).setup().get();
		View groups = detail.findViewById(R.id.rlCX);
		assertEquals(View.VISIBLE, groups.getVisibility());
		groups.performClick();
		Intent list = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(CuXiaoZuListActivity.class.getName(), list.getComponent().getClassName());
		CuXiaoZuListActivity listScreen = Robolectric.buildActivity(CuXiaoZuListActivity.class, list).setup().get();
		ListView rows = (ListView) listScreen.findViewById(R.id.lv);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertTrue(Screens.texts(row).toString(), Screens.texts(row).toString().contains("饮料组合装"));
		row.performClick();
		Intent group = shadowOf(listScreen).getNextStartedActivityForResult().intent;
		assertEquals(CuXiaoZuDetailActivity.class.getName(), group.getComponent().getClassName());
		CuXiaoZuDetailActivity groupScreen = Robolectric.buildActivity(CuXiaoZuDetailActivity.class, group).setup().get();
		String texts = Screens.texts(groupScreen.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("饮料组合装") && texts.contains("矿泉水 550ml") && texts.contains("绿茶 500ml"));
		Screens.savePng(groupScreen, new File("target/screens/product_promotion_group.png"));
	}

	/**
	 * From the menu 商品, 绿茶's detail shares the product: the stand-in's link of
	 * the product's page opens the share popup.
	 */
	@Test
	public void aProductIsSharedFromItsDetail() throws Exception {
		Screens.openMenu(main, "商品");
		ProductSelectActivityNew catalogue = JobScreens.open(ProductSelectActivityNew.class);
		View row = JobScreens.row(catalogue.productListView, 1);
		assertTrue(JobScreens.shows(row, "绿茶 500ml"));
		// its price per the product's unit
		assertTrue(JobScreens.shows(row, "单价：¥45.00/箱"));
		Screens.savePng(catalogue, new File("target/screens/product_catalogue.png"));
		Screens.tap(row.findViewById(R.id.view1));
		ProductDetailFullViewActivity detail = JobScreens.open(ProductDetailFullViewActivity.class);
		Screens.tap(detail.findViewById(R.id.visit_topbar_tv_right));
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share != null && share.isShowing());
		assertEquals(Arrays.asList("微信好友", "微信朋友圈", "取消"), Screens.texts(share.getContentView()));
		Screens.savePng(share.getContentView().getRootView(), new File("target/screens/product_share_popup.png"));
		java.lang.reflect.Field link = ProductDetailFullViewActivity.class.getDeclaredField("shareUrlSuffix");
		link.setAccessible(true);
		assertEquals("/app/bas_pd/h5/appInner.html?id=6002&tid=1001&type=product", link.get(detail));
		Screens.savePng(detail, new File("target/screens/product_share.png"));
	}

	/**
	 * The gift editor's own gift rows (no menu shows its add button, so the editor is opened as a
	 * cart opens it): a row's picker takes 矿泉水 from its cart mark, and the row comes back with
	 * no count yet (not the ¥36.00 price as a count); the count typed is the one saved.
	 */
	@Test
	public void aGiftPickedForTheGiftEditorHasNoCountYet() throws Exception {
		assertTrue(TestSession.downloadOfflineData());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductGiftModifyDMSActivity.class);
		open.putExtra("function", "gift_test");
		open.putExtra("cmId", "4001");
		ProductGiftModifyDMSActivity gifts = Robolectric.buildActivity(ProductGiftModifyDMSActivity.class, Screens.parcelled(open)).setup().get();
		Screens.tap(gifts.findViewById(R.id.btnAdd));
		View gift = gifts.localLayout.getChildAt(0);
		Screens.tap(gift.findViewById(R.id.nameTv));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		Screens.tap(JobScreens.row(picker.productListView, 0).findViewById(R.id.rlCart));
		assertTrue(picker.isFinishing());
		assertTrue(JobScreens.shows(gift, "矿泉水 550ml"));
		TextView count = (TextView) gift.findViewById(R.id.etCount);
		assertEquals("", count.getText().toString());
		Screens.savePng(gifts, new File("target/screens/product_gift_picked.png"));
		Screens.type(gift.findViewById(R.id.countView), "3");
		Screens.tap(gifts.findViewById(R.id.order_topbar_tv_right));
		List<CartItem> saved = JxcCacheManager.getInstance(gifts).loadPdCaches("gift_test");
		assertEquals(1, saved.size());
		assertEquals(3, saved.get(0).getQuantity(), 0.001);
	}

	/**
	 * A product built from a line of a return-goods reply (its id set, its name in productId, as
	 * CanReturnOrdersResponse fills it) keeps the line's product id and shows its name.
	 */
	@Test
	public void aProductFromAReturnLineKeepsItsId() {
		ProductInfo line = new ProductInfo();
		line.setId("6001");
		line.productId = "矿泉水 550ml";
		Product product = new Product(line);
		assertEquals("6001", product.getId());
		assertEquals("矿泉水 550ml", product.getName());
	}

	private static ProductSelectActivityNew openCatalogue() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startShangPin()", null);
		Intent open = Screens.waitForStart();
		assertEquals(ProductSelectActivityNew.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(ProductSelectActivityNew.class, open).setup().get();
	}

	private static List<String> shownIds(ProductSelectActivityNew select) {
		return shownIds(select.productListView);
	}

	private static List<String> shownIds(ListView list) {
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Product) {
				ids.add(((Product) adapter.getItem(i)).getId());
			}
		}
		return ids;
	}
}
