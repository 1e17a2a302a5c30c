package com.wellavan.lightapp.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.kehu.view.SelectActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The customer-book jobs, each from the main screen's menu 客户管理 (or the
 * group 客户资料) on its screens, behind the login of the seeded sales rep "lina" (3002): the stand-in's
 * seed has her customers 4001 华联超市(朝阳店) and 4002 好邻居便利店, 王强's 4003 鑫盛批发部, waiting for
 * approval, and the contacts 5001..5004.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		TestSession.login("demo", "lina");
		// the offline data (customers, contacts, colleagues) as the app downloads it, fresh for each test
		assertTrue(TestSession.downloadOfflineData());
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		LocationClient.clearMockLocation();
		try {
			OfflineDataManager2.getInstance(RuntimeEnvironment.getApplication()).close();
		} finally {
			TestSession.stop();
		}
	}

	/** The list is sorted by name on the sort picker (排序). */
	@Test
	public void listIsSortedByName() throws Exception {
		final CustomerCRCActivity list = openList();
		Screens.savePng(list, new File("target/screens/cm_list.png"));
		// latest changed first (the screen's default sort): 4003 was made last
		assertEquals(1, rowOf(list.listView, "鑫盛批发部"));
		Screens.tap(list.findViewById(R.id.cmcrc_id_sort));
		SelectActivity picker = Screens.open(SelectActivity.class);
		AbsListView options = (AbsListView) picker.findViewById(R.id.listView1);
		Screens.tapRow(options, rowOf(options, "按名称排序"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.items.size() == 3 && "好邻居便利店".equals(list.items.get(0).name);
			}
		}));
		Screens.settle();
		assertEquals(1, rowOf(list.listView, "好邻居便利店"));
		assertEquals(3, rowOf(list.listView, "鑫盛批发部"));
	}

	/** The list's add button opens the form: an empty name is refused, a repeated or similar one warned of, a named customer stored and listed. */
	@Test
	public void customerIsAddedFromTheListAndAnEmptyNameRefused() throws Exception {
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.cm_topbar_tv_right));
		final CMAddCustomerActivity form = Screens.open(CMAddCustomerActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.nameView.getParent() == form.customFieldList;
			}
		}));
		Screens.settle();
		Screens.savePng(form, new File("target/screens/cm_add.png"));
		Screens.tap(form.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("请输入客户名称"));
		assertEquals(3, server.store().list("customers").size());
		org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

		// 好邻居便利店 at its address again is that customer, shown on 重复客户; 返回修改 goes back to the filled form
		Screens.type(form.nameView, "好邻居便利店");
		Screens.type(form.addressView, "北京市海淀区中关村大街1号");
		Screens.tap(form.findViewById(R.id.cm_topbar_tv_right));
		CMReAddCustomerActivity repeat = Screens.open(CMReAddCustomerActivity.class);
		List<String> shown = Screens.texts(repeat.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("重复客户", "好邻居便利店", "北京市海淀区中关村大街1号", "返回修改")));
		Screens.savePng(repeat, new File("target/screens/cm_repeat.png"));
		assertTrue(shown.toString(), shown.contains("客户经理：李娜") && repeat.findViewById(R.id.cm_similar_layout_linkman).getVisibility() == View.GONE);
		Screens.tap(repeat.findViewById(R.id.cm_repeat_right_tv));
		Screens.giveBack(repeat, form);
		assertEquals("好邻居便利店", form.nameView.getValue().toString());
		// another name with 好邻居便利店's phone: 相似客户 lists it, nothing stored; 继续创建 stores the new one
		Screens.tap(form.findViewById(R.id.cm_addcustomer_ll_addlink));
		Screens.type(form.linkmanList.findViewWithTag("linkman"), "吴天");
		Screens.type(form.linkmanList.findViewWithTag("linkman_mobile"), "13700000002");
		Screens.type(form.nameView, "万家乐超市");
		Screens.tap(form.findViewById(R.id.cm_topbar_tv_right));
		CMReAddCustomerActivity similar = Screens.open(CMReAddCustomerActivity.class);
		shown = Screens.texts(similar.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("相似客户", "好邻居便利店", "北京市海淀区中关村大街1号")));
		Screens.savePng(similar, new File("target/screens/cm_similar.png"));
		assertEquals(3, server.store().list("customers").size());
		Screens.tap(similar.findViewById(R.id.cm_repeat_right_tv));
		Screens.giveBack(similar, form);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		}) || dump(form));
		JSONObject stored = server.store().find("customers", "name", "万家乐超市");
		assertEquals("3002", stored.optString("owner_id"));
		Screens.giveBack(form, list);
		waitForRows(list.listView, 4);
		rowOf(list.listView, "万家乐超市");
	}

	/** The edit form's 查一查 finds a business registry entry and links it, renaming the customer. */
	@Test
	public void nameIsCheckedInTheBusinessRegistry() throws Exception {
		CRCDetailsActivity detail = openDetail("鑫盛批发部");
		Screens.tap(detail.findViewById(R.id.cm_topbar_tv_right));
		CMCustomerBasicInfoEditActivity edit = Screens.open(CMCustomerBasicInfoEditActivity.class);
		Screens.tap(edit.nameView.findViewById(R.id.cm_name_check));
		CMCreditCheckViewActivity check = Screens.open(CMCreditCheckViewActivity.class);
		android.widget.EditText key = (android.widget.EditText) check.findViewById(R.id.cm_credit_search);
		Screens.type(key, "华联");
		key.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
				.performEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
		final AbsListView found = (AbsListView) check.findViewById(R.id.listview);
		waitForRows(found, 1);
		Screens.savePng(check, new File("target/screens/cm_credit_check.png"));
		Screens.tapRow(found, rowOf(found, "北京华联超市连锁有限公司"));
		final CMCreditDetailActivity registry = Screens.open(CMCreditDetailActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(registry.getWindow().getDecorView()).contains("李华");
			}
		}) || dump(registry));
		Screens.savePng(registry, new File("target/screens/cm_credit_detail.png"));
		Screens.tap(registry.findViewById(R.id.cm_credit_top_right_tv));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		Screens.giveBack(registry, check);
		assertTrue(check.isFinishing());
		assertEquals("北京华联超市连锁有限公司", edit.nameView.getValue().toString());
		assertTrue(Screens.texts(edit.nameView).contains("北京华联超市连锁有限公司"));
	}

	/** The customer map (menu 客户地图) marks each customer with a place and shows them all. */
	@Test
	public void mapMarksTheCustomersWithAPlace() throws Exception {
		LocationClient.clearMockLocation();
		server.store().find("cm_profiles", "id", "4003").put("location", "");
		Screens.openMenu(main, "客户地图");
		final CustomerMapSketchActivity map = Screens.open(CustomerMapSketchActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.markerOptions != null && map.markerOptions.size() == 2;
			}
		}));
		Screens.settle();
		Screens.savePng(map, new File("target/screens/cm_map.png"));
		assertEquals(2, map.markerOptions.size());
		com.baidu.mapapi.model.LatLngBounds shown = map.baiduMap.getMapStatus().bound;
		for (String id : new String[] { "4001", "4002" }) {
			String[] place = server.store().find("cm_profiles", "id", id).optString("location").split(",");
			double[] at = com.wellavan.compons.location.CoordUtil.convertToBaidu(Double.parseDouble(place[0]),
					Double.parseDouble(place[1]), com.wellavan.compons.location.LocationInfo.LOC_TYPE_3);
			// the camera fits the markers to its edges: a few metres of rounding
			assertTrue(id, at[0] > shown.southwest.latitude - 1e-4 && at[0] < shown.northeast.latitude + 1e-4
					&& at[1] > shown.southwest.longitude - 1e-4 && at[1] < shown.northeast.longitude + 1e-4);
		}
		// the map takes the screen from the title bar down to 重新定位; the customer cards' pager,
		// which this screen never fills, is not shown
		View mapView = map.findViewById(R.id.mapView);
		View titleBar = (View) map.findViewById(R.id.cm_topbar_tv_center).getParent();
		assertFalse(map.findViewById(R.id.pager).isShown());
		assertEquals(titleBar.getBottom(), ((View) mapView.getParent()).getTop() + mapView.getTop());
		assertEquals(map.findViewById(R.id.relocation).getTop(), ((View) mapView.getParent()).getBottom());
		// zoom in and zoom out: two buttons on the map, each with its own art, each zooming its way
		android.widget.ImageButton in = (android.widget.ImageButton) map.findViewById(R.id.zoomin);
		android.widget.ImageButton out = (android.widget.ImageButton) map.findViewById(R.id.zoomout);
		assertTrue(in.isShown() && out.isShown());
		assertFalse(in.getDrawable().getConstantState().equals(out.getDrawable().getConstantState()));
		float zoom = map.baiduMap.getMapStatus().zoom;
		Screens.tap(out);
		Screens.settle();
		float smaller = map.baiduMap.getMapStatus().zoom;
		assertTrue(smaller < zoom);
		Screens.tap(in);
		Screens.settle();
		assertTrue(map.baiduMap.getMapStatus().zoom > smaller);
	}

	/** 编辑 on a customer's detail opens its form; a changed address is stored and shown. */
	@Test
	public void customerIsEditedFromItsDetail() throws Exception {
		CRCDetailsActivity detail = openDetail("鑫盛批发部");
		Screens.tap(detail.findViewById(R.id.cm_topbar_tv_right));
		final CMCustomerBasicInfoEditActivity edit = Screens.open(CMCustomerBasicInfoEditActivity.class);
		Screens.savePng(edit, new File("target/screens/cm_edit.png"));
		List<String> form = Screens.texts(edit.fieldContainer);
		assertTrue(form.toString(), form.containsAll(java.util.Arrays.asList("客户名称", "鑫盛批发部", "地址", "北京市丰台区南三环西路16号")));

		Screens.type(edit.fieldContainer.findViewWithTag("addr"), "北京市丰台区南三环西路18号");
		Screens.tap(edit.findViewById(R.id.customer_topbar_tv_add));
		assertEquals("保存成功", Screens.waitForToast());
		Screens.giveBack(edit, detail);
		showDetailsTab(detail);
		assertTrue(Screens.texts(detail.findViewById(R.id.crcfragment_id_list)).contains("北京市丰台区南三环西路18号"));
		assertEquals("北京市丰台区南三环西路18号", server.store().find("customers", "id", "4003").optString("address"));
		// the offline copy the edit saves keeps the customer's delivery address
		assertEquals("北京市丰台区南三环西路16号",
				OfflineDataManager.getInstance(RuntimeEnvironment.getApplication()).getCustomer("4003").deliveryAddr);
		// the place is marked on the map, not on the form: the edit keeps it
		assertEquals("39.8583,116.3614", server.store().find("cm_profiles", "id", "4003").optString("location"));
	}

	/** The detail's tabs (activity stream, details with the place's address) and its contacts. */
	@Test
	public void detailShowsItsTabsAndContacts() throws Exception {
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		// the first tab: the customer's activity stream, once loaded
		final View pages = detail.findViewById(R.id.crcbasicinfo_id_mainPager);
		assertTrue(Screens.texts(pages).toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(pages).containsAll(java.util.Arrays.asList("拜访", "例行拜访，补货", "订单"));
			}
		}));
		Screens.savePng(detail, new File("target/screens/cm_detail.png"));
		showDetailsTab(detail);
		Screens.savePng(detail, new File("target/screens/cm_detail_tab.png"));
		List<String> details = Screens.texts(detail.findViewById(R.id.crcfragment_id_list));
		assertTrue(details.toString(), details.containsAll(java.util.Arrays.asList("客户类型", "超市", "区域", "朝阳区", "位置")));
		assertFalse(details.toString(), details.contains("39.9087,116.4597"));
		assertEquals("北京市朝阳区建国路88号", ((android.widget.TextView) detail.findViewById(R.id.crcbasicinfo_id_addrTv)).getText().toString());

		Screens.tap(detail.findViewById(R.id.crcbasicinfo_id_linkmanlay));
		Activity contacts = Screens.open(CMContactActivity.class);
		Screens.savePng(contacts, new File("target/screens/cm_detail_contacts.png"));
		List<String> shown = Screens.texts(contacts.findViewById(R.id.cm_contact_listView));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("赵敏", "13700000001", "周强", "13700000011")));

		// 赵敏's detail shows her fields; 编辑 saves a changed mobile
		AbsListView rows = (AbsListView) contacts.findViewById(R.id.cm_contact_listView);
		Screens.tap(rows.getChildAt(rowOf(rows, "赵敏") - rows.getFirstVisiblePosition()).findViewById(R.id.cm_contactDetail));
		Activity contact = Screens.open(CMContactDetailsActivity.class);
		Screens.savePng(contact, new File("target/screens/cm_contact_detail.png"));
		shown = Screens.texts(contact.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("联系人", "赵敏", "联系电话", "13700000001")));
		Screens.tap(contact.findViewById(R.id.cm_topbar_tv_right));
		Activity edit = Screens.open(CMContactEditActivity.class);
		android.widget.RadioGroup main = (android.widget.RadioGroup) edit.findViewById(R.id.cm_contact_modify).findViewWithTag("is_main").findViewById(R.id.custview_id_radionview_radiogroup);
		assertEquals("是", ((android.widget.TextView) main.findViewById(main.getCheckedRadioButtonId())).getText().toString());
		Screens.type(edit.findViewById(R.id.cm_contact_modify).findViewWithTag("linkman_mobile"), "13700000009");
		Screens.savePng(edit, new File("target/screens/cm_contact_edit.png"));
		Screens.tap(edit.findViewById(R.id.cm_topbar_tv_right));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button3));
		Screens.giveBack(edit, contact);
		assertEquals("13700000009", server.store().find("cm_linkmen", "id", "5001").optString("mobile"));
		assertEquals("1", server.store().find("cm_linkmen", "id", "5001").optString("is_main"));
		shown = Screens.texts(contact.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("13700000009"));
	}

	/**
	 * 添加标注 on a customer without a place opens the map at the phone's fix;
	 * 确认标注 stores the place, the offline customer takes it and the detail shows its address.
	 */
	@Test
	public void placeIsMarkedFromTheDetail() throws Exception {
		server.store().find("cm_profiles", "id", "4002").put("location", "");
		LocationClient.setMockLocation(39.9840, 116.3170, 30f, "北京市海淀区中关村大街2号");
		CRCDetailsActivity detail = openDetail("好邻居便利店");
		Screens.tap(detail.findViewById(R.id.crcbasicinfo_id_lableTv));
		final CMAddCustomerMapLableActivity map = Screens.open(CMAddCustomerMapLableActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.currentLocation != null;
			}
		}));
		Screens.settle();
		Screens.savePng(map, new File("target/screens/cm_mark_place.png"));
		Screens.tap(map.findViewById(R.id.cm_label_ll));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.isFinishing();
			}
		}) || dump(map));
		String place = server.store().find("cm_profiles", "id", "4002").optString("location");
		assertTrue(place, place.startsWith("39.98"));
		assertEquals(place, com.wellavan.base.db.offlinedata.OfflineDataManager.getInstance(detail).getCustomer("4002").location);
		Screens.giveBack(map, detail);
		assertEquals("北京市海淀区中关村大街2号", ((android.widget.TextView) detail.findViewById(R.id.crcbasicinfo_id_addrTv)).getText().toString());
	}

	/**
	 * The detail's 送货地址 lists the customer's addresses; one is added (its
	 * region from the wheel), made the default, and the old default deleted.
	 */
	@Test
	public void deliveryAddressIsAddedMadeDefaultAndDeleted() throws Exception {
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		Screens.tap(detail.findViewById(R.id.crcbasicinfo_id_deliverlay));
		DeliveryListActivity list = Screens.open(DeliveryListActivity.class);
		waitForRows(list.listView, 1);
		List<String> shown = Screens.texts(list.listView);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("赵敏", "13700000001", "北京市朝阳区建国路88号B1仓库")));

		Screens.tap(list.findViewById(R.id.cm_id_add));
		final DeliveryAddActivity add = Screens.open(DeliveryAddActivity.class);
		Screens.type(add.nameView, "周强");
		Screens.type(add.mobileView, "13700000011");
		Screens.tap(add.districtView);
		Screens.tap(com.wellavan.lightapp.chexiao.JobScreens.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
		Screens.type(add.addressView, "建国路99号");
		Screens.savePng(add, new File("target/screens/cm_delivery_add.png"));
		Screens.tap(add.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		}) || dump(add));
		final JSONObject added = server.store().find("cm_deliveries", "receive_name", "周强");
		assertEquals("4001", added.optString("cm_id"));
		Screens.giveBack(add, list);
		waitForRows(list.listView, 2);
		int row = rowOf(list.listView, "周强");
		assertTrue(Screens.texts(list.listView.getChildAt(row)).toString(), Screens.texts(list.listView.getChildAt(row)).contains("北京北京市东城区建国路99号"));

		Screens.tap(list.listView.getChildAt(row).findViewById(R.id.delivery_item_setdefault));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(added.optString("is_main"));
			}
		}));
		assertEquals("0", server.store().find("cm_deliveries", "id", "701").optString("is_main"));
		Screens.settle();
		assertTrue(list.listView.getChildAt(rowOf(list.listView, "周强")).findViewById(R.id.delivery_item_hint).isShown());
		Screens.savePng(list, new File("target/screens/cm_delivery_list.png"));

		Screens.tap(list.listView.getChildAt(rowOf(list.listView, "赵敏")).findViewById(R.id.delivery_item_delete));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		waitForRows(list.listView, 1);
		assertEquals(null, server.store().find("cm_deliveries", "id", "701"));
		assertTrue(Screens.texts(list.listView).contains("周强"));
	}

	/** The detail's 协助人 field takes two colleagues picked on the staff picker. */
	@Test
	public void twoAssistantsAreSetOnTheDetail() throws Exception {
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		showDetailsTab(detail);
		com.wellavan.lightapp.view.LabelView_vertical field = (com.wellavan.lightapp.view.LabelView_vertical) detail
				.findViewById(R.id.crcfragment_id_list).findViewWithTag("assistant_names");
		Screens.tap(field.getArrow());
		com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity staff = Screens
				.open(com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity.class);
		AbsListView colleagues = (AbsListView) staff.findViewById(R.id.directoryselectmultimode_lv);
		waitForRows(colleagues, 3);
		Screens.tapRow(colleagues, rowOf(colleagues, "王强"));
		Screens.tapRow(colleagues, rowOf(colleagues, "张伟"));
		Screens.savePng(staff, new File("target/screens/cm_assistants_pick.png"));
		Screens.tap(staff.findViewById(R.id.directoryselectmultimode_btn_select));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("设置成功");
			}
		}) || dump(detail));
		String ids = new JSONObject(server.store().find("cm_profiles", "id", "4001").optString("values")).optString("assistant_names");
		assertEquals("3003,3001", ids);
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight()), true);
		Screens.settle();
		Screens.savePng(detail, new File("target/screens/cm_detail_assistants.png"));
		assertTrue(Screens.texts(field).toString(), Screens.texts(field).contains("王强,张伟"));
	}

	/**
	 * The customer picker of 终端核查's filter (offline) marks the customer visited
	 * today (好邻居便利店, visit 7202 moved to today); 华联超市's visit of today is not made yet.
	 */
	@Test
	public void pickerMarksTheCustomerVisitedToday() throws Exception {
		JSONObject visited = server.store().find("visits", "id", "7202");
		visited.put("visit_date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()));
		server.store().save("visits", visited);
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "北京市朝阳区建国路88号");
		Screens.openMenu(main, "终端核查");
		com.wellavan.lightapp.terminalcheck.TerminalCheckActivity checks = Screens.open(com.wellavan.lightapp.terminalcheck.TerminalCheckActivity.class);
		Screens.tap(checks.findViewById(R.id.visit_topbar_tv_right_second));
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.querycm));
		final OfflineCmSelectMultiModeActivity picker = Screens.open(OfflineCmSelectMultiModeActivity.class);
		final AbsListView rows = (AbsListView) picker.findViewById(R.id.cm_id_main_listView);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the picker locates first
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return rows.getCount() > 2 && visitMark(rows, "好邻居便利店").isShown();
			}
		}) || dump(picker));
		Screens.savePng(picker, new File("target/screens/cm_picker_visited.png"));
		assertFalse(visitMark(rows, "华联超市(朝阳店)").isShown());
	}

	/** A new customer waits in the approvals as 新增 with its address, opens its form and is passed. */
	@Test
	public void newCustomerIsApproved() throws Exception {
		CustomerCRCActivity list = openList();
		assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.cmcrc_approval_count)).getText().toString());
		Screens.tap(list.findViewById(R.id.cmcrc_approval_ll));
		final CMApprovalListActy approvals = Screens.open(CMApprovalListActy.class);
		waitForRows(approvals.listView, 1);
		Screens.savePng(approvals, new File("target/screens/cm_approvals.png"));
		List<String> row = Screens.texts(approvals.listView.getChildAt(1));
		assertEquals("[鑫盛批发部, 新增, 北京市丰台区南三环西路16号]", row.toString());

		Screens.tapRow(approvals.listView, 1);
		CMApprovalAddActy form = Screens.open(CMApprovalAddActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.findViewById(R.id.cm_approval_opt).isShown();
			}
		}));
		Screens.savePng(form, new File("target/screens/cm_approval_add.png"));
		assertTrue(Screens.texts(form.container).toString(), Screens.texts(form.container).contains("鑫盛批发部"));
		Screens.tap(form.findViewById(R.id.cm_approval_pass_lay));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		assertEquals("0", server.store().find("cm_profiles", "id", "4003").optString("approval_status"));
		Screens.giveBack(form, approvals);
		waitForRows(approvals.listView, 0);
	}

	/** A changed customer waits as 修改 and opens its change log, where it is passed. */
	@Test
	public void changedCustomerIsApprovedFromItsChangeLog() throws Exception {
		JSONObject profile = server.store().find("cm_profiles", "id", "4002");
		server.store().save("cm_profiles", profile.put("approval_status", "1"));
		server.store().save("cm_changes", new JSONObject().put("cm_id", "4002").put("user_id", "3002").put("changes",
				"[{\"label\":\"地址\",\"before\":\"北京市海淀区中关村大街1号\",\"after\":\"北京市海淀区中关村大街9号\"}]"));
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.cmcrc_approval_ll));
		final CMApprovalListActy approvals = Screens.open(CMApprovalListActy.class);
		waitForRows(approvals.listView, 2);
		int row = rowOf(approvals.listView, "好邻居便利店");
		assertTrue(Screens.texts(approvals.listView.getChildAt(row)).contains("修改"));

		Screens.tapRow(approvals.listView, row);
		final CMCustomerApprovalLogActy log = Screens.open(CMCustomerApprovalLogActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return log.items != null && log.items.size() > 0;
			}
		}));
		Screens.settle();
		Screens.savePng(log, new File("target/screens/cm_approval_log.png"));
		List<String> shown = Screens.texts(log.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("好邻居便利店", "地址", "北京市海淀区中关村大街9号")));
		Screens.tap(log.findViewById(R.id.cm_approval_pass));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0".equals(server.store().find("cm_profiles", "id", "4002").optString("approval_status"));
			}
		}));
	}

	/** lina's roster (menu 客户花名册) lists her own customers only. */
	@Test
	public void rosterListsTheUsersOwnCustomers() throws Exception {
		Screens.openMenu(main, "客户花名册");
		final CustomerRosterActivity roster = Screens.open(CustomerRosterActivity.class);
		waitForRows(roster.listView, 2);
		Screens.savePng(roster, new File("target/screens/cm_roster.png"));
		List<String> shown = Screens.texts(roster.listView);
		assertTrue(shown.toString(), shown.contains("华联超市(朝阳店)") && shown.contains("好邻居便利店"));
		assertFalse(shown.toString(), shown.contains("鑫盛批发部"));
	}

	/** 附近 lists the customers within reach of the phone's fix, nearest first; far away, none. */
	@Test
	public void nearbyListsTheCustomersAroundTheFix() throws Exception {
		// far from every customer: the empty view says so
		LocationClient.setMockLocation(31.2304, 121.4737, 30f, "上海市黄浦区");
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.crctopbar_id_near));
		final CMCustomerNearByActivity far = Screens.open(CMCustomerNearByActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return far.findViewById(R.id.nnv_view).isShown();
			}
		}));
		Screens.savePng(far, new File("target/screens/cm_nearby_empty.png"));
		assertTrue(Screens.texts(far.findViewById(R.id.nnv_view)).contains("暂无数据"));
		Screens.tap(far.findViewById(R.id.cm_topbar_img_left));
		assertTrue(far.isFinishing());

		// beside 好邻居便利店 in 中关村; 华联 and 鑫盛 are more than 3 km away
		LocationClient.setMockLocation(39.9840, 116.3170, 30f, "北京市海淀区中关村大街");
		Screens.tap(list.findViewById(R.id.crctopbar_id_near));
		final CMCustomerNearByActivity nearby = Screens.open(CMCustomerNearByActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nearby.nearbyList.size() > 0;
			}
		}));
		Screens.settle();
		Screens.savePng(nearby, new File("target/screens/cm_nearby.png"));
		List<String> shown = Screens.texts(nearby.findViewById(R.id.lv));
		assertTrue(shown.toString(), shown.contains("1.好邻居便利店") && !shown.contains("2.华联超市(朝阳店)"));
	}

	/** The contacts (menu 客户联系人) list the customers' contacts; a man's detail says 男. */
	@Test
	public void contactsListAndShowAContact() throws Exception {
		Screens.openMenu(main, "客户联系人");
		final com.wellavan.lightcrm.linkman.CMLinkManActivity contacts = Screens.open(com.wellavan.lightcrm.linkman.CMLinkManActivity.class);
		final AbsListView rows = (AbsListView) contacts.findViewById(R.id.listview);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() - countHeaders(rows) == 4;
			}
		}));
		Screens.settle();
		Screens.savePng(contacts, new File("target/screens/cm_linkmen.png"));
		List<String> shown = Screens.texts(rows);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("钱进", "好邻居便利店", "赵敏", "华联超市(朝阳店)")));

		Screens.tapRow(rows, rowOf(rows, "钱进"));
		Activity detail = Screens.open(com.wellavan.lightcrm.linkman.CMLinkManDetailActivity.class);
		Screens.savePng(detail, new File("target/screens/cm_linkman_detail.png"));
		List<String> details = Screens.texts(detail.getWindow().getDecorView());
		assertTrue(details.toString(), details.containsAll(java.util.Arrays.asList("钱进", "好邻居便利店", "13700000002", "性别", "男", "老板")));
	}

	/** 搜索 finds customers as the text is typed; each row shows its address. */
	@Test
	public void searchShowsTheFoundCustomersAddresses() throws Exception {
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.crctopbar_id_search));
		final CMSearchingMainActivity search = Screens.open(CMSearchingMainActivity.class);
		Screens.type(search.findViewById(R.id.et_searchtext), "超市");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.customers.size() == 1;
			}
		}));
		Screens.settle();
		Screens.savePng(search, new File("target/screens/cm_search.png"));
		List<String> shown = Screens.texts(search.findViewById(R.id.listView));
		assertTrue(shown.toString(), shown.contains("北京市朝阳区建国路88号"));
		assertFalse(shown.toString(), shown.contains("暂无地址"));
	}

	/** The detail's 共享人 field shares the customer with a colleague picked on the share screen. */
	@Test
	public void customerIsSharedWithAColleague() throws Exception {
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		showDetailsTab(detail);
		View shareField = detail.findViewById(R.id.crcfragment_id_list).findViewWithTag("shared_ids");
		Screens.tap(shareField.findViewById(R.id.custview_id_customershareview_sharebtn));
		final com.wellavan.lightapp.kehu.share.ShareManagerActivity share = Screens.open(com.wellavan.lightapp.kehu.share.ShareManagerActivity.class);
		AbsListView colleagues = (AbsListView) share.findViewById(R.id.share_sharemanager_lv);
		Screens.tapRow(colleagues, rowOf(colleagues, "王强"));
		Screens.savePng(share, new File("target/screens/cm_share.png"));
		Screens.tap(share.findViewById(R.id.share_sharemanager_btn_select));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("共享成功");
			}
		}));
		assertEquals("3003", server.store().find("cm_profiles", "id", "4001").optString("shared_ids"));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button3));
		Screens.giveBack(share, detail);
		Screens.savePng(detail, new File("target/screens/cm_detail_shared.png"));
		List<String> field = Screens.texts(detail.findViewById(R.id.crcfragment_id_list).findViewWithTag("shared_ids"));
		assertTrue(field.toString(), field.containsAll(java.util.Arrays.asList("共享人", "王强")));
	}

	/**
	 * Tapping the detail's empty picture takes one from the album, cropped; the
	 * stand-in keeps it with the customer and the detail opened again shows it.
	 */
	@Test
	public void customerPhotoIsTakenFromTheAlbumAndShownAgain() throws Exception {
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		Screens.tap(detail.photoView);
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnAlbum));
		Intent pick = Screens.waitForStart();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// the phone's gallery hands back the picture the user picked
		File picture = new File(detail.getCacheDir(), "shop.jpg");
		android.graphics.Bitmap shop = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888);
		shop.eraseColor(0xFF2E7D32);
		java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
		shop.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, Screens.parcelled(new Intent().setData(android.net.Uri.fromFile(picture))));
		com.wellavan.base.login.util.cropimage.CropImageActivity crop = Screens.open(com.wellavan.base.login.util.cropimage.CropImageActivity.class);
		// a phone writes a file: URI to its file; the host's content resolver needs to be told so
		File cut = new File(detail.tempPhotoPath);
		shadowOf(crop.getContentResolver()).registerOutputStream(android.net.Uri.fromFile(cut), new java.io.FileOutputStream(cut));
		Screens.tap(com.wellavan.lightapp.chexiao.JobScreens.text(crop.getWindow().getDecorView(), crop.getString(R.string.ok)));
		Screens.giveBack(crop, detail);
		final JSONObject profile = server.store().find("cm_profiles", "id", "4001");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return profile.has("photo");
			}
		}));
		String kept = profile.optString("photo");
		assertEquals(cut.length(), new File(server.files(), "cm_photos/" + kept.substring(kept.lastIndexOf('/') + 1)).length());

		final CRCDetailsActivity again = openDetail("华联超市(朝阳店)");
		assertEquals(kept, again.photoUrl);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the picture itself (green), not the loader's placeholder; the loader hands its
				// pictures over in batches, 200 ms apart, as time passes
				org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				android.graphics.drawable.Drawable shown = again.photoView.getDrawable();
				int pixel = shown instanceof android.graphics.drawable.BitmapDrawable
						? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(10, 10) : 0;
				return android.graphics.Color.green(pixel) > 100 && android.graphics.Color.red(pixel) < 100;
			}
		}));
		// the picture fades in over the placeholder
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Screens.savePng(again, new File("target/screens/cm_detail_photo.png"));
	}

	/**
	 * 客户管理's map counts the customers by area, a bubble an area: 北京 and its
	 * city (3 each), then its districts (1 each); 朝阳区's bubble zooms in on the pins of the
	 * customers in view there.
	 */
	@Test
	public void mapCountsTheCustomersByAreaAndPinsThoseInView() throws Exception {
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "北京市朝阳区建国路88号");
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.crctopbar_id_map));
		final CRCMapActivity map = Screens.open(CRCMapActivity.class);
		assertEquals("[11:3]", shownMarkers(map, "11").toString());
		tapMarker(map, "11");
		assertEquals("[1101:3]", shownMarkers(map, "1101").toString());
		tapMarker(map, "1101");
		List<String> districts = shownMarkers(map, "110105");
		assertTrue(districts.toString(), districts.containsAll(java.util.Arrays.asList("110105:1", "110106:1", "110108:1")));
		Screens.savePng(map, new File("target/screens/cm_map_areas.png"));
		tapMarker(map, "110105");
		// zoomed in on 朝阳区's customers: 华联超市 (4001) is in view, the others are not
		assertEquals("[4001]", shownMarkers(map, "4001").toString());
		Screens.savePng(map, new File("target/screens/cm_map_pins.png"));
	}

	/**
	 * 筛选's 添加筛选项 lists the fields chosen and the others; 备注 added and saved
	 * is kept for the user and shows in the filter.
	 */
	@Test
	public void filterTakesAFieldAdded() throws Exception {
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.crctopbar_id_filter));
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(filter.findViewById(R.id.cm_filter_add));
		CMFilterEditActivity edit = Screens.open(CMFilterEditActivity.class);
		waitForRows(edit.listView, 8);
		Screens.savePng(edit, new File("target/screens/cm_filter_edit.png"));
		assertEquals(1, rowOf(edit.listView, "客户类型"));
		Screens.tap(com.wellavan.lightapp.chexiao.JobScreens.row(edit.listView, rowOf(edit.listView, "备注") - 1)
				.findViewById(R.id.cm_filter_item_icon));
		assertEquals(2, rowOf(edit.listView, "备注"));
		Screens.tap(edit.findViewById(R.id.cm_topbar_tv_right));
		assertTrue(edit.isFinishing());
		assertEquals("type_id,remark", server.store().list("cm_query_settings").get(0).optString("codes"));
		List<String> shown = Screens.texts(filter.findViewById(R.id.cm_filter_container));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("客户类型", "备注")));
		// 客户类型 offers its three choices; 便利店 narrows the list to 好邻居便利店
		View type = filter.findViewWithTag("type_id");
		assertTrue(Screens.texts(type).containsAll(java.util.Arrays.asList("超市", "便利店", "批发")));
		java.util.ArrayList<View> choice = new java.util.ArrayList<View>();
		type.findViewsWithText(choice, "便利店", View.FIND_VIEWS_WITH_TEXT);
		Screens.tap(choice.get(0));
		Screens.savePng(filter.getRootView(), new File("target/screens/cm_filter.png"));
		Screens.tap(filter.findViewById(R.id.cs_btn_ok));
		waitForRows(list.listView, 1);
		Screens.savePng(list, new File("target/screens/cm_list_filtered.png"));
		assertEquals(1, rowOf(list.listView, "好邻居便利店"));
	}

	/** The roster's filter 资产 lists the asset types; 冰柜 narrows it to 华联超市, where one stands. */
	@Test
	public void rosterIsNarrowedToAnAssetType() throws Exception {
		Screens.openMenu(main, "客户花名册");
		final CustomerRosterActivity roster = Screens.open(CustomerRosterActivity.class);
		waitForRows(roster.listView, 2);
		Screens.tap(roster.findViewById(R.id.cm_topbar_screen));
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(filter.findViewById(R.id.ksf_view_cmasset).findViewById(R.id.custview_id_supercmpicker_filed));
		CMAssetListActy assets = Screens.open(CMAssetListActy.class);
		waitForRows(assets.listView, 2);
		Screens.savePng(assets, new File("target/screens/cm_asset_types.png"));
		Screens.tapRow(assets.listView, rowOf(assets.listView, "冰柜"));
		assertTrue(assets.isFinishing());
		assertTrue(Screens.texts(filter.findViewById(R.id.ksf_view_cmasset)).contains("冰柜"));
		Screens.tap(filter.findViewById(R.id.ksf_btn_ok));
		waitForRows(roster.listView, 1);
		Screens.savePng(roster, new File("target/screens/cm_roster_asset.png"));
		List<String> shown = Screens.texts(roster.listView);
		assertTrue(shown.toString(), shown.contains("华联超市(朝阳店)") && !shown.contains("好邻居便利店"));
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Once the map shows a marker of this title: the titles of the markers in view, each with the
	 * count of its area's bubble (the area's code is its title; a pin's title is its customer).
	 */
	private static List<String> shownMarkers(final CRCMapActivity map, final String title) throws Exception {
		final List<String> shown = new java.util.ArrayList<String>();
		assertTrue(shown.toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shown.clear();
				for (com.baidu.mapapi.map.Marker m : map.baiduMap.getMarkersInBounds(map.baiduMap.getMapStatus().bound)) {
					String count = "";
					for (java.util.ArrayList<com.wellavan.lightapp.kehu.model.FileInfo> tier : java.util.Arrays.asList(
							map.pointsLevel1, map.pointsLevel2, map.pointsLevel3)) {
						for (com.wellavan.lightapp.kehu.model.FileInfo area : tier) {
							count = area.code.equals(m.getTitle()) ? ":" + area.count : count;
						}
					}
					// two redraws of a tier may run at once and draw a bubble twice, one over the other
					if (!shown.contains(m.getTitle() + count)) {
						shown.add(m.getTitle() + count);
					}
				}
				return shown.contains(title) || shown.toString().contains(title + ":");
			}
		}));
		Screens.settle();
		return shown;
	}

	/** Taps the map's marker of this title where it is drawn, as a finger does. */
	private static void tapMarker(CRCMapActivity map, String title) throws Exception {
		for (com.baidu.mapapi.map.Marker m : map.baiduMap.getMarkersInBounds(map.baiduMap.getMapStatus().bound)) {
			if (title.equals(m.getTitle())) {
				android.graphics.Point at = map.baiduMap.getProjection().toScreenLocation(m.getPosition());
				Screens.tapAt(map.findViewById(R.id.mapView), at.x, at.y);
				return;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/** Taps the detail's tab 详情 and lets its page slide in. */
	private static void showDetailsTab(CRCDetailsActivity detail) throws Exception {
		Screens.tap(detail.findViewById(R.id.crcbasicinfo_id_detailsLay));
		// the pager slides the page in as the screen draws its frames (the test's window draws none)
		View window = detail.getWindow().getDecorView();
		android.graphics.Canvas screen = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			window.draw(screen);
		}
		Screens.settle();
	}

	/** From the main screen's menu 客户管理: the list, once it shows the customers. */
	private CustomerCRCActivity openList() throws Exception {
		Screens.openMenu(main, "客户管理");
		final CustomerCRCActivity list = Screens.open(CustomerCRCActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.items != null && list.items.size() == 3;
			}
		}));
		Screens.settle();
		return list;
	}

	/** The list's row of this customer, tapped: its detail, once loaded. */
	private CRCDetailsActivity openDetail(String name) throws Exception {
		CustomerCRCActivity list = openList();
		Screens.tapRow(list.listView, rowOf(list.listView, name));
		Intent start = Screens.parcelled(Screens.waitForStartOf(CRCDetailsActivity.class));
		final CRCDetailsActivity detail;
		// as over a network, the detail's answer comes after the screen's first frame (its tabs'
		// views), not while the stand-in answers within the same instant
		synchronized (server.store()) {
			detail = Robolectric.buildActivity(CRCDetailsActivity.class, start).setup().get();
		}
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.cmDetails != null;
			}
		}));
		Screens.settle();
		return detail;
	}

	/** Waits until the list (one header row above them) shows this many rows. */
	private static void waitForRows(final AbsListView list, final int rows) throws Exception {
		assertTrue("rows " + list.getCount(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - countHeaders(list) == rows;
			}
		}));
		Screens.settle();
	}

	private static int countHeaders(AbsListView list) {
		return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount()
				+ ((android.widget.ListView) list).getFooterViewsCount() : 0;
	}

	static boolean dump(Activity a) throws Exception {
		Screens.savePng(a, new File("target/screens/dump.png"));
		System.out.println("DUMP " + Screens.texts(a.getWindow().getDecorView()) + " " + Screens.toastText() + " " + Screens.dialogTexts());
		return false;
	}

	/** The visit mark of the picker's row that shows this customer. */
	private static View visitMark(AbsListView rows, String name) {
		return rows.getChildAt(rowOf(rows, name) - rows.getFirstVisiblePosition()).findViewById(R.id.cmcrc_id_iv_visitstate);
	}

	/** The position of the row that shows this text. */
	static int rowOf(AbsListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Screens.texts(row).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * A contact who has an account (usedaccount 1) opens for editing when the company's contact
	 * form has no mobile field, and a changed name is saved.
	 */
	@Test
	public void contactWithAnAccountIsEditedOnAFormWithoutMobile() throws Exception {
		server.store().remove("cm_fields", "id", "312");
		server.store().find("cm_linkmen", "id", "5001").put("usedaccount", "1");
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		Screens.tap(detail.findViewById(R.id.crcbasicinfo_id_linkmanlay));
		Activity contacts = Screens.open(CMContactActivity.class);
		AbsListView rows = (AbsListView) contacts.findViewById(R.id.cm_contact_listView);
		Screens.tap(rows.getChildAt(rowOf(rows, "赵敏") - rows.getFirstVisiblePosition()).findViewById(R.id.cm_contactDetail));
		Activity contact = Screens.open(CMContactDetailsActivity.class);
		Screens.tap(contact.findViewById(R.id.cm_topbar_tv_right));
		Activity edit = Screens.open(CMContactEditActivity.class);
		View form = edit.findViewById(R.id.cm_contact_modify);
		assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("赵敏"));
		Screens.type(form.findViewWithTag("linkman"), "赵敏敏");
		Screens.tap(edit.findViewById(R.id.cm_topbar_tv_right));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button3));
		Screens.giveBack(edit, contact);
		assertEquals("赵敏敏", server.store().find("cm_linkmen", "id", "5001").optString("name"));
	}

	/**
	 * Sharing a customer already shared with 王强 with 张伟 too: the detail's 共享人 field names
	 * each colleague at the place of his id.
	 */
	@Test
	public void sharedNamesLineUpWithTheSharedIds() throws Exception {
		server.store().find("cm_profiles", "id", "4001").put("shared_ids", "3003");
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		showDetailsTab(detail);
		View shareField = detail.findViewById(R.id.crcfragment_id_list).findViewWithTag("shared_ids");
		Screens.tap(shareField.findViewById(R.id.custview_id_customershareview_sharebtn));
		final com.wellavan.lightapp.kehu.share.ShareManagerActivity share = Screens.open(com.wellavan.lightapp.kehu.share.ShareManagerActivity.class);
		AbsListView colleagues = (AbsListView) share.findViewById(R.id.share_sharemanager_lv);
		Screens.tapRow(colleagues, rowOf(colleagues, "张伟"));
		Screens.tap(share.findViewById(R.id.share_sharemanager_btn_select));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("共享成功");
			}
		}));
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button3));
		Screens.giveBack(share, detail);
		com.wellavan.lightapp.kehu.model.CmDetailItem field = null;
		for (com.wellavan.lightapp.kehu.model.CmDetailItem item : detail.cmDetails) {
			field = "shared_ids".equals(item.code) ? item : field;
		}
		String[] ids = field.value.split(",");
		String[] names = field.displayValue.split(",");
		assertEquals(field.value + " " + field.displayValue, 2, ids.length);
		assertEquals(field.value + " " + field.displayValue, ids.length, names.length);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(field.value + " " + field.displayValue,
					server.store().find("employees", "id", ids[i]).optString("name"), names[i]);
		}
	}

	/**
	 * A name typed over the one in the add form's 客户名称 (the old text selected and replaced, as a
	 * keyboard or a paste does) is checked from where the new text starts: one with an emoji is
	 * refused and the earlier name stays.
	 */
	@Test
	public void emojiTypedOverTheNameIsRefused() throws Exception {
		CustomerCRCActivity list = openList();
		Screens.tap(list.findViewById(R.id.cm_topbar_tv_right));
		final CMAddCustomerActivity form = Screens.open(CMAddCustomerActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.nameView.getParent() == form.customFieldList;
			}
		}));
		Screens.settle();
		Screens.type(form.nameView, "万家乐超市");
		assertEquals("万家乐超市", form.nameView.getValue().toString());
		org.robolectric.shadows.ShadowToast.reset();
		Screens.type(form.nameView, "万家乐\uD83D\uDE00");
		assertEquals(form.getString(R.string.not_support_emoji), Screens.waitForToast());
		assertEquals("万家乐超市", form.nameView.getValue().toString());
	}

	/** A visit in the activity stream made 12.5 m from the customer is listed like any other. */
	@Test
	public void streamListsAVisitWithAFractionalDistance() throws Exception {
		server.store().find("cm_dynamics", "id", "801").put("distance", "12.5");
		CRCDetailsActivity detail = openDetail("华联超市(朝阳店)");
		final View pages = detail.findViewById(R.id.crcbasicinfo_id_mainPager);
		assertTrue(Screens.texts(pages).toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(pages).containsAll(java.util.Arrays.asList("例行拜访，补货", "订单"));
			}
		}));
	}

	/**
	 * The dealer picker's search: a search sent with the box still empty finds nothing, and the
	 * name typed after it is searched and its dealer picked.
	 */
	@Test
	public void dealerIsSearchedAfterAnEmptySearch() throws Exception {
		final List<String> searched = new java.util.ArrayList<String>();
		server.on("/app/cm/client/v2/cm_getSuperCustomers.action", new backend.Handler() {
			@Override
			public String handle(backend.Request r) throws Exception {
				String key = r.param("param.searchCond", "");
				org.json.JSONArray list = new org.json.JSONArray();
				for (String[] dealer : new String[][] { { "9001", "华东总经销" }, { "9002", "华北总经销" } }) {
					if (dealer[1].contains(key)) {
						list.put(new JSONObject().put("id", dealer[0]).put("name", dealer[1]));
					}
				}
				synchronized (searched) {
					searched.add(key);
				}
				return BackendServer.ok(new JSONObject().put("keyword", key).put("totalPage", "1").put("list", list));
			}
		});
		// as a dealer field opens its picker
		Intent start = new Intent(RuntimeEnvironment.getApplication(), KsfSuperCmSelectActivity.class)
				.putExtra("returnTo", "dealer").putExtra("title", "总经销商选择");
		org.robolectric.android.controller.ActivityController<KsfSuperCmSelectActivity> picker = Robolectric
				.buildActivity(KsfSuperCmSelectActivity.class, Screens.parcelled(start)).setup();
		waitForRows(picker.get().listView, 2);
		Screens.tap(picker.get().findViewById(R.id.cm_select_search));
		final KsfSuperCmSearchingActivity search = Screens.open(KsfSuperCmSearchingActivity.class);
		android.widget.EditText box = ((com.wellavan.lightapp.view.SearchView) search.findViewById(R.id.searchView)).searchInput;
		Screens.tap(box);
		box.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
				.performEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
		Screens.settle();
		Screens.type(box, "华东");
		assertTrue(searched.toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.customers.size() == 1;
			}
		}));
		Screens.settle();
		Screens.savePng(search, new File("target/screens/cm_dealer_search.png"));
		assertEquals("[华东]", searched.subList(1, searched.size()).toString());
		Screens.tapRow(search.listView, rowOf(search.listView, "华东总经销"));
		Screens.giveBack(search, picker.get());
		assertTrue(picker.get().isFinishing());
		picker.destroy();
	}
}
