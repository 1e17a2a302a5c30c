package com.wellavan.lightapp.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.ApprovalLogItem;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.net.RequestFactory;
import com.wellavan.lightapp.kehu.response.SaveDataRequest;
import com.wellavan.lightapp.kehu.view.SelectActivity;
import com.wellavan.lightcrm.linkman.CMLinkManActivity;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;
import com.welmerex.wellavan.client.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The customer jobs of issue 11 from their menu entries (ScriptExecutor, as the main screen's menu
 * calls it) against the stand-in's seed (customers 4001..4003, contacts 5001..5004), behind the
 * login of "admin": the list (sort picker cmcrc_sort_type), adding from the list (an empty name
 * refused), the detail, a change's approval entry, the roster and the contact persons.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListMenuTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void menuOpensTheListWithTheServersCustomers() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCustomerManager()", null);
		Intent start = Screens.waitForStart();
		assertEquals(CustomerCRCActivity.class.getName(), start.getComponent().getClassName());
		final CustomerCRCActivity list = Robolectric.buildActivity(CustomerCRCActivity.class, start).setup().get();
		waitForFirst(list, "鑫盛批发部");
		// latest changed first (the screen's default sort): 4003 was made last
		assertEquals(3, list.items.size());

		// the sort picker: by name
		list.findViewById(R.id.cmcrc_id_sort).performClick();
		// the picker's intent as it reaches the picker on a phone, through a parcel
		Parcel parcel = Parcel.obtain();
		Screens.waitForStart().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent pick = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(SelectActivity.class.getName(), pick.getComponent().getClassName());
		SelectActivity picker = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
		ListView options = (ListView) picker.findViewById(R.id.listView1);
		assertEquals("按名称排序", options.getAdapter().getItem(0));
		options.performItemClick(null, 0, 0);
		waitForFirst(list, "好邻居便利店");
		assertEquals("4003", list.items.get(2).id);
	}

	/** Job 2: the list's add button opens the form; an empty name is refused, a named customer saved. */
	@Test
	public void customerIsAddedFromTheListAndAnEmptyNameRefused() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCustomerManager()", null);
		final CustomerCRCActivity list = Robolectric.buildActivity(CustomerCRCActivity.class, Screens.waitForStart())
				.setup().get();
		waitForFirst(list, "鑫盛批发部");
		list.findViewById(R.id.cm_topbar_tv_right).performClick();
		Intent open = Screens.waitForStart();
		assertEquals(CMAddCustomerActivity.class.getName(), open.getComponent().getClassName());
		final CMAddCustomerActivity form = Robolectric.buildActivity(CMAddCustomerActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.nameView.getParent() == form.customFieldList;
			}
		}));

		form.findViewById(R.id.cm_topbar_tv_right).performClick();
		Screens.settle();
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("请输入客户名称"));
		assertEquals(3, server.store().list("customers").size());

		((EditText) form.nameView.findViewById(R.id.custview_id_singletv_inputtext)).setText("万家乐超市");
		form.findViewById(R.id.cm_topbar_tv_right).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("customers", "name", "万家乐超市") != null;
			}
		}));
	}

	/** Job 3: the detail menu entry shows the customer's fields from the server. */
	@Test
	public void detailMenuShowsTheCustomer() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCMDetail('4001','1')", null);
		Intent open = Screens.waitForStart();
		assertEquals(CRCDetailsActivity.class.getName(), open.getComponent().getClassName());
		final CRCDetailsActivity detail = Robolectric.buildActivity(CRCDetailsActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.cmDetails != null && detail.cmDetails.size() > 0;
			}
		}));
		String shown = "";
		for (CmDetailItem field : detail.cmDetails) {
			shown += field.label + "=" + field.value + ";";
		}
		assertTrue(shown, shown.contains("华联超市(朝阳店)"));
	}

	/** Job 4: a changed customer's approval entry (customer, process, approve) shows its changes. */
	@Test
	public void approvalEntryShowsTheChangeOfACustomer() throws Exception {
		HashMap<String, String> change = new HashMap<String, String>();
		change.put("cm.id", "4002");
		change.put("cm.name", "好邻居便利店");
		change.put("cm.addr", "北京市海淀区中关村大街9号");
		change.put("tradeType", "1");
		String token = LoginConfig.getInstance().getToken(RuntimeEnvironment.getApplication());
		assertTrue(RequestFactory.executeRequest(new SaveDataRequest(token, change), false, null).isSuccess());
		String exeId = server.store().find("cm_changes", "cm_id", "4002").optString("id");

		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(),
				"Util.startCMApproveModify('4002','" + exeId + "','1')", null);
		Intent open = Screens.waitForStart();
		assertEquals(CMCustomerApprovalLogActy.class.getName(), open.getComponent().getClassName());
		final CMCustomerApprovalLogActy log = Robolectric.buildActivity(CMCustomerApprovalLogActy.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return log.items != null && log.items.size() > 0;
			}
		}));
		ApprovalLogItem changed = log.items.get(0);
		assertEquals("地址", changed.title);
		assertEquals("北京市海淀区中关村大街9号", changed.laterContent);
	}

	/** Job 5: the roster menu entry pages the customers from the server. */
	@Test
	public void rosterMenuListsTheCustomers() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startCustomerRoster()", null);
		Intent open = Screens.waitForStart();
		assertEquals(CustomerRosterActivity.class.getName(), open.getComponent().getClassName());
		final CustomerRosterActivity roster = Robolectric.buildActivity(CustomerRosterActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return roster.customerList != null && roster.customerList.size() == 3;
			}
		}));
	}

	/** Job 6: the contacts menu entry lists the contact persons the main screen synced. */
	@Test
	public void contactsMenuListsTheContactPersons() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.startKehuLxr()", null);
		Intent open = Screens.waitForStart();
		assertEquals(CMLinkManActivity.class.getName(), open.getComponent().getClassName());
		CMLinkManActivity contacts = Robolectric.buildActivity(CMLinkManActivity.class, open).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.listview);
		final List<String> names = new ArrayList<String>();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				names.clear();
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					if (list.getAdapter().getItem(i) instanceof LinkmanItem) {
						names.add(((LinkmanItem) list.getAdapter().getItem(i)).name);
					}
				}
				return names.size() == 4;
			}
		}));
		assertTrue(names.toString(), names.contains("赵敏") && names.contains("孙立"));
	}

	private static void waitForFirst(final CustomerCRCActivity list, final String name) throws Exception {
		assertTrue(name, Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.items != null && list.items.size() > 0 && name.equals(list.items.get(0).name);
			}
		}));
	}
}
