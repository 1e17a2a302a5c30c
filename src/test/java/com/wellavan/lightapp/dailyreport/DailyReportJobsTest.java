package com.wellavan.lightapp.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.Layout;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.dailyreport.ReportWithCommentActivity;
import com.welmerex.dailyreport.SendScopeActivity;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.view.ColorTrackView;
import com.wellavan.lightapp.dailyreport.view.LinkSpan;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Behind login as "admin" of "demo" with the main screen on its daily tab (the seed's own daily
 * menu): writing a report from the templates list with a picture taken through the camera screen
 * and who sees it (an empty one is refused); a report opened from the comment channel's row as
 * "lina" and commented on, and a report's H5 detail page liked; the people followed, from the
 * attention channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DailyLogin.PhoneCamera.class)
public class DailyReportJobsTest {

	private BackendServer server;
	private LoginMainActivity main;
	private Application app;

	@Before
	public void openDailyTab() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DailyLogin.phoneCameras();
		server = TestSession.start();
	}

	@After
	public void closeScreens() throws Exception {
		DailyLogin.close();
	}

	/** Opens the report kind's form from the "+" of the daily tab. */
	private NewDailyReportActivity newReport(int kind) throws Exception {
		main = DailyLogin.mainScreen();
		Screens.savePng(main, new File("target/screens/daily-tab.png"));
		return DailyLogin.newReport(main, kind);
	}

	@Test
	public void writeReportWithPictureAndScope() throws Exception {
		final NewDailyReportActivity report = newReport(0);
		Screens.type(report.commentEditText, "上午拜访两家门店");

		// a smiley from the grid under the emoji key
		Screens.tap(report.findViewById(R.id.emojiImageView));
		// the grid of the page the pager shows (its pages are added in front of each other)
		ViewGroup pager = (ViewGroup) report.findViewById(R.id.vPager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
		}
		Screens.tapRow((AbsListView) page.findViewById(R.id.gridview), 0);
		assertEquals("上午拜访两家门店[微笑]", report.commentEditText.getText().toString());
		Screens.savePng(report, new File("target/screens/daily-new-emoji.png"));

		// a picture through the camera screen a user gets by default
		DailyLogin.takePicture(report);

		// who sees it: the department
		Screens.tap(report.findViewById(R.id.id_relayout_copyto));
		SendScopeActivity scope = Screens.open(SendScopeActivity.class);
		Screens.savePng(scope, new File("target/screens/daily-scope.png"));
		Screens.tap(scope.findViewById(R.id.id_fanwei_relay_dep));
		Screens.giveBack(scope, report);
		Screens.savePng(report, new File("target/screens/daily-new.png"));

		Screens.tap(report.findViewById(R.id.newtopbar_tv_right));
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
		assertTrue(saved.getJSONArray("pictures").getJSONObject(0).optString("pic").endsWith(".jpg"));
	}

	@Test
	public void emptyReportIsRefusedAndNothingIsSent() throws Exception {
		NewDailyReportActivity report = newReport(0);
		int before = server.store().list("blogs").size();
		Screens.type(report.commentEditText, "   ");
		Screens.tap(report.findViewById(R.id.newtopbar_tv_right));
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
		main = DailyLogin.mainScreen();
		final View feed = page(0L);
		final ListView list = (ListView) feed.findViewById(R.id.id_daily_lv_content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(list).toString().contains("本月陈列检查");
			}
		}));
		Screens.savePng(main, new File("target/screens/daily-feed.png"));
		TextView linked = withLink(list.getChildAt(list.getHeaderViewsCount()));
		tapLink(linked);
		final DetailH5Activity detail = Screens.open(DetailH5Activity.class);
		final String id = blog.getString("id");
		assertEquals(id, detail.getIntent().getStringExtra("comment_id"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "王强".equals(((TextView) detail.findViewById(R.id.name)).getText().toString());
			}
		}));
		Screens.savePng(detail, new File("target/screens/daily-detail.png"));
		assertFalse(((android.webkit.WebView) detail.findViewById(R.id.webview)).getSettings().getAllowUniversalAccessFromFileURLs());
		Screens.tap(detail.findViewById(R.id.senior_visit_support));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.id_relay_support).getVisibility() == View.VISIBLE;
			}
		}));
		Screens.savePng(detail, new File("target/screens/daily-detail-liked.png"));
		assertEquals("3001", server.store().findAll("blog_supports", "info_id", id).get(0).optString("user_id"));
	}

	@Test
	public void readReportAndComment() throws Exception {
		// 李娜 reads what 王强 said on her report: the comment channel lists it
		main = DailyLogin.mainScreen("lina");
		// her ＠我 channel lists 王强's answer to her too
		View mentions = channel("＠" + main.getString(R.string.my), -1L, R.id.id_daily_lv_content);
		final ListView named = (ListView) mentions.findViewById(R.id.id_daily_lv_content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(named, "辛苦了");
			}
		}));
		// the new-report tip over the list's top goes after 2 s
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Screens.settle();
		assertTrue(shows(named, "王强回复李娜的日报"));
		Screens.savePng(main, new File("target/screens/daily-at-me.png"));
		View channel = channel(main.getString(R.string.daily_comment), 3L, R.id.id_daily_lv_content);
		final ListView list = (ListView) channel.findViewById(R.id.id_daily_lv_content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(list, "辛苦了");
			}
		}));
		Screens.savePng(main, new File("target/screens/daily-comments.png"));
		Screens.tapRow(list, list.getHeaderViewsCount());
		final ReportWithCommentActivity detail = Screens.open(ReportWithCommentActivity.class);
		final View screen = detail.getWindow().getDecorView();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(screen, "拜访了三家超市，新品陈列已完成。") && shows(screen, "辛苦了");
			}
		}));
		// loaded, the list no longer says it is loading
		Screens.settle();
		assertFalse(Screens.texts(screen).toString(), shows(screen, detail.getString(R.string.loading)));
		assertTrue(Screens.texts(screen).contains("李娜"));
		Screens.savePng(detail, new File("target/screens/daily-report.png"));

		Screens.tap(detail.findViewById(R.id.id_img_comment));
		detail.getFragmentManager().executePendingTransactions();
		DialogFragment box = (DialogFragment) detail.getFragmentManager().findFragmentByTag("custom");
		View content = box.getDialog().getWindow().getDecorView();
		Button send = first(content, Button.class);
		// an empty comment is refused
		Screens.tap(send);
		assertEquals(detail.getString(R.string.daily_comment) + detail.getString(R.string.cannot_be_null), Screens.waitForToast());

		Screens.type(first(content, EditText.class), "数据很清楚");
		Screens.tap(send);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(screen, "数据很清楚");
			}
		}));
		JSONObject stored = server.store().findAll("blog_comments", "info_id", "9201").get(1);
		assertEquals("数据很清楚", stored.optString("comment_content"));
		assertEquals("3002", stored.optString("commenter_id"));
		assertEquals("3002", stored.optString("commented_id"));
	}

	@Test
	public void likeTappedAgainBeforeItsReplyIsRefusedAndTheNextTapTakesItBack() throws Exception {
		main = DailyLogin.mainScreen("lina");
		View channel = channel(main.getString(R.string.daily_comment), 3L, R.id.id_daily_lv_content);
		final ListView list = (ListView) channel.findViewById(R.id.id_daily_lv_content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(list, "辛苦了");
			}
		}));
		Screens.tapRow(list, list.getHeaderViewsCount());
		final ReportWithCommentActivity detail = Screens.open(ReportWithCommentActivity.class);
		final View screen = detail.getWindow().getDecorView();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(screen, "拜访了三家超市，新品陈列已完成。");
			}
		}));
		Screens.settle();
		// she likes her report and taps again 2 s later, before the reply is handled (a slow answer)
		View support = detail.findViewById(R.id.id_img_support);
		support.performClick();
		Thread.sleep(2100);
		support.performClick();
		assertEquals(detail.getString(R.string.label_daily_22), Screens.waitForToast());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("blog_supports", "info_id", "9201").size() == 1
						&& ((TextView) detail.findViewById(R.id.id_tv_supportname)).getText().toString().contains("李娜");
			}
		}));
		// her next tap takes the like back
		Thread.sleep(2100);
		Screens.tap(support);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("blog_supports", "info_id", "9201").isEmpty();
			}
		}));
	}

	@Test
	public void followedPeopleFromTheAttentionChannel() throws Exception {
		main = DailyLogin.mainScreen();
		View channel = channel(main.getString(R.string.daily_attention), -4L, R.id.id_daily_rlay_atte);
		Screens.tap(channel.findViewById(R.id.id_daily_rlay_atte));
		final MyAttentionListActivity mine = Screens.open(MyAttentionListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mine.attentionList.size() == 1;
			}
		}));
		assertEquals("3003", mine.attentionList.get(0).id);
		Screens.savePng(mine, new File("target/screens/daily-attention.png"));

		// taking 王强 off asks first
		Screens.tap(mine.listView.getChildAt(mine.listView.getHeaderViewsCount()).findViewById(R.id.statusTv));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().findAll("blog_attentions", "user_id", "3001").isEmpty();
			}
		}));
	}

	/**
	 * Taps the daily tab's channel of this name and returns its page once the view (of the page)
	 * shows at the left of the screen: the pager slides to the page while its list loads, and the
	 * screen draws its frames meanwhile (a pager scrolls as it is drawn).
	 */
	private View channel(String name, long id, final int viewId) throws Exception {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.id_daily_ll_content);
		View tab = null;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tab = name.equals(((ColorTrackView) tabs.getChildAt(i)).getText()) ? tabs.getChildAt(i) : tab;
		}
		Screens.tap(tab);
		final View channel = page(id);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				View decor = main.getWindow().getDecorView();
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
				int[] at = new int[2];
				channel.findViewById(viewId).getLocationInWindow(at);
				return channel.findViewById(viewId).isShown() && at[0] == 0;
			}
		}));
		return channel;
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

	/**
	 * Taps the text's link where it is drawn, as a finger does (Screens.tap touches the middle of
	 * the view, which here is the text before the link): down and up through the window.
	 */
	private static void tapLink(TextView text) throws Exception {
		Spanned spanned = (Spanned) text.getText();
		int at = spanned.getSpanStart(spanned.getSpans(0, spanned.length(), LinkSpan.class)[0]) + 1;
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(at);
		Screens.tapAt(text, text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 2,
				text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
	}

	/** Whether a text the view shows holds this text. */
	private static boolean shows(View view, String text) {
		for (String shown : Screens.texts(view)) {
			if (shown.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The first view of the class in the tree, depth first. */
	private static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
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
