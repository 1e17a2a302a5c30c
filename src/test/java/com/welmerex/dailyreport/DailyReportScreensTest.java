package com.welmerex.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;
import com.wellavan.lightapp.dailyreport.AdvancedSearchDailyReportActivity;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.welmerex.dailyreport.view.DailyMultilineTextView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Searching reports and writing a report on a template, behind login as "admin" of
 * "demo", from the daily tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
	public void searchReportsByKeyword() throws Exception {
		Screens.tap(main.findViewById(R.id.main_top_daily_search));
		final SearchDailyReportActivity search = Screens.open(SearchDailyReportActivity.class);
		Screens.type(search.searchInput, "回款");
		searchKey(search.searchInput);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.reports.size() == 1;
			}
		}));
		assertEquals("9202", search.reports.get(0).id);
		assertEquals(View.GONE, search.noResultView.getVisibility());
		Screens.savePng(search, new File("target/screens/daily-search.png"));

		Screens.type(search.searchInput, "没有这样的话");
		searchKey(search.searchInput);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.reports.isEmpty() && search.noResultView.getVisibility() == View.VISIBLE;
			}
		}));
		Screens.savePng(search, new File("target/screens/daily-search-none.png"));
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
		Screens.savePng(templet, new File("target/screens/daily-templet.png"));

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

	/** A colleague picked with @ on the template goes into the focused field as @name and is sent so. */
	@Test
	public void colleaguePickedWithAtOnTemplateIsSentAsMention() throws Exception {
		Screens.tap(main.findViewById(R.id.main_top_daily_add));
		final ListView types = (ListView) Screens.open(AddReportsTypeListActivity.class).findViewById(R.id.daal_lv_day_report);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.getAdapter() != null && types.getAdapter().getCount() >= 2;
			}
		}));
		Screens.tapRow(types, 1);
		NewDailyTempletActivity templet = Screens.open(NewDailyTempletActivity.class);
		DailyMultilineTextView field = (DailyMultilineTextView) ((ViewGroup) templet.findViewById(R.id.id_linelay_container)).getChildAt(0);
		Screens.type(field, "走访十二家客户 ");
		Screens.tap(templet.findViewById(R.id.atImageView));
		DirectorySelectMultiModeActivity staff = Screens.open(DirectorySelectMultiModeActivity.class);
		final AbsListView colleagues = (AbsListView) staff.findViewById(R.id.directoryselectmultimode_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(colleagues).contains("李娜");
			}
		}));
		int row = -1;
		for (int i = 0; i < colleagues.getChildCount(); i++) {
			row = Screens.texts(colleagues.getChildAt(i)).contains("李娜") ? colleagues.getFirstVisiblePosition() + i : row;
		}
		Screens.tapRow(colleagues, row);
		Screens.tap(staff.findViewById(R.id.directoryselectmultimode_btn_select));
		Screens.giveBack(staff, templet);
		assertEquals("走访十二家客户 @李娜", field.getValueText().toString());
		Screens.savePng(templet, new File("target/screens/daily-templet-mention.png"));

		// the send asks first only for a mentioned department, so a colleague's mention goes out at once
		Screens.tap(templet.findViewById(R.id.newtopbar_tv_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				JSONObject saved = server.store().find("blogs", "model_id", "9102");
				return saved != null && "走访十二家客户 @李娜".equals(saved.getJSONArray("model_value").getJSONObject(0).optString("value"));
			}
		}));
	}

	/** The keyboard's search key, pressed in the field. */
	private static void searchKey(EditText field) throws Exception {
		field.onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.settle();
	}

	/** A search on customer reports alone reopens, and is sent again, with that type only. */
	@Test
	public void advancedSearchReopensWithTheSavedTypeOnly() throws Exception {
		Screens.tap(main.findViewById(R.id.main_top_daily_search));
		SearchDailyReportActivity search = Screens.open(SearchDailyReportActivity.class);
		Screens.tap(search.findViewById(R.id.btnAdvance));
		AdvancedSearchDailyReportActivity advanced = Screens.open(AdvancedSearchDailyReportActivity.class);
		// every type starts selected: all but 客户 are tapped off
		for (int type : new int[] { R.id.btn_daily, R.id.btn_week, R.id.btn_month, R.id.btn_bf, R.id.btn_share, R.id.btn_photo }) {
			Screens.tap(advanced.findViewById(type));
		}
		Screens.tap(advanced.findViewById(R.id.btnOk));
		Screens.giveBack(advanced, search);
		assertEquals("100", SearchDailyReportActivity.sharedSearchCondition.blogTypes);

		Screens.tap(search.findViewById(R.id.btnAdvance));
		AdvancedSearchDailyReportActivity again = Screens.open(AdvancedSearchDailyReportActivity.class);
		assertEquals("select", again.findViewById(R.id.btn_customer).getTag());
		assertEquals("unselect", again.findViewById(R.id.btn_photo).getTag());
		Screens.savePng(again, new File("target/screens/daily-advanced-search.png"));
		Screens.tap(again.findViewById(R.id.btnOk));
		assertEquals("100", SearchDailyReportActivity.sharedSearchCondition.blogTypes);
	}
}
