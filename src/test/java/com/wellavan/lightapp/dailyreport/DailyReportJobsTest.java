package com.wellavan.lightapp.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.dailyreport.SendScopeActivity;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.view.LinkSpan;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Issue 17, behind login as "admin" of "demo" with the main screen on its daily tab: job 2 (write
 * a report from the templates list with a picture and who sees it; an empty one is refused), job 3
 * (a report's H5 detail page, liked) and job 4 (the people followed, from the attention channel).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void openDailyTab() throws Exception {
		server = TestSession.start();
		main = DailyLogin.mainScreen(server, true);
	}

	@After
	public void closeScreens() throws Exception {
		DailyLogin.close();
	}

	@Test
	public void writeReportWithPictureAndScope() throws Exception {
		main.findViewById(R.id.main_top_daily_add).performClick();
		Intent list = Screens.waitForStart();
		assertEquals(AddReportsTypeListActivity.class.getName(), list.getComponent().getClassName());
		final AddReportsTypeListActivity types = DailyLogin.open(AddReportsTypeListActivity.class, list);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.items.size() == 3;
			}
		}));
		assertEquals("日报", types.items.get(0).modelName);
		((ListView) types.findViewById(R.id.daal_lv_day_report)).performItemClick(null, 0, 0);
		Intent open = Screens.waitForStart();
		assertEquals(NewDailyReportActivity.class.getName(), open.getComponent().getClassName());

		// a picture left in this kind's draft comes back with the screen
		// (the app's photo folder: no '_' in the path, which the draft uses as its separator)
		File photos = Files.createTempDirectory("dailyphotos").toFile();
		photos.deleteOnExit();
		FileOutputStream out = new FileOutputStream(new File(photos, "shelf.jpg"));
		out.write(new byte[] {1, 2, 3});
		out.close();
		ReportCache.getInstance(RuntimeEnvironment.getApplication()).saveDraft("-1", "1_" + photos.getAbsolutePath(), "",
				String.valueOf(System.currentTimeMillis()));
		final NewDailyReportActivity report = DailyLogin.open(NewDailyReportActivity.class, open);
		assertEquals(photos.getAbsolutePath(), report.imagePreview.getPhotoDir());

		// who sees it: the department
		report.findViewById(R.id.id_relayout_copyto).performClick();
		Intent scope = Screens.waitForStart();
		assertEquals(SendScopeActivity.class.getName(), scope.getComponent().getClassName());
		SendScopeActivity scopeScreen = DailyLogin.open(SendScopeActivity.class, scope);
		scopeScreen.findViewById(R.id.id_fanwei_relay_dep).performClick();
		shadowOf(report).receiveResult(scope, shadowOf(scopeScreen).getResultCode(), shadowOf(scopeScreen).getResultIntent());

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
	}

	@Test
	public void emptyReportIsRefusedAndNothingIsSent() throws Exception {
		Intent open = new Intent(main, NewDailyReportActivity.class).putExtra("newtype", "1");
		NewDailyReportActivity report = DailyLogin.open(NewDailyReportActivity.class, open);
		int before = server.store().list("blogs").size();
		report.commentEditText.setText("   ");
		report.findViewById(R.id.newtopbar_tv_right).performClick();
		assertEquals(report.getString(R.string.label_daily_39), Screens.waitForToast());
		Screens.settle();
		assertEquals(before, server.store().list("blogs").size());
		assertFalse(report.isFinishing());
	}

	@Test
	public void reportLinkOpensItsDetailPageWhereItIsLiked() throws Exception {
		JSONObject blog = new JSONObject(server.store().find("blogs", "id", "9202").toString());
		blog.remove("id");
		blog.put("publish_time", "2024-05-09 08:00:00").put("content", "本月陈列检查<wqhref>h5/display.html##查看详情##</wqhref>");
		server.store().save("blogs", blog);
		final View feed = page(0L);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(feed) == 3;
			}
		}));
		ListView list = (ListView) feed.findViewById(R.id.id_daily_lv_content);
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		TextView linked = withLink(row);
		((Spanned) linked.getText()).getSpans(0, linked.length(), LinkSpan.class)[0].onClick(linked);
		Intent open = Screens.waitForStart();
		assertEquals(DetailH5Activity.class.getName(), open.getComponent().getClassName());
		final String id = blog.getString("id");
		assertEquals(id, open.getStringExtra("comment_id"));

		final DetailH5Activity detail = DailyLogin.open(DetailH5Activity.class, open);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "王强".equals(((TextView) detail.findViewById(R.id.name)).getText().toString());
			}
		}));
		detail.findViewById(R.id.senior_visit_support).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.id_relay_support).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals("3001", server.store().findAll("blog_supports", "info_id", id).get(0).optString("user_id"));
	}

	@Test
	public void followedPeopleFromTheAttentionChannel() throws Exception {
		main.loginDailyLay.setCurrentColumn(1);
		final View channel = page(-4L);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return channel.findViewById(R.id.id_daily_rlay_atte).getVisibility() == View.VISIBLE;
			}
		}));
		channel.findViewById(R.id.id_daily_rlay_atte).performClick();
		Intent open = Screens.waitForStart();
		assertEquals(MyAttentionListActivity.class.getName(), open.getComponent().getClassName());
		final MyAttentionListActivity mine = DailyLogin.open(MyAttentionListActivity.class, open);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mine.attentionList.size() == 1;
			}
		}));
		assertEquals("3003", mine.attentionList.get(0).id);

		// taking 王强 off asks first
		mine.adapter.getView(0, null, mine.listView).findViewById(R.id.statusTv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("blog_attentions", "user_id", "3001").isEmpty();
			}
		}));

		// the people suggested (the feed's hint opens them): 李娜 is followed with one tap
		Intent suggested = new Intent(main, MyAttentionListActivity.class).putExtra("isRecommend", true).putExtra("atteIndex", 1);
		final MyAttentionListActivity offer = DailyLogin.open(MyAttentionListActivity.class, suggested);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return offer.attentionList.size() > 0;
			}
		}));
		int lina = 0;
		while (!"3002".equals(offer.attentionList.get(lina).id)) {
			lina++;
		}
		Thread.sleep(2000); // the lists take a second tap within two seconds for a double tap
		offer.adapter.getView(lina, null, offer.listView).findViewById(R.id.statusTv).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (JSONObject a : server.store().findAll("blog_attentions", "user_id", "3001")) {
					if ("3002".equals(a.optString("target_id"))) {
						return true;
					}
				}
				return false;
			}
		}));
	}

	/** The root view of the daily tab's page for the channel. */
	private View page(final long channel) throws Exception {
		final View[] page = new View[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Fragment f : main.getSupportFragmentManager().getFragments()) {
					SelectableItem item = f.getArguments() == null ? null : (SelectableItem) f.getArguments().getSerializable("channelItem");
					if (item != null && item.id == channel && f.getView() != null) {
						page[0] = f.getView();
					}
				}
				return page[0] != null;
			}
		}));
		return page[0];
	}

	private static int rows(View page) {
		ListView list = (ListView) page.findViewById(R.id.id_daily_lv_content);
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The first text view under the view whose text carries a link. */
	private static TextView withLink(View view) {
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
			Spanned text = (Spanned) ((TextView) view).getText();
			if (text.getSpans(0, text.length(), LinkSpan.class).length > 0) {
				return (TextView) view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = withLink(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
