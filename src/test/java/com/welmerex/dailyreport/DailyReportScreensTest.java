package com.welmerex.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
		main = DailyLogin.mainScreen();
	}

	@After
	public void closeScreens() throws Exception {
		DailyLogin.close();
	}

	@Test
	public void readReportAndComment() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.openDailyDetail('9201','1')", null);
		final ReportWithCommentActivity detail = Screens.open(ReportWithCommentActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.mainInfo != null && detail.comments.size() == 1;
			}
		}));
		assertEquals("李娜", detail.mainInfo.publishName);
		assertEquals("辛苦了", detail.comments.get(0).commentContent);

		Screens.savePng(detail, new java.io.File("target/screens/daily-report.png"));
		Screens.tap(detail.findViewById(R.id.id_img_comment));
		detail.getFragmentManager().executePendingTransactions();
		DialogFragment box = (DialogFragment) detail.getFragmentManager().findFragmentByTag("custom");
		assertNotNull(box);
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
		Screens.tap(main.findViewById(R.id.main_top_daily_search));
		final SearchDailyReportActivity search = Screens.open(SearchDailyReportActivity.class);
		Screens.type(search.searchInput, "回款");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.reports.size() == 1;
			}
		}));
		assertEquals("9202", search.reports.get(0).id);
		assertEquals(View.GONE, search.noResultView.getVisibility());

		Screens.type(search.searchInput, "没有这样的话");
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
		Screens.tap(main.findViewById(R.id.main_top_daily_add));
		final ListView types = (ListView) Screens.open(AddReportsTypeListActivity.class).findViewById(R.id.daal_lv_day_report);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.getAdapter() != null && types.getAdapter().getCount() >= 2;
			}
		}));
		// the second kind, the weekly report, has a template of two fields
		Screens.tapRow(types, 1);
		final NewDailyTempletActivity templet = Screens.open(NewDailyTempletActivity.class);
		ViewGroup fields = (ViewGroup) templet.findViewById(R.id.id_linelay_container);
		assertEquals(2, fields.getChildCount());

		// the first field is required
		Screens.tap(templet.findViewById(R.id.newtopbar_tv_right));
		assertEquals(templet.getString(R.string.input) + "本周拜访!", Screens.waitForToast());

		Screens.type(fields.getChildAt(0), "走访十二家客户");
		Thread.sleep(2000); // the send button takes a second tap within two seconds for a double tap
		Screens.tap(templet.findViewById(R.id.newtopbar_tv_right));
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
