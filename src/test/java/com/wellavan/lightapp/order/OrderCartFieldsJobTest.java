package com.wellavan.lightapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.qr.CMCustomerScanActy;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.zbar.lib.temp.CaptureActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The shared fields of the order cart (menu 订单, behind the login of the seeded sales
 * rep "lina"): the customer picked on the customer picker shows in the cart's customer field; the
 * company's product settings let an order amount over ¥99.99 through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderCartFieldsJobTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		// 华联超市 has been approved (status 3): it may order
		server.store().save("cm_profiles", server.store().find("cm_profiles", "id", "4001").put("approval_status", "3"));
		// the offline data (customers and products), downloaded as the app does
		assertTrue(TestSession.downloadOfflineData());
		LocationClient.setMockLocation(39.9087, 116.4597, "北京市朝阳区");
		main = TestSession.openMain();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		try {
			// the cart a test left is not the next test's
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deletePdCachesByCustomer("order_cache");
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).deleteCmCache("order_cache");
			JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/** The cart's customer field, tapped, opens the picker; the row tapped there shows in the field. */
	@Test
	public void pickedCustomerShowsInTheCart() throws Exception {
		OrderCartActivity cart = openCart();
		pickCustomer(cart, "4001");
		Screens.savePng(cart, new File("target/screens/order_cart_customer.png"));

		List<String> shown = Screens.texts(cart.customerSelectView);
		assertTrue(shown.toString(), shown.contains("华联超市(朝阳店)"));
		assertEquals("4001", cart.customerSelectView.getCustomerId());
	}

	/** The picker's scan button reads a customer's code, a link with a parameter after the id: that customer shows. */
	@Test
	public void scannedCustomerLinkShowsInTheCart() throws Exception {
		OrderCartActivity cart = openCart();
		Screens.tap(cart.customerSelectView);
		OfflineCmSelectActivity picker = Screens.open(OfflineCmSelectActivity.class);
		Screens.tap(picker.findViewById(R.id.cm_select_scan));
		CMCustomerScanActy scan = Screens.open(CMCustomerScanActy.class);
		shadowOf(scan).receiveResult(Screens.waitForStartOf(CaptureActivity.class), Activity.RESULT_OK,
				Screens.parcelled(new Intent().putExtra("result", "https://crm.example/cm?wq_cm_id=4001&from=qr")));
		Screens.giveBack(scan, picker);
		assertTrue(Screens.toastText(), picker.isFinishing());
		assertEquals("4001", cart.customerSelectView.getCustomerId());
	}

	/**
	 * The company's amount limit (its product settings allow 10 integer digits): 6 boxes of 矿泉水
	 * at ¥36.00, put in on the product picker's row, make ¥216.00, which the cart takes and hands
	 * on to the order form. The picker's row and the form's fields show no made-up texts.
	 */
	@Test
	public void amountOverAHundredGoesFromThePickerToTheForm() throws Exception {
		OrderCartActivity cart = openCart();
		pickCustomer(cart, "4001");
		// the warehouse the goods go out from, on the select screen its field opens
		Screens.tap(cart.storeHouseView);
		SimpleSelectMultActivity houses = Screens.open(SimpleSelectMultActivity.class);
		Screens.tap(textView(houses.findViewById(R.id.container), "北京总仓"));
		assertTrue(houses.isFinishing());
		Screens.tap(cart.findViewById(R.id.empAddP));
		ProductSelectActivityNew picker = Screens.open(ProductSelectActivityNew.class);
		final ListView products = (ListView) picker.findViewById(R.id.clv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return productRow(products, "6001") >= 0;
			}
		}));
		int at = productRow(products, "6001");
		View row = products.getChildAt(at - products.getFirstVisiblePosition());
		List<String> shown = Screens.texts(row);
		assertTrue(shown.toString(), shown.toString().contains("矿泉水 550ml"));
		assertFalse(shown.toString(), shown.contains("名称") || shown.contains("时间") || shown.contains("商品名称"));
		// its price per the product's unit
		assertTrue(shown.toString(), shown.contains("单价：¥36.00/箱"));
		// the row's cart mark puts it in; its quantity field takes 6
		Screens.tap(row.findViewById(R.id.rlCart));
		row = products.getChildAt(at - products.getFirstVisiblePosition());
		Screens.type(((CountView) row.findViewById(R.id.countView)).getCountInput(), "6");
		Screens.savePng(picker, new File("target/screens/order_product_picker.png"));
		Screens.tap(picker.findViewById(R.id.addProduct));
		assertTrue(picker.isFinishing());
		cartController.pause().resume();
		Screens.settle();
		Screens.savePng(cart, new File("target/screens/order_cart_amount.png"));

		String texts = Screens.texts(cart.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("216.00"));
		Screens.tap(cart.findViewById(R.id.submit));
		final OrderInfoActivity form = Screens.open(OrderInfoActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.submitView.getVisibility() == View.VISIBLE;
			}
		}));
		Screens.savePng(form, new File("target/screens/order_form.png"));
		texts = Screens.texts(form.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("216.00") && !texts.contains("控件的显示的标题和内容"));
	}

	private ActivityController<OrderCartActivity> cartController;

	/** The cart's customer field, tapped, opens the picker, where the customer's row is tapped. */
	private static void pickCustomer(OrderCartActivity cart, String id) throws Exception {
		Screens.tap(cart.customerSelectView);
		OfflineCmSelectActivity picker = Screens.open(OfflineCmSelectActivity.class);
		ListView rows = (ListView) picker.findViewById(R.id.cm_id_main_listView);
		// the picker locates first: a second fix comes a scan span later
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Screens.tapRow(rows, rowOf(rows, id));
		assertTrue(picker.isFinishing());
	}

	/** From the main screen's menu 订单: the list, then its add button opens the cart. */
	private OrderCartActivity openCart() throws Exception {
		Screens.openMenu(main, "订单");
		final OrderListActivity list = Screens.open(OrderListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.orders != null;
			}
		}));
		Screens.tap(list.findViewById(R.id.order_topbar_search));
		// the cart is kept at hand: it comes back to the front when the pickers close
		cartController = Robolectric.buildActivity(OrderCartActivity.class,
				Screens.parcelled(Screens.waitForStartOf(OrderCartActivity.class))).setup();
		// its window takes the focus once shown, as on a phone
		cartController.windowFocusChanged(true);
		Screens.settle();
		return cartController.get();
	}

	private static TextView textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		throw new AssertionError("no " + text + " in " + Screens.texts(view));
	}

	private static int productRow(ListView products, String id) {
		for (int i = 0; products.getAdapter() != null && i < products.getAdapter().getCount(); i++) {
			Object item = products.getAdapter().getItem(i);
			if (item instanceof Product && id.equals(((Product) item).getId())) {
				return i;
			}
		}
		return -1;
	}

	/** The list position of the customer's row, once the picker (which locates first) lists it. */
	private static int rowOf(final ListView rows, final String id) throws Exception {
		final int[] at = { -1 };
		assertTrue("no customer " + id + " shown, " + Screens.toastText(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					Object item = rows.getAdapter().getItem(i);
					if (item instanceof CustomerInfo && id.equals(((CustomerInfo) item).id)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		}));
		return at[0];
	}
}
