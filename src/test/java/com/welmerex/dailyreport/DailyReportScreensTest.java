package com.welmerex.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.welmerex.dailyreport.view.DailyMultilineTextView;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.dailyreport.model.DailyReportModel;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
	public void readReportAndComment() throws Exception {
		ScriptExecutor.executeScript(RuntimeEnvironment.getApplication(), "Util.openDailyDetail('9201','1')", null);
		Intent open = Screens.waitForStart();
		assertEquals(ReportWithCommentActivity.class.getName(), open.getComponent().getClassName());
		final ReportWithCommentActivity detail = Robolectric.buildActivity(ReportWithCommentActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.mainInfo != null && detail.comments.size() == 1;
			}
		}));
		assertEquals("李娜", detail.mainInfo.publishName);
		assertEquals("辛苦了", detail.comments.get(0).commentContent);

		detail.findViewById(R.id.id_img_comment).performClick();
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
		final SearchDailyReportActivity search = Robolectric.buildActivity(SearchDailyReportActivity.class).setup().get();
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
		DailyReportModel weekly = new DailyReportModel();
		JSONObject model = server.store().find("blog_models", "model_id", "9102");
		weekly.modelId = model.optString("model_id");
		weekly.modelName = model.optString("model_name");
		weekly.blogType = model.optString("blog_type");
		weekly.modelFormat = model.optString("model_format");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewDailyTempletActivity.class).putExtra("dailyItemInfo", weekly);
		final NewDailyTempletActivity templet = Robolectric.buildActivity(NewDailyTempletActivity.class, open).setup().get();
		ViewGroup fields = (ViewGroup) templet.findViewById(R.id.id_linelay_container);
		assertEquals(2, fields.getChildCount());

		// the first field is required
		templet.findViewById(R.id.newtopbar_tv_right).performClick();
		assertEquals(templet.getString(R.string.input) + "本周拜访!", Screens.waitForToast());

		((DailyMultilineTextView) fields.getChildAt(0)).setValue("走访十二家客户");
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
