package com.wellavan.lightapp.dms.chepu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.store.KSFStoreActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Van-store visits (menu 车铺拜访): behind the login of "lina", the visit
 * manager lists her visit planned for today at 华联超市 and opens its visit flow for that visit,
 * on the 铺货任务 screen that names the customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChepuVisitJobTest {

	private LoginMainActivity main;
	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "lina");
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void todaysVisitIsListedAndOpensItsFlow() throws Exception {
		Screens.openMenu(main, "车铺拜访");
		final ChepuManagerActivity visits = Screens.open(ChepuManagerActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return visits.visitList != null && visits.visitList.size() == 1;
			}
		}));
		assertEquals("4001", visits.visitList.get(0).customerId);
		ListView rows = (ListView) visits.findViewById(R.id.visit_visitmanager_listView);
		Screens.tapRow(rows, rows.getHeaderViewsCount());
		final ChepuProcessSelectActivity task = Screens.open(ChepuProcessSelectActivity.class);
		assertEquals("7201", task.getIntent().getStringExtra("visitId"));

		// the 铺货任务 screen names the visit's customer in the row its code fills; the senior
		// visit's head, which this code leaves empty, stays hidden
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return task.findViewById(R.id.visit_senior_process_sv).isShown();
			}
		}));
		assertTrue(JobScreens.shows(task, "铺货任务"));
		assertTrue(JobScreens.shows(task.findViewById(R.id.visit_mission_name), "华联超市(朝阳店)"));
		assertFalse(task.findViewById(R.id.senior_visit_head_name).isShown());
		// the steps' marks are drawn at their own size, so 未完成 can be read
		ImageView mark = (ImageView) task.findViewById(R.id.visit_senior_img_mission);
		assertTrue(mark.isShown());
		assertEquals(mark.getDrawable().getIntrinsicWidth(), mark.getWidth());
		Screens.savePng(task, new File("target/screens/chepu_task.png"));

		// 查看记录: her finished visit at 好邻居便利店 shows as executed (is_finished)
		Screens.tap(visits.findViewById(R.id.btn_visit_record));
		final ChepuRecordActivity records = Screens.open(ChepuRecordActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(records.getWindow().getDecorView()).toString().contains("好邻居便利店");
			}
		}));
		Screens.settle();
		String listed = Screens.texts(records.getWindow().getDecorView()).toString();
		assertTrue(listed, listed.contains("已执行") && !listed.contains("执行中"));
		assertEquals("1", server.store().find("visits", "id", "7202").getString("is_finished"));
		Screens.savePng(records, new File("target/screens/chepu_records.png"));

		// its row opens the record's detail, with the stored arrival time
		Screens.tapRow(records.listView, records.listView.getHeaderViewsCount());
		ChepuRecordDetailActivity detail = Screens.open(ChepuRecordDetailActivity.class);
		assertTrue(JobScreens.shows(detail, "10:05"));
		Screens.savePng(detail, new File("target/screens/chepu_record_detail.png"));

		// back on today's visit, checked in, its 拜访总结 step opens the summary
		LocationClient.setMockLocation(39.9087, 116.4597, 30f, "北京市朝阳区建国路88号");
		Screens.tap(task.findViewById(R.id.visit_mission_arrive));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return task.findViewById(R.id.visit_mission_arrived).isShown();
			}
		}));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Screens.tap(JobScreens.text(task.findViewById(R.id.visit_mission_item_config), "拜访总结"));
		ChepuSummaryActivity summary = Screens.open(ChepuSummaryActivity.class);
		Screens.savePng(summary, new File("target/screens/chepu_summary.png"));

		// its 铺货 step opens the store's product screen for the visit's customer
		Screens.tap(JobScreens.text(task.findViewById(R.id.visit_mission_item_config), "铺货"));
		KSFStoreActivity store = Screens.open(KSFStoreActivity.class);
		assertEquals("4001", store.getIntent().getStringExtra("cmId"));
		Screens.type(JobScreens.row((ListView) store.findViewById(R.id.clv), 0).findViewById(R.id.llCount), "6");
		Screens.savePng(store, new File("target/screens/chepu_store.png"));
		Screens.tap(store.findViewById(R.id.addProduct));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().list("store_reports").size() == 1;
			}
		}));
		assertEquals("4001", server.store().list("store_reports").get(0).getString("cm_id"));
		LocationClient.clearMockLocation();
	}
}
