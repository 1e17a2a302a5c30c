package com.wellavan.lightapp.chexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Issue 14, van sales: each job starts from its menu function (ScriptExecutor, as the main
 * screen's menu runs it) behind the login of "admin" of "demo", whose van is 京A12345 (car 8101,
 * warehouses 7101 and 7102) in the stand-in's seed. The screens are driven as the user drives them
 * (clicks, typed fields, what a picker or the camera hands back); what they save is checked in the
 * stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
public class VanSalesJobsTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// no van and no warehouse remembered yet, as on a phone that has not used van sales
		CarSaleHelper.clearCarInfo();
		AppHelper.saveString(RuntimeEnvironment.getApplication(),
				LoginConfig.getInstance().getPersonUserId(RuntimeEnvironment.getApplication()) + "lastWH", "");
	}

	@After
	public void stop() {
		// the carts and the product store the screens opened
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.stop();
	}

	/**
	 * Job 1: the loading-photo screen shows the van and refuses a save without a photo, then saves
	 * one; the pick-up screen refuses a bill without a warehouse, then saves the cart's goods.
	 */
	@Test
	public void loadTheVanAndRequestAPickUp() throws Exception {
		Activity plate = open("startCXzhuangche", ZhuangChePaiZhaoActivity.class);
		assertTrue(shows(plate, "京A12345"));
		plate.findViewById(R.id.czpaa_tv_submit).performClick();
		assertEquals("请添加照片", Screens.toastText());
		// the camera hands back a photo file it wrote
		File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.jpg");
		new FileOutputStream(shot).close();
		ImageInfo photo = new ImageInfo();
		photo.url = shot.getAbsolutePath();
		((ImagePreview_Vertical) plate.findViewById(R.id.czpaa_ip)).addPhoto(photo);
		plate.findViewById(R.id.czpaa_tv_submit).performClick();
		assertTrue(stored("cx_plates", 1));
		assertEquals("京A12345", server.store().list("cx_plates").get(0).getString("car_no"));
		assertEquals("carsale/p1.jpg", server.store().list("cx_plates").get(0).getString("pictures"));

		final TiHuoShenQingActivity pickUp = (TiHuoShenQingActivity) open("startCXtihuo", TiHuoShenQingActivity.class);
		assertTrue(shows(pickUp, "京A12345"));
		// the product picker hands the chosen goods back through the event bus
		CartItem water = new CartItem();
		water.setProductId("6001");
		water.setCount(5.0);
		water.setUnitId("box");
		EventCenter.getInstance().postEvent("has_data", new ArrayList<CartItem>(Arrays.asList(water)), TiHuoShenQingActivity.class);
		pickUp.refreshCart();
		pickUp.updateSubmitButton();
		pickUp.findViewById(R.id.submit).performClick();
		assertEquals("请选择仓库", Screens.toastText());
		assertEquals(0, server.store().list("cx_pickups").size());
		for (SelectableOption house : pickUp.warehouseSelector.getValueItems()) {
			if ("7101".equals(house.getKey())) {
				pickUp.warehouseSelector.setSelectedItem(house);
			}
		}
		pickUp.findViewById(R.id.submit).performClick();
		assertTrue(stored("cx_pickups", 1));
		JSONObject bill = server.store().list("cx_pickups").get(0);
		assertEquals("7101", bill.getString("store_house_id"));
		assertEquals(5, bill.getJSONArray("products").getJSONObject(0).getInt("num"));
	}

	/**
	 * The pick-up summary (from the pick-up screen) takes the van's open delivery schedules per
	 * warehouse; a summary without any quantity is refused, and a line set to nothing is left out.
	 */
	@Test
	public void pickUpSummaryRefusesEmptyQuantities() throws Exception {
		saveProduct("6001", "矿泉水 550ml");
		saveProduct("6002", "绿茶 500ml");
		TiHuoShenQingActivity pickUp = (TiHuoShenQingActivity) open("startCXtihuo", TiHuoShenQingActivity.class);
		assertTrue(shows(pickUp, "京A12345"));
		pickUp.findViewById(R.id.scanF).performClick();
		Intent started = Screens.waitForStart();
		assertEquals("8101", started.getStringExtra("carId"));
		final TiHuoHuiZongActivity summary = Robolectric.buildActivity(TiHuoHuiZongActivity.class, started).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return summary.stockMap.size() == 2;
			}
		}));
		CartItem water = summary.stockMap.get("7101").get(0);
		CartItem tea = summary.stockMap.get("7102").get(0);
		assertEquals(10, water.getNum(), 0);
		water.setNum(null);
		tea.setNum(0.0);
		summary.submitSummary();
		assertEquals("提货数量", Screens.toastText());
		Screens.settle();
		assertEquals(0, server.store().list("cx_pickups").size());

		water.setNum(4.0);
		summary.submitSummary();
		assertTrue(stored("cx_pickups", 1));
		JSONObject bill = server.store().list("cx_pickups").get(0);
		assertEquals("7101", bill.getString("store_house_id"));
		assertEquals(4, bill.getJSONArray("products").getJSONObject(0).getDouble("num"), 0);
	}

	/**
	 * Job 2: the van stock screen fetches what is on the van into the product store and lists it;
	 * a stock count of the van is submitted with the counted goods and opens in its detail.
	 */
	@Test
	public void vanStockAndStockCount() throws Exception {
		saveProduct("6001", "矿泉水 550ml");
		saveProduct("6002", "绿茶 500ml");
		saveProduct("6003", "苏打饼干 400g");
		Activity stock = open("startCXkucun", CheLiangKuCunActivity.class);
		// the van's goods are refreshed from the stand-in's van stock into the product store
		assertEquals("库存更新成功", Screens.waitForToast());
		assertEquals(40, OfflineProductStore.getInstance(RuntimeEnvironment.getApplication())
				.getProductById("6001").getSaleCount(), 0);
		ListView list = (ListView) stock.findViewById(R.id.listView1);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((Product) list.getAdapter().getItem(i)).getName()).append(',');
		}
		assertTrue(names.toString(), names.toString().contains("苏打饼干 400g"));

		CheLiangPanDianActivity count = (CheLiangPanDianActivity) open("startCXpandian", CheLiangPanDianActivity.class);
		assertTrue(shows(count, "京A12345"));
		// the product picker leaves the counted goods in the tab's cache
		CartItem counted = new CartItem();
		counted.setProductId("6001");
		counted.setCacheKey("cx_pd_zc_cache");
		counted.setCount(38.0);
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).insertPdCache(counted);
		count.findViewById(R.id.btnSubmit).performClick();
		assertTrue(stored("cx_inventories", 1));
		JSONObject saved = server.store().list("cx_inventories").get(0);
		assertEquals("京A12345", saved.getString("car_no"));
		assertEquals("6001", saved.getJSONArray("prods").getJSONObject(0).getString("id"));
		Intent detail = Screens.waitForStart();
		assertEquals(CheLiangPanDianDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(saved.getString("id"), detail.getStringExtra("id"));
	}

	/**
	 * Job 3: a slip for a customer with the products and quantities of the cart is submitted from
	 * the payment screen with the amount collected in cash and opens in its detail; the slips menu
	 * lists it and finds it by number.
	 */
	@Test
	public void salesSlipIsMadeListedSearchedAndOpened() throws Exception {
		saveProduct("6001", "矿泉水 550ml");
		// the fill-in screen leaves the customer and the cart in the cache
		JxcCacheManager cache = JxcCacheManager.getInstance(RuntimeEnvironment.getApplication());
		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.name = "华联超市(朝阳店)";
		cache.saveCmCache(cache.toCmCache(customer, "cxxs_xs_cache"));
		CartItem water = new CartItem();
		water.setProductId("6001");
		water.setCacheKey("cxxs_xs_cache");
		water.setPrice(36.0);
		water.setCount(2.0);
		water.setUnitId("box");
		cache.insertPdCache(water);

		Intent fill = new Intent(RuntimeEnvironment.getApplication(), XiaoShouDanSubmitActivity.class).putExtra("isSeniorVisit", false);
		final XiaoShouDanSubmitActivity pay = Robolectric.buildActivity(XiaoShouDanSubmitActivity.class, fill).setup().get();
		assertTrue(shows(pay, "华联超市(朝阳店)"));
		((EditText) pay.findViewById(R.id.etRemark)).setText("早班");
		// the whole amount is collected in cash
		((EditText) pay.findViewById(R.id.etss)).setText("72");
		pay.findViewById(R.id.btb_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(stored("cx_sales", 1));
		JSONObject slip = server.store().list("cx_sales").get(0);
		assertEquals("华联超市(朝阳店)", slip.getString("cm_name"));
		assertEquals(72, slip.getDouble("deal_amount"), 0);
		assertEquals(1, slip.getJSONArray("saleProds").length());
		assertEquals(72, slip.getDouble("receive_amount"), 0);
		assertEquals(1, server.store().findAll("cx_receipts", "bill_id", slip.getString("id")).size());

		Intent opened = Screens.waitForStart();
		assertEquals(XiaoShouDanDetailActy.class.getName(), opened.getComponent().getClassName());
		final XiaoShouDanDetailActy detail = Robolectric.buildActivity(XiaoShouDanDetailActy.class, opened).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.billData != null;
			}
		}));
		assertEquals("华联超市(朝阳店)", detail.billData.customerName);

		final XiaoShouDanListActy list = (XiaoShouDanListActy) open("startCXchaxun", XiaoShouDanListActy.class);
		assertTrue(shows(list, "华联超市(朝阳店)"));
		list.codeView.setValue("XS0");
		list.onFilterConfirmed();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.salesList.isEmpty();
			}
		}));
		list.codeView.setValue(slip.getString("sale_no"));
		list.onFilterConfirmed();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.salesList.size() == 1;
			}
		}));
	}

	/**
	 * Job 4: today's delivery of the van is listed and confirmed from its detail; a quantity over
	 * what may be delivered is refused before anything is sent.
	 */
	@Test
	public void deliveryIsListedAndConfirmed() throws Exception {
		JSONObject today = server.store().find("cx_distributions", "id", "8301");
		today.put("plan_distribute_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
		server.store().save("cx_distributions", today);
		final CXPeiSongListActivity deliveries = (CXPeiSongListActivity) open("startCXPeiSong", CXPeiSongListActivity.class);
		assertTrue(shows(deliveries, "华联超市(朝阳店)"));
		assertEquals(1, deliveries.peisongList.size());

		deliveries.openDetail(deliveries.peisongList.get(0));
		Intent started = Screens.waitForStart();
		final CXPeiSongDetailActivity detail = Robolectric.buildActivity(CXPeiSongDetailActivity.class, started).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.products.size() == 1;
			}
		}));
		detail.products.get(0).num = 11.0;
		detail.findViewById(R.id.tvPeisong).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals("商品“矿泉水 550ml”的配送数量超过可配送数量", Screens.toastText());
		assertEquals("0", server.store().find("cx_distributions", "id", "8301").getString("distribute_status"));

		detail.products.get(0).num = 8.0;
		detail.findViewById(R.id.tvPeisong).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "1".equals(server.store().find("cx_distributions", "id", "8301").getString("distribute_status"));
			}
		}));
		assertEquals(8, server.store().find("cx_distributions", "id", "8301").getJSONArray("prods").getJSONObject(0).getDouble("num"), 0);
	}

	/**
	 * Job 5: returning goods starts at the choice of the kind of return; returning all the van's
	 * goods sends every product with stock to the chosen warehouse.
	 */
	@Test
	public void returnAllGoodsToTheDepot() throws Exception {
		saveProduct("6001", "矿泉水 550ml");
		saveProduct("6002", "绿茶 500ml");
		saveProduct("6003", "苏打饼干 400g");
		// the van stock as the stock screen leaves it in the product store
		open("startCXkucun", CheLiangKuCunActivity.class);
		assertEquals("库存更新成功", Screens.waitForToast());

		Activity kinds = open("startCXhuiku", HuiKuShenQingTypeSelectListActy.class);
		kinds.findViewById(R.id.cxhkla_rl_all).performClick();
		Intent all = Screens.waitForStart();
		assertEquals(0, all.getIntExtra("productType", -1));
		HuiKuShenQingActivity back = Robolectric.buildActivity(HuiKuShenQingActivity.class, all).setup().get();
		assertTrue(shows(back, "京A12345"));
		for (SelectableOption house : back.warehouseSelect.getValueItems()) {
			if ("7102".equals(house.getKey())) {
				back.warehouseSelect.setSelectedItem(house);
			}
		}
		back.findViewById(R.id.cxhka_tv_submit).performClick();
		assertTrue(stored("cx_returns", 1));
		JSONObject bill = server.store().list("cx_returns").get(0);
		assertEquals("7102", bill.getString("store_house_id"));
		assertEquals(3, bill.getJSONArray("products").length());
	}

	/**
	 * Job 6: a payable fee for a customer is refused without an amount, then saved and opened in
	 * its detail; the payable goods list shows what was paid out in goods.
	 */
	@Test
	public void payableFeeIsSavedAndGoodsListed() throws Exception {
		Activity fee = open("startCXdffy", DuiFuFeiYongActivity.class);
		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.name = "华联超市(朝阳店)";
		((CustomerSelectView) fee.findViewById(R.id.cmName)).setCmCustomerInfo(customer);
		// the fee type the user picks from the kinds the screen loaded
		Screens.settle();
		((SingleSelectViewNew) fee.findViewById(R.id.fylx)).setSelectedItem(new SelectableItem("8501", "陈列费"));
		fee.findViewById(R.id.submit).performClick();
		assertEquals("请输入兑付金额", Screens.toastText());
		Screens.settle();
		assertEquals(0, server.store().list("cx_fees").size());
		((EditText) fee.findViewById(R.id.etJE)).setText("50");
		fee.findViewById(R.id.submit).performClick();
		assertTrue(stored("cx_fees", 1));
		JSONObject saved = server.store().list("cx_fees").get(0);
		assertEquals("陈列费", saved.getString("type_name"));
		assertEquals("华联超市(朝阳店)", saved.getString("contact_entity_name"));
		Intent detail = Screens.waitForStart();
		assertEquals(DuiFuFeiYongDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(saved.getString("id"), detail.getStringExtra("id"));

		server.store().save("cx_exchanges", new JSONObject().put("cm_id", "4002").put("cm_name", "好邻居便利店")
				.put("prod_name", "矿泉水 550ml").put("submit_id", "3001").put("status", "0")
				.put("submit_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
		final DuiFuHuoWuListActivity goods = (DuiFuHuoWuListActivity) open("startCXdfhw", DuiFuHuoWuListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.items.size() == 1;
			}
		}));
		assertEquals("好邻居便利店", goods.items.get(0).cmName);
	}

	/** Runs the menu function and builds the screen it starts, which must be of that class. */
	private static Activity open(String function, Class<? extends Activity> screen) throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "script:Util." + function + "()", null);
		Intent started = Screens.waitForStart();
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Saves a product the way the product sync leaves it in the offline store. */
	private static void saveProduct(String id, String name) {
		Product product = new Product();
		product.setId(id);
		product.setName(name);
		product.setUnit("箱");
		product.status = "1";
		product.setSelectable("1");
		product.setEnabled("1");
		OfflineProductStore.getInstance(RuntimeEnvironment.getApplication()).saveProduct(product);
	}

	/** Waits until the stand-in holds this many records of the kind. */
	private boolean stored(final String kind, final int count) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().list(kind).size() == count;
			}
		});
	}

	private static boolean shows(final Activity screen, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
