package com.wellavan.lightapp.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welmerex.dailyreport.SendScopeActivity;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 17, job 2 (write a report from the templates list, with a picture and who sees it; an
 * empty one is refused) and job 4 (follow people), behind login as "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportJobsTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void writeDailyReportWithPictureAndScope() throws Exception {
		// the templates screen (the "startdaily" reminder and the daily tab's add button open it)
		final AddReportsTypeListActivity types = Robolectric.buildActivity(AddReportsTypeListActivity.class).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.items.size() == 3;
			}
		}));
		assertEquals("日报", types.items.get(0).modelName);
		assertEquals("销售周报", types.items.get(1).modelName);
		ListView list = (ListView) types.findViewById(R.id.daal_lv_day_report);
		list.performItemClick(null, 0, 0);
		Intent open = Screens.waitForStart();
		assertEquals(NewDailyReportActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newtype"));

		// a picture left in this kind's draft comes back with the screen
		File photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dailyphotos");
		photos.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(photos, "shelf.jpg"));
		out.write(new byte[] {1, 2, 3});
		out.close();
		ReportCache.getInstance(RuntimeEnvironment.getApplication()).saveDraft("-1", "1_" + photos.getAbsolutePath(), "",
				String.valueOf(System.currentTimeMillis()));
		NewDailyReportActivity report = Robolectric.buildActivity(NewDailyReportActivity.class, open).setup().get();
		assertEquals(photos.getAbsolutePath(), report.imagePreview.getPhotoDir());

		// who sees it: the department
		report.findViewById(R.id.id_relayout_copyto).performClick();
		Intent scope = Screens.waitForStart();
		assertEquals(SendScopeActivity.class.getName(), scope.getComponent().getClassName());
		SendScopeActivity scopeScreen = Robolectric.buildActivity(SendScopeActivity.class, scope).setup().get();
		scopeScreen.findViewById(R.id.id_fanwei_relay_dep).performClick();
		assertEquals(40, shadowOf(scopeScreen).getResultCode());
		shadowOf(report).receiveResult(scope, 40, shadowOf(scopeScreen).getResultIntent());

		report.commentEditText.setText("上午拜访两家门店");
		report.findViewById(R.id.newtopbar_tv_right).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return report.isFinishing();
			}
		}));
		JSONObject saved = null;
		for (JSONObject b : server.store().list("blogs")) {
			if (b.optString("content").startsWith("上午拜访两家门店")) {
				saved = b;
			}
		}
		assertNotNull(saved);
		assertEquals("1", saved.optString("blog_type"));
		assertEquals("1", saved.optString("copyto"));
		assertEquals("3001", saved.optString("publish_id"));
		assertTrue(saved.getJSONArray("pictures").getJSONObject(0).optString("pic").endsWith("/shelf.jpg"));
		assertEquals(30, shadowOf(report).getResultCode());
	}

	@Test
	public void emptyReportIsRefusedAndNothingIsSent() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewDailyReportActivity.class).putExtra("newtype", "1");
		NewDailyReportActivity report = Robolectric.buildActivity(NewDailyReportActivity.class, open).setup().get();
		int before = server.store().list("blogs").size();
		report.commentEditText.setText("   ");
		report.findViewById(R.id.newtopbar_tv_right).performClick();
		assertEquals(report.getString(R.string.label_daily_39), Screens.waitForToast());
		Screens.settle();
		assertEquals(before, server.store().list("blogs").size());
		assertTrue(report.topBarRightText.isEnabled());
	}

	@Test
	public void followAndUnfollowFromTheAttentionLists() throws Exception {
		// suggested people: admin follows 王强 already, so 李娜 is offered
		Intent suggested = new Intent(RuntimeEnvironment.getApplication(), MyAttentionListActivity.class)
				.putExtra("isRecommend", true).putExtra("atteIndex", 1);
		final MyAttentionListActivity offer = Robolectric.buildActivity(MyAttentionListActivity.class, suggested).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return offer.attentionList.size() > 0;
			}
		}));
		int lina = -1;
		for (int i = 0; i < offer.attentionList.size(); i++) {
			assertTrue(!"3003".equals(offer.attentionList.get(i).id));
			if ("3002".equals(offer.attentionList.get(i).id)) {
				lina = i;
			}
		}
		offer.adapter.getView(lina, null, offer.listView).findViewById(R.id.statusTv).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return follows("3001", "3002");
			}
		}));

		// my attentions now list both; taking 王强 off asks first
		final MyAttentionListActivity mine = Robolectric.buildActivity(MyAttentionListActivity.class).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mine.attentionList.size() == 2;
			}
		}));
		int wang = "3003".equals(mine.attentionList.get(0).id) ? 0 : 1;
		assertTrue(mine.attentionList.get(wang).attended);
		mine.adapter.getView(wang, null, mine.listView).findViewById(R.id.statusTv).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !follows("3001", "3003");
			}
		}));
	}

	private boolean follows(String user, String target) {
		List<JSONObject> all = server.store().findAll("blog_attentions", "user_id", user);
		for (JSONObject a : all) {
			if (target.equals(a.optString("target_id"))) {
				return true;
			}
		}
		return false;
	}
}
