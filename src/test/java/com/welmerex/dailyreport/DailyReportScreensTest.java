package com.welmerex.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welmerex.dailyreport.view.DailyMultilineTextView;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;
import com.wellavan.lightapp.dailyreport.DailyLogin;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Issue 17, job 3 (read a report and comment on it, opened by the script function
 * openDailyDetail) and job 4 (search reports; write a report on a template), behind login as
 * "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportScreensTest {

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
	public void readReportAndComment() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.openDailyDetail('9201','1')", null);
		Intent open = Screens.waitForStart();
		assertEquals(ReportWithCommentActivity.class.getName(), open.getComponent().getClassName());
		final ReportWithCommentActivity detail = DailyLogin.open(ReportWithCommentActivity.class, open);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.mainInfo != null && detail.comments.size() == 1;
			}
		}));
		assertEquals("李娜", detail.mainInfo.publishName);
		assertEquals("辛苦了", detail.comments.get(0).commentContent);

		detail.findViewById(R.id.id_img_comment).performClick();
		detail.getFragmentManager().executePendingTransactions();
		DialogFragment box = (DialogFragment) detail.getFragmentManager().findFragmentByTag("custom");
		assertNotNull(box);
		View content = box.getDialog().getWindow().getDecorView();
		Button send = first(content, Button.class);
		// an empty comment is refused
		send.performClick();
		assertEquals(detail.getString(R.string.daily_comment) + detail.getString(R.string.cannot_be_null), Screens.waitForToast());

		first(content, EditText.class).setText("数据很清楚");
		send.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.comments.size() == 2;
			}
		}));
		JSONObject stored = server.store().findAll("blog_comments", "info_id", "9201").get(1);
		assertEquals("数据很清楚", stored.optString("comment_content"));
		assertEquals("3002", stored.optString("commented_id"));
		assertTrue(detail.commentSubmitted);
	}

	@Test
	public void searchReportsByKeyword() throws Exception {
		main.findViewById(R.id.main_top_daily_search).performClick();
		Intent open = Screens.waitForStart();
		assertEquals(SearchDailyReportActivity.class.getName(), open.getComponent().getClassName());
		final SearchDailyReportActivity search = DailyLogin.open(SearchDailyReportActivity.class, open);
		search.searchInput.setText("回款");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.reports.size() == 1;
			}
		}));
		assertEquals("9202", search.reports.get(0).id);
		assertEquals(View.GONE, search.noResultView.getVisibility());

		search.searchInput.setText("没有这样的话");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.reports.isEmpty() && search.noResultView.getVisibility() == View.VISIBLE;
			}
		}));
	}

	@Test
	public void writeReportOnTemplateNeedsItsRequiredField() throws Exception {
		main.findViewById(R.id.main_top_daily_add).performClick();
		final ListView types = (ListView) DailyLogin.open(AddReportsTypeListActivity.class, Screens.waitForStart())
				.findViewById(R.id.daal_lv_day_report);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.getAdapter() != null && types.getAdapter().getCount() >= 2;
			}
		}));
		// the second kind, the weekly report, has a template of two fields
		types.performItemClick(null, 1, 1);
		Intent open = Screens.waitForStart();
		assertEquals(NewDailyTempletActivity.class.getName(), open.getComponent().getClassName());
		final NewDailyTempletActivity templet = DailyLogin.open(NewDailyTempletActivity.class, open);
		ViewGroup fields = (ViewGroup) templet.findViewById(R.id.id_linelay_container);
		assertEquals(2, fields.getChildCount());

		// the first field is required
		templet.findViewById(R.id.newtopbar_tv_right).performClick();
		assertEquals(templet.getString(R.string.input) + "本周拜访!", Screens.waitForToast());

		((DailyMultilineTextView) fields.getChildAt(0)).setValue("走访十二家客户");
		Thread.sleep(2000); // the send button takes a second tap within two seconds for a double tap
		templet.findViewById(R.id.newtopbar_tv_right).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return templet.isFinishing();
			}
		}));
		JSONObject saved = null;
		for (JSONObject b : server.store().list("blogs")) {
			if ("9102".equals(b.optString("model_id"))) {
				saved = b;
			}
		}
		assertNotNull(saved);
		assertEquals("5", saved.optString("blog_type"));
		assertEquals("走访十二家客户", saved.getJSONArray("model_value").getJSONObject(0).optString("value"));
	}

	/** The first view of the class in the tree, depth first. */
	static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
