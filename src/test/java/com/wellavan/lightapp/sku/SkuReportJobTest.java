package com.wellavan.lightapp.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.product.ProductSearchActivityNew;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SKU report (menu SKU上报, behind the login of "admin" of "demo"): the
 * customer picked brings its standard products into the cart (the picker offers the others), a
 * photo is taken with the default camera, and the report submitted is stored with its products
 * and listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DailyLogin.PhoneCamera.class)
public class SkuReportJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
		// the phone has its storage card in and lets the app use its camera
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		DailyLogin.phoneCameras();
	}

	@After
	public void stop() {
		ShadowCamera.clearCameraInfo();
		DmsSession.stop();
	}

	@Test
	public void reportIsStoredWithItsProductsAndPhoto() throws Exception {
		Screens.openMenu(session.main, "SKU上报");
		Screens.open(SKUInitActivity.class);
		final SKUCartActivity cart = Screens.open(SKUCartActivity.class);
		DmsSession.png(cart, "sku_cart_empty");
		Screens.tap(cart.findViewById(R.id.sku_cart_customer_ll));
		DmsSession.pickCustomer("4001");
		String shown = DmsSession.shown(cart);
		// the customer's standard products come into the cart, counted as standard
		assertTrue(shown, shown.contains("华联超市(朝阳店)") && shown.contains("矿泉水 550ml") && shown.contains("绿茶 500ml")
				&& shown.contains("分类：饮料") && shown.contains("标准分销  2") && shown.contains("提交(2)"));
		DmsSession.png(cart, "sku_cart");

		// the picker lists the products to add; its search (薯片, kept in the history) ticks
		// 原味薯片 70g beside the cart's two lines, and the cart keeps all three
		Screens.tap(cart.findViewById(R.id.addProduct));
		ProductSelectActivityNew picker = JobScreens.open(ProductSelectActivityNew.class);
		assertTrue(JobScreens.shows(picker.findViewById(R.id.clv), "苏打饼干 400g"));
		DmsSession.png(picker, "sku_picker");
		Screens.tap(picker.findViewById(R.id.rlSearch));
		ProductSearchActivityNew search = JobScreens.open(ProductSearchActivityNew.class);
		JobScreens.searchFromHistory(search, "薯片", "sku_search_history");
		ListView found = (ListView) search.findViewById(R.id.selectproduct_lv);
		assertTrue(JobScreens.shows(JobScreens.row(found, 0), "原味薯片 70g"));
		Screens.tap(JobScreens.row(found, 0).findViewById(R.id.rlCart));
		assertTrue(DmsSession.shown(search), JobScreens.shows(search.findViewById(R.id.llBottom), "确定(3)"));
		DmsSession.png(search, "sku_search_results");
		Screens.tap(search.findViewById(R.id.addProduct));
		assertTrue(picker.isFinishing());
		JobScreens.backTo(cart);
		shown = DmsSession.shown(cart);
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("绿茶 500ml") && shown.contains("原味薯片 70g")
				&& shown.contains("标准分销  2") && shown.contains("提交(3)"));
		DmsSession.png(cart, "sku_cart_searched");

		Screens.type(cart.findViewById(R.id.sku_info_remark_et), "货架已补齐");
		takePhoto(cart);
		DmsSession.png(cart, "sku_cart_filled");
		Screens.tap(cart.findViewById(R.id.btnSubmit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		// the saved report opens the list of reports, which shows it
		SKUListActivity list = Screens.open(SKUListActivity.class);
		assertTrue(DmsSession.shown(list), JobScreens.shows(list, "华联超市(朝阳店)"));
		DmsSession.png(list, "sku_list");
		List<JSONObject> reports = session.server.store().list("sku_reports");
		assertEquals(1, reports.size());
		JSONObject report = reports.get(0);
		assertEquals("4001", report.getString("cm_id"));
		assertEquals("货架已补齐", report.getString("remarks"));
		assertEquals("[\"6001\",\"6002\"]", report.getJSONArray("product_ids").toString());
		assertTrue(report.toString(), report.getString("pic").startsWith("sku/"));
		// its detail titles the rows with the products' names
		Screens.tapRow(list.listView, list.listView.getHeaderViewsCount());
		SKUDetailActivity detail = Screens.open(SKUDetailActivity.class);
		assertFalse(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml"));
		DmsSession.png(detail, "sku_detail");
		// nothing standard is missing (未陈列 empty); 已陈列 lists the reported products
		Screens.tap(detail.findViewById(R.id.tab2));
		int[] one = new int[2], two = new int[2];
		detail.findViewById(R.id.tab1).getLocationOnScreen(one);
		detail.findViewById(R.id.tab2).getLocationOnScreen(two);
		assertTrue(one[1] == two[1] && one[0] < two[0] && detail.tabLine2.isShown() && !detail.tabLine1.isShown());
		assertTrue(DmsSession.shown(detail), JobScreens.shows(detail, "矿泉水 550ml") && JobScreens.shows(detail, "P0001") && JobScreens.shows(detail, "分类：饮料"));
		DmsSession.png(detail, "sku_detail_shown");
	}

	/** The photo field's add cell (no album here: it opens the camera), the shutter and 使用照片. */
	private static void takePhoto(final SKUCartActivity cart) throws Exception {
		GridView cells = (GridView) cart.imagePreview.findViewById(R.id.gridView1);
		Screens.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv));
		DailyLogin.shootAndUse();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cart.imagePreview.getPics().size() == 1;
			}
		}));
	}
}
