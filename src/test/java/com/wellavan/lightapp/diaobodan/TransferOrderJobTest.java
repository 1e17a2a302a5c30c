package com.wellavan.lightapp.diaobodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Issue 19, job 1: the transfer orders (menu startRequisition) list the seeded order, which opens
 * its detail; a new order from the add screen is stored by the server and then listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderJobTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void listOpensDetail() throws Exception {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), DBDListActivity.class).putExtra("title", "调拨单");
		final DBDListActivity list = Robolectric.buildActivity(DBDListActivity.class, menu).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.items.size() == 1;
			}
		}));
		assertEquals("DB202602150001", list.items.get(0).code);
		assertEquals("北京总仓", list.items.get(0).outWarehouseName);
		assertEquals("1", list.approvalCountView.getText().toString());

		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = Screens.waitForStart();
		assertEquals(DBDDetailActivity.class.getName(), open.getComponent().getClassName());
		final DBDDetailActivity detail = Robolectric.buildActivity(DBDDetailActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.detail != null;
			}
		}));
		assertEquals("朝阳分仓", detail.detail.inWarehouseName);
		assertEquals(2, detail.detail.products.size());
	}

	@Test
	public void addedOrderIsStored() throws Exception {
		// The warehouses last chosen are restored once the warehouse list has loaded.
		WarehouseSettings.getInstance(RuntimeEnvironment.getApplication()).setOutWarehouse(option("7101", "北京总仓"));
		WarehouseSettings.getInstance(RuntimeEnvironment.getApplication()).setInWarehouse(option("7102", "朝阳分仓"));
		final AddDBDActivity add = Robolectric.buildActivity(AddDBDActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddDBDActivity.class)).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.inWarehouseView.getSelectedItems().size() == 1;
			}
		}));
		add.dateView.setValue(new Date());
		// what the product sync leaves in the offline store, and the picker hands back through hasData
		Product product = new Product();
		product.setId("6002");
		product.setName("绿茶 500ml");
		product.setUnit("箱");
		product.status = "1";
		product.setSelectable("1");
		product.setEnabled("1");
		OfflineProductStore.getInstance(RuntimeEnvironment.getApplication()).saveProduct(product);
		CartItem line = new CartItem();
		line.setProductId("6002");
		line.setCount(4.0);
		line.setUnitId("6002");
		add.hasData(new EventCenter.EventMessage("has_data", Collections.singletonList(line), null));
		add.refreshCartView();

		View yes = new View(add);
		yes.setId(R.id.button1);
		new SubmitClickListener(add).onClick(yes);
		Intent open = Screens.waitForStart();
		assertNotNull("toast " + Screens.toastText() + ", lines " + add.cartItems.size() + ", date " + add.dbdInfo.date, open);
		assertEquals(DBDDetailActivity.class.getName(), open.getComponent().getClassName());
		JSONObject saved = server.store().find("transfer_orders", "id", open.getStringExtra("id"));
		assertEquals("7101", saved.getString("from_storehouse_id"));
		assertEquals("7102", saved.getString("to_storehouse_id"));
		assertEquals("6002", saved.getJSONArray("prods").getJSONObject(0).getString("prod_id"));
		assertEquals("0", saved.getString("confirm_status"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), saved.getString("date"));
	}

	private static ChexiaoCheckItem option(String code, String label) {
		ChexiaoCheckItem item = new ChexiaoCheckItem();
		item.code = code;
		item.label = label;
		return item;
	}
}
