package com.wellavan.lightapp.chexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.SeniorVisitProcessSelectActivity;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Voucher redemption: the step "奖券兑换" of a senior visit (visit 7201 at
 * 华联超市(朝阳店), flow 7101 of the stand-in's seed, given that step) opens the redemption screen
 * for the visit's customer; the goods the product picker hands back are redeemed for vouchers and
 * saved, and the records list and the detail show the saved redemption. Behind the login of
 * "admin" of "demo", whose van is 京A12345.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherExchangeJobTest {

	private static final String VOUCHER_STEP = "4857976283965262191";

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		clearCarts();
		// the product as the product sync leaves it in the offline store, with the van's stock of
		// it as the van stock screen leaves it
		Product water = new Product();
		water.setId("6001");
		water.setName("矿泉水 550ml");
		water.setUnit("箱");
		water.status = "1";
		water.setSelectable("1");
		water.setEnabled("1");
		water.setSaleCount(40.0);
		OfflineProductStore.getInstance(RuntimeEnvironment.getApplication()).saveProduct(water);
	}

	@After
	public void stop() {
		clearCarts();
		JxcCacheManager.getInstance(RuntimeEnvironment.getApplication()).close();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.stop();
	}

	@Test
	public void vouchersAreRedeemedAtAVisitListedAndOpened() throws Exception {
		Intent step = openVoucherStep();
		assertEquals("4001", step.getStringExtra("cmId"));
		assertEquals("7201", step.getStringExtra("seniorVisitId"));
		JiangQuanDuiHuanActivity screen = Robolectric.buildActivity(JiangQuanDuiHuanActivity.class, step).setup().get();

		screen.findViewById(R.id.empAddP).performClick();
		Intent picker = Screens.waitForStart();
		assertEquals(ProductSelectActivityNew.class.getName(), picker.getComponent().getClassName());
		assertEquals(ProductSelectManager.SortOrder.CXJQDH, ((QueryConfig) picker.getSerializableExtra("param")).sortOrder);
		pick(screen, 2.0, 3.0);
		screen.findViewById(R.id.btnSubmit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().list("cx_vouchers").size() == 1;
			}
		}));
		final JSONObject saved = server.store().list("cx_vouchers").get(0);
		assertEquals("4001", saved.getString("cm_id"));
		assertEquals("华联超市(朝阳店)", saved.getString("cm_name"));
		assertEquals("7201", saved.getString("visit_implement_id"));
		assertEquals("京A12345", saved.getString("car_no"));
		JSONObject line = saved.getJSONArray("prods").getJSONObject(0);
		assertEquals("6001", line.getString("prod_id"));
		assertEquals(2, line.getDouble("ticket_num"), 0);
		assertEquals(3, line.getDouble("num"), 0);
		assertTrue(server.store().find("visits", "id", "7201").getJSONObject("functions_done").has(VOUCHER_STEP));

		// the saved redemption opens in its detail, fetched by id
		Intent opened = Screens.waitForStart();
		assertEquals(JiangQuanDuiHuanDetailActy.class.getName(), opened.getComponent().getClassName());
		assertEquals(saved.getString("id"), opened.getStringExtra("id"));
		JiangQuanDuiHuanDetailActy detail = Robolectric.buildActivity(JiangQuanDuiHuanDetailActy.class, opened).setup().get();
		assertTrue(shows(detail, saved.getString("exchange_no")));
		assertTrue(shows(detail, "华联超市(朝阳店)"));
		assertEquals(1, detail.record.products.size());
		// the line's voucher count
		assertTrue(shows(detail, "奖券数：2"));

		// the records button of the redemption screen lists it; a tap opens it
		JiangQuanDuiHuanActivity again = Robolectric.buildActivity(JiangQuanDuiHuanActivity.class, step).setup().get();
		again.findViewById(R.id.btb_btn_right).performClick();
		Intent listed = Screens.waitForStart();
		assertEquals(JiangQuanDuiHuanListActy.class.getName(), listed.getComponent().getClassName());
		final JiangQuanDuiHuanListActy list = Robolectric.buildActivity(JiangQuanDuiHuanListActy.class, listed).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.records.size() == 1;
			}
		}));
		assertEquals("华联超市(朝阳店)", list.records.get(0).fileName);
		Object row = list.listView.getItemAtPosition(list.listView.getHeaderViewsCount());
		assertEquals(saved.getString("exchange_no"), ((ChexiaoAttachment) row).filePath);
		list.onItemClick(list.listView, null, list.listView.getHeaderViewsCount(), 0);
		Intent tapped = Screens.waitForStart();
		JiangQuanDuiHuanDetailActy fromList = Robolectric.buildActivity(JiangQuanDuiHuanDetailActy.class, tapped).setup().get();
		assertTrue(shows(fromList, saved.getString("exchange_no")));
	}

	/** A line without a voucher count is refused before anything is sent. */
	@Test
	public void aLineWithoutVouchersIsRefused() throws Exception {
		JiangQuanDuiHuanActivity screen = Robolectric.buildActivity(JiangQuanDuiHuanActivity.class, openVoucherStep()).setup().get();
		pick(screen, 0.0, 0.0);
		ShadowToast.reset();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入矿泉水 550ml的奖券数量!", Screens.toastText());
		Screens.settle();
		assertEquals(0, server.store().list("cx_vouchers").size());
	}

	/**
	 * Opens visit 7201 as the visit plan opens it, with the voucher step in its flow (a flow
	 * without check-in), taps the step and returns the intent it starts.
	 */
	private Intent openVoucherStep() throws Exception {
		JSONObject flow = server.store().find("visit_flows", "id", "7101");
		flow.put("isArrive", "0");
		JSONArray functions = flow.getJSONArray("functions");
		functions.put(new JSONObject(functions.getJSONObject(1).toString()).put("functionId", VOUCHER_STEP)
				.put("functionName", "奖券兑换"));
		server.store().save("visit_flows", flow);

		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.name = "华联超市(朝阳店)";
		Intent visit = new Intent(RuntimeEnvironment.getApplication(), SeniorVisitProcessSelectActivity.class)
				.putExtra("customerInfo", customer).putExtra("visitId", "7201").putExtra("visitStatus", "0")
				.putExtra("visitor", "3002").putExtra("isFinished", "0").putExtra("visitType", "1")
				.putExtra("ischexiao", false);
		final Activity steps = Robolectric.buildActivity(SeniorVisitProcessSelectActivity.class, visit).setup().get();
		final ItemTextView[] found = new ItemTextView[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = find(steps.getWindow().getDecorView(), "奖券兑换");
				return found[0] != null;
			}
		}));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((ViewGroup) found[0]).getChildAt(1).performClick();
		Intent started = Screens.waitForStart();
		assertNotNull(started);
		assertEquals(JiangQuanDuiHuanActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** No customer and cart kept from an earlier redemption (the screen would offer to restore them). */
	private static void clearCarts() {
		JxcCacheManager cache = JxcCacheManager.getInstance(RuntimeEnvironment.getApplication());
		for (String key : new String[] {"cxjq_cache", "cxjq_sv_cache"}) {
			cache.deletePdCachesByCustomer(key);
			cache.deleteCmCache(key);
		}
	}

	/** The product picker hands the chosen line back, with its voucher count and quantity. */
	private static void pick(JiangQuanDuiHuanActivity screen, double tickets, double count) {
		CartItem water = new CartItem();
		water.setProductId("6001");
		water.setUnitId("box");
		water.setTicketCount(tickets);
		water.setCount(count);
		EventCenter.getInstance().postEvent("has_data", new ArrayList<CartItem>(Arrays.asList(water)), JiangQuanDuiHuanActivity.class);
		screen.refreshCartView();
		screen.refreshSubmitButton();
	}

	private static ItemTextView find(View view, String name) {
		if (view instanceof ItemTextView && name.contentEquals(((ItemTextView) view).getContent())) {
			return (ItemTextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ItemTextView found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
